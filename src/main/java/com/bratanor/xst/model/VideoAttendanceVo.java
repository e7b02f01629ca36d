/*
 * Holds one video entry that Gson reads from JSON: title, video URL, start time as text, and cover
 * URL. The cover URL is a public field and has no getter.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

public class VideoAttendanceVo {
    @SerializedName("title")
    private String mTitle; // 标题
    @SerializedName("url")
    private String mUrl; // 视频地址
    @SerializedName("startTime")
    private String mStartTime; // 开始时间
    @SerializedName("coverUrl")
    public String mCoverUrl; // 封面地址

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getStartTime() {
        return mStartTime;
    }
}
