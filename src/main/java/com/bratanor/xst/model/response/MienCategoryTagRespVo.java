package com.bratanor.xst.model.response;

import com.bratanor.xst.model.MienCategoryTagVo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 风采的分类标签.
 */
public class MienCategoryTagRespVo {
    /**
     * 为 null 表示返回里没有 categoryTagList.
     */
    @SerializedName("categoryTagList")
    public List<MienCategoryTagVo> mCategoryTagList;
}
