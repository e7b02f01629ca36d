/*
 * Success carries an integer status; failure carries an integer code and message.
 */
package com.drarano.sdk.uploadlibrary.callback;

/**
 * 登陆（注册回调）的回调，成功时返回 ErrorCode.SUCC_REGISTER
 */
public interface MWRegisterCallback {

    void onSuccess(int statusCode);

    void onError(int errorCode, String errorMsg);
}
