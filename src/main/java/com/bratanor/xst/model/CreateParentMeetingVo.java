/*
 * Plain holder of the parameters for creating or modifying a parent meeting; the meeting id starts
 * at -1, which the field comment marks as creation, and setPmId replaces it when an existing
 * meeting is edited.
 */
package com.bratanor.xst.model;

/**
 * 创建/修改家长会的参数.
 */
public class CreateParentMeetingVo {
    private int mPmId = -1;    // -1：创建
    /**
     * An int, so an unset class id reads as 0, not -1.
     */
    private int mClazzId;
    private String mClazzName;
    private String mStartTime;
    private String mEndTime;

    public int getPmId() {
        return mPmId;
    }

    public void setPmId(int pmId) {
        this.mPmId = pmId;
    }

    public int getClazzId() {
        return mClazzId;
    }

    public void setClazzId(int clazzId) {
        this.mClazzId = clazzId;
    }

    public String getClazzName() {
        return mClazzName;
    }

    public void setClazzName(String clazzName) {
        this.mClazzName = clazzName;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        this.mStartTime = startTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String endTime) {
        this.mEndTime = endTime;
    }
}
