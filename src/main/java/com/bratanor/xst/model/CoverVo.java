/*
 * Gson model for one selectable cover image URL.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 可选的封面.
 */
public class CoverVo {
    @SerializedName("coverUrl")
    private String mCoverUrl;

    public String getCoverUrl() {
        return mCoverUrl;
    }
}
