/*
 * Holds the share data for a showcase post, parsed by Gson from the title, content, url and picUrl
 * keys. It has no setters, so a missing key leaves its getter returning null.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 风采分享的数据.
 */
public class ShareVo {
    @SerializedName("title")
    private String mTitle; // 标题
    @SerializedName("content")
    private String mContent; // 内容
    @SerializedName("url")
    private String mUrl; // 链接
    @SerializedName("picUrl")
    private String mPicUrl; // 图片

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getPicUrl() {
        return mPicUrl;
    }
}
