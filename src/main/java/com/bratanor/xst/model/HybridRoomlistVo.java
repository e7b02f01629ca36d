/*
 * One micro-lesson as listed in the drafts or the published section: its ids, name, cover, length,
 * creation time, view and purchase counts, earnings, and several status codes. Gson fills it from
 * JSON. There are getters only, so instances are read-only after parsing.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 草稿箱或已发布的一节微课.
 */
public class HybridRoomlistVo {
    /**
     * The lesson id is an int and reads 0 when absent; the draft id is a String and reads null
     * when absent.
     */
    @SerializedName("lessonId")
    private int mLessonId;
    @SerializedName("draftId")
    private String mDraftId;
    @SerializedName("lessonName")
    private String mLessonName;
    @SerializedName("url")
    private String mUrl;    // 封面
    @SerializedName("length")
    private String mLength;
    @SerializedName("createTime")
    private String mCreateTime;
    @SerializedName("viewNum")
    private int mViewNum;
    @SerializedName("buyNum")
    private int mBuyNum;
    /**
     * Held as a double, so sums can pick up binary rounding, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004; format the value before displaying it.
     */
    @SerializedName("amount")
    private double mAmount;    // 收益
    /**
     * The status and type codes that follow are ints, so a key missing from the JSON reads as 0,
     * the same as a real code of 0.
     */
    @SerializedName("bacId")
    private String mBacId;
    @SerializedName("bacStatus")
    private int mBacStatus;
    @SerializedName("recordStatus")
    private int mRecordStatus;
    @SerializedName("recordType")
    private int mRecordType;

    public int getLessonId() {
        return mLessonId;
    }

    public String getDraftId() {
        return mDraftId;
    }

    public String getLessonName() {
        return mLessonName;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getLength() {
        return mLength;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public int getViewNum() {
        return mViewNum;
    }

    public int getBuyNum() {
        return mBuyNum;
    }

    public double getAmount() {
        return mAmount;
    }

    public String getBacId() {
        return mBacId;
    }

    public int getBacStatus() {
        return mBacStatus;
    }

    public int getRecordStatus() {
        return mRecordStatus;
    }

    public int getRecordType() {
        return mRecordType;
    }
}
