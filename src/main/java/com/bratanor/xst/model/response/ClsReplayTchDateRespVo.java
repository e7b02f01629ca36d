package com.bratanor.xst.model.response;

import com.bratanor.xst.model.ClsReplayTchDateVo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 班级回放: 某个月里有回放的日期.
 */
public class ClsReplayTchDateRespVo {
    /**
     * 为 null 表示返回里没有 list.
     */
    @SerializedName("list")
    public List<ClsReplayTchDateVo> mList;
}
