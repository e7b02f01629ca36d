package com.bratanor.widget.response;

/**
 * 服务器统一应答 {"code":..,"message":..,"data":..}，data 按泛型 T 解析
 */
public class BaseStringResponse<T> {

    private int code;
    private String message;
    private T data;

    public T getData() {
        return data;
    }
}
