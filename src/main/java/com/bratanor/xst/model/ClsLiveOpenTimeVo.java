/*
 * One day label with its list of time-range strings. Gson fills it, or code builds it with the
 * two-argument constructor.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 一天（或几天）的开放时间段.
 */
public class ClsLiveOpenTimeVo {
    @SerializedName("day")
    public String mDay;    // 星期几或日期
    @SerializedName("timeList")
    public List<String> mTimeList;

    public ClsLiveOpenTimeVo() {
    }

    /**
     * Keeps the given list reference as it is, so later changes to that list by the caller show up
     * here.
     */
    public ClsLiveOpenTimeVo(String day, List<String> timeList) {
        this.mDay = day;
        this.mTimeList = timeList;
    }
}
