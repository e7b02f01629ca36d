/*
 * Stand-in for the NoHttp library (HTTP requests, here carried out by okhttp3): the outcome of a
 * request. It succeeded when the server answered and the body could be read; get() is then the
 * parsed body.
 */
package com.yanzhenjie.nohttp.rest;

public class Response<T> {

    private final T mResult;
    private final Exception mException;

    public Response(T result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    public boolean isSucceed() {
        return mException == null;
    }

    public T get() {
        return mResult;
    }
}
