/*
 * Gson target for a comment list filled from the key "list". The getter returns the field itself,
 * not a copy.
 */
package com.bratanor.xst.model.response;

import com.bratanor.xst.model.MienCommentVo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 风采评论列表的返回.
 */
public class MienCommentRespVo {
    @SerializedName("list")
    private List<MienCommentVo> mList;

    /**
     * 返回里没有 list 时为 null.
     */
    public List<MienCommentVo> getList() {
        return mList;
    }
}
