/*
 * Holds one student's viewing rule, made of a daily time window and a validity period, all kept as
 * server text. Gson fills every field. The four setters let the times be changed locally, while
 * the id and the student name stay as received.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 学生观看权限的设置.
 */
public class StuPermissionVo {
    @SerializedName("id")
    private String mId; // 设置ID
    @SerializedName("stuName")
    private String mStuName; // 学生名字
    @SerializedName("rangeStartTime")
    private String mRangeStartTime; // 每天可看的开始时间
    @SerializedName("rangeEndTime")
    private String mRangeEndTime; // 每天可看的结束时间
    @SerializedName("validTermStartTime")
    private String mValidTermStartTime; // 有效期开始
    @SerializedName("validTermEndTime")
    private String mValidTermEndTime; // 有效期结束

    public String getId() {
        return mId;
    }

    public String getStuName() {
        return mStuName;
    }

    public String getRangeStartTime() {
        return mRangeStartTime;
    }

    public String getRangeEndTime() {
        return mRangeEndTime;
    }

    public String getValidTermStartTime() {
        return mValidTermStartTime;
    }

    public String getValidTermEndTime() {
        return mValidTermEndTime;
    }

    /**
     * The setter stores the text as given, without checking its format or that the start comes
     * before the end. Any such check has to happen before this call.
     */
    public void setRangeStartTime(String mRangeStartTime) {
        this.mRangeStartTime = mRangeStartTime;
    }

    public void setRangeEndTime(String mRangeEndTime) {
        this.mRangeEndTime = mRangeEndTime;
    }

    public void setValidTermStartTime(String mValidTermStartTime) {
        this.mValidTermStartTime = mValidTermStartTime;
    }

    public void setValidTermEndTime(String mValidTermEndTime) {
        this.mValidTermEndTime = mValidTermEndTime;
    }
}
