/*
 * Gson target holding two lists of open-time entries. One list is the general weekly schedule, the
 * other holds specially defined days.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 班级直播的全部开放时间：按星期的和自定义的.
 */
public class ClsLiveAllOpenTimeVo {
    @SerializedName("generalList")
    public List<ClsLiveOpenTimeVo> mGeneralList;
    @SerializedName("definedList")
    public List<ClsLiveOpenTimeVo> mDefinedList;
}
