/*
 * Common response fields for the response beans; success needs an exact string match, so a null
 * code or any other value counts as failure.
 */
package com.drarano.sdk.uploadlibrary.net.bean;

/**
 * 上传服务器应答的公共部分：{"code":"200","msg":"...","data":...}
 */
public class BaseResp {

    /**
     * 成功的应答码
     */
    public static final String CODE_SUCCESS = "200";

    public String code;
    public String msg;

    /**
     * 应答码为200时表示请求成功
     */
    public boolean isSuccessfully() {
        return CODE_SUCCESS.equals(code);
    }
}
