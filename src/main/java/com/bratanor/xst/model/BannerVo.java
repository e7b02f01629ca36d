/*
 * Read-only Gson model for one home-page carousel entry. It holds the picture URL and a content
 * type, id and URL that say what the banner leads to. No setters exist, so the values come only
 * from the parsed JSON.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 首页轮播图.
 */
public class BannerVo {
    @SerializedName("picUrl")
    private String mPicUrl;
    @SerializedName("contentType")
    private int mContentType;
    @SerializedName("contentId")
    private String mContentId;
    @SerializedName("contentUrl")
    private String mContentUrl;

    public String getPicUrl() {
        return mPicUrl;
    }

    public int getContentType() {
        return mContentType;
    }

    public String getContentId() {
        return mContentId;
    }

    public String getContentUrl() {
        return mContentUrl;
    }
}
