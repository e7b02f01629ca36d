/*
 * Adds a MESSAGE string from the server reply to the inherited response fields.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

public class TopMessageVo extends BaseRespVo {
    @SerializedName("MESSAGE")
    private String mMessage;

    public String getMessage() {
        return mMessage;
    }
}
