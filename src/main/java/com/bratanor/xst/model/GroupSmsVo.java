/*
 * Read-only Gson record of one sent group SMS: its content, the send time as a string in the
 * format shown in the field comment, and the sender's name; it has no setters, so values come only
 * from deserialization.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 群短信发送记录.
 */
public class GroupSmsVo {
    @SerializedName("content")
    private String mContent;
    @SerializedName("date")
    private String mDate;    // yyyy-MM-dd HH:mm:ss
    @SerializedName("username")
    private String mUsername;

    public String getContent() {
        return mContent;
    }

    public String getDate() {
        return mDate;
    }

    public String getUsername() {
        return mUsername;
    }
}
