/*
 * Gson target that maps the response key "userInfo" onto mUserInfo and exposes it only through a
 * getter.
 */
package com.bratanor.xst.model.response;

import com.bratanor.xst.model.UserInfoVo;
import com.google.gson.annotations.SerializedName;

/**
 * 微小空间头部的用户信息.
 */
public class HomePageUserInfoVo {
    @SerializedName("userInfo")
    private UserInfoVo mUserInfo;

    /**
     * 返回里没有 userInfo 时为 null.
     */
    public UserInfoVo getUserInfo() {
        return mUserInfo;
    }
}
