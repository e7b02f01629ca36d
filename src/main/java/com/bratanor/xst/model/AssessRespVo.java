package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 评课操作的返回.
 */
public class AssessRespVo {
    /**
     * Starts as an empty string, so getStatus returns a non-null value when the JSON has no status
     * key.
     */
    @SerializedName("status")
    private String mStatus = "";    // "success"或"0"为成功
    @SerializedName("id")
    private int mId;
    @SerializedName("time")
    private String mTime;

    public String getStatus() {
        return mStatus;
    }

    public int getId() {
        return mId;
    }

    public String getTime() {
        return mTime;
    }
}
