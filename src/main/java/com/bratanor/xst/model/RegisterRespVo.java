/*
 * Adds the LONA string from a registration reply to the inherited response fields.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 注册时返回的数据.
 */
public class RegisterRespVo extends BaseRespVo {
    @SerializedName("LONA")
    private String lona;

    public String getLona() {
        return lona;
    }
}
