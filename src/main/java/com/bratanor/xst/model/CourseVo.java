/*
 * Read-only Gson model for one class-live lesson. Start and end are four-digit clock strings, not
 * timestamps. Three boolean keys say whether the lesson is live now, has a replay, and can take a
 * reminder.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 班级直播的一节课.
 */
public class CourseVo {
    @SerializedName("id")
    private String mId;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("tchName")
    private String mTchName;
    @SerializedName("startTime")
    private String mStartTime;    // "HHmm"
    @SerializedName("endTime")
    private String mEndTime;    // "HHmm"
    @SerializedName("fileUrl")
    private String mFileUrl;    // 回放地址
    /**
     * Gson reads the key isLive into mLive, and isBack and isNotice likewise. A missing key leaves
     * false, so by default a course is not live, has no replay and allows no reminder.
     */
    @SerializedName("isLive")
    private boolean mLive;    // 是否正在上课
    @SerializedName("isBack")
    private boolean mBack;    // 是否可回放
    @SerializedName("isNotice")
    private boolean mNotice;    // 是否可设置上课提醒

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTchName() {
        return mTchName;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public String getFileUrl() {
        return mFileUrl;
    }

    public boolean isLive() {
        return mLive;
    }

    public boolean isBack() {
        return mBack;
    }

    public boolean isNotice() {
        return mNotice;
    }
}
