/*
 * Stand-in for the NoHttp library (HTTP requests, here carried out by okhttp3): request methods.
 */
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET("GET"),
    POST("POST"),
    PUT("PUT"),
    DELETE("DELETE"),
    PATCH("PATCH");

    private final String mValue;

    RequestMethod(String value) {
        mValue = value;
    }

    /**
     * 是否允许带请求体
     */
    public boolean allowRequestBody() {
        return this == POST || this == PUT || this == PATCH || this == DELETE;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
