/*
 * Gson target for one day of class replays. It is nested three levels deep: the outer list groups
 * by class, the middle list groups by period within that class, and the inner list holds that
 * period's replay entries.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 某天的课堂回放：按班级、节次分组.
 */
public class ClsReplayRespVo {
    @SerializedName("list")
    private List<List<List<ClsReplayVo>>> mList;

    public List<List<List<ClsReplayVo>>> getList() {
        return mList;
    }
}
