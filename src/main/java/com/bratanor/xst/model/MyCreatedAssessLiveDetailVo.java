/*
 * Gson maps the running assessment detail into this getter-only holder. It has text fields for
 * class, teacher, grade, subject, group and times, a list of live url entries, and the progress
 * time as a long. No setters exist, so the values stay as parsed.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 我创建的进行中评课详情.
 */
public class MyCreatedAssessLiveDetailVo {
    @SerializedName("clazzName")
    private String mClazzName;
    @SerializedName("teacherName")
    private String mTeacherName;
    @SerializedName("graName")
    private String mGraName;
    @SerializedName("subName")
    private String mSubName;
    /**
     * Times stay as server strings, so any comparison or formatting needs parsing by the caller.
     */
    @SerializedName("assessTime")
    private String mAssessTime;
    @SerializedName("endTime")
    private String mEndTime;
    @SerializedName("teacherGroup")
    private String mTeacherGroup;
    /**
     * Null if the key is missing, so check it before iterating.
     */
    @SerializedName("liveUrl")
    private List<LiveUrlBean> mLiveUrl;
    /**
     * A long, so large values fit without overflow; it is 0 when the key is absent.
     */
    @SerializedName("progressTime")
    private long mProgressTime;    // 已经进行的时间

    public String getClazzName() {
        return mClazzName;
    }

    public String getTeacherName() {
        return mTeacherName;
    }

    public String getGraName() {
        return mGraName;
    }

    public String getSubName() {
        return mSubName;
    }

    public String getAssessTime() {
        return mAssessTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public String getTeacherGroup() {
        return mTeacherGroup;
    }

    public List<LiveUrlBean> getLiveUrl() {
        return mLiveUrl;
    }

    public long getProgressTime() {
        return mProgressTime;
    }
}
