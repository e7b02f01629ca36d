/*
 * Holds a response status code that Gson reads from JSON.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

public class BaseRespVo {

    /**
     * Stays -1 when the JSON has no STA, STATUS or status key.
     */
    @SerializedName(value = "STA", alternate = {"STATUS","status"})
    private int mStatus = -1;


    public BaseRespVo() {
    }

    public BaseRespVo(int status) {
        this.mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }
}
