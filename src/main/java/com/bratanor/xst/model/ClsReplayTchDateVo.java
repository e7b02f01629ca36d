/*
 * One date, as yyyy-MM-dd text, on which replays exist.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 有回放的日期.
 */
public class ClsReplayTchDateVo {
    @SerializedName("date")
    public String mDate;    // yyyy-MM-dd
}
