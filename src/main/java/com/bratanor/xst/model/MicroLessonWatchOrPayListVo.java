/*
 * One lesson entry filled by Gson from JSON. Every value except the lesson id stays as the
 * server's string, and watchTime is the only field with a setter.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 观看记录/购买记录/收藏的一节微课.
 */
public class MicroLessonWatchOrPayListVo {
    @SerializedName("lessonId")
    private int mLessonId;
    @SerializedName("lessonName")
    private String mLessonName;
    @SerializedName("coverUrl")
    private String mCoverUrl;
    @SerializedName("length")
    private String mLength;
    /**
     * The price stays a string, so any arithmetic needs parsing by the caller.
     */
    @SerializedName("price")
    private String mPrice;
    @SerializedName("watchTime")
    private String mWatchTime;    // 已观看到 "mm:ss"
    @SerializedName("browseTime")
    private String mBrowseTime;

    public int getLessonId() {
        return mLessonId;
    }

    public String getLessonName() {
        return mLessonName;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public String getLength() {
        return mLength;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getWatchTime() {
        return mWatchTime;
    }

    /**
     * Replaces the stored position with no format check, so callers must pass it already in the
     * mm:ss form.
     */
    public void setWatchTime(String watchTime) {
        this.mWatchTime = watchTime;
    }

    public String getBrowseTime() {
        return mBrowseTime;
    }
}
