/*
 * Carries the server's msg text alongside the inherited response fields; the message starts as an
 * empty string rather than null.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 操作服务端后的返回.
 */
public class OperateRespVo extends BaseRespVo {
    @SerializedName("msg")
    private String mMsg = "";

    public String getMsg() {
        return mMsg;
    }
}
