/*
 * Adds only a string data field to the code and msg inherited from BaseResp.
 */
package com.drarano.sdk.uploadlibrary.net.bean;

/**
 * 获取用户令牌的应答，data为用户token
 */
public class LoginResp extends BaseResp {

    public String data;
}
