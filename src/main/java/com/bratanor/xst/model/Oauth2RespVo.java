/*
 * Gson fills only the access_token key; any other keys in the token response are ignored.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 签名认证 (OAuth2 授权码换令牌) 的返回.
 */
public class Oauth2RespVo {
    @SerializedName("access_token")
    private String mAccessToken;

    public String getAccessToken() {
        return mAccessToken;
    }
}
