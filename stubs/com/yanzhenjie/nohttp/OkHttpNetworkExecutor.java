/*
 * Stand-in for the NoHttp library (HTTP requests, here carried out by okhttp3): the network layer.
 * It keeps one OkHttpClient and runs each call on it with that call's timeouts and cookie store.
 */
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpNetworkExecutor {

    private final OkHttpClient mClient;

    public OkHttpNetworkExecutor() {
        mClient = new OkHttpClient.Builder().build();
    }

    /**
     * 用给定超时（毫秒）和cookie存储执行请求，返回okhttp的响应
     */
    public Call newCall(Request request, int connectTimeout, int readTimeout, CookieJar cookieJar) {
        OkHttpClient.Builder builder = mClient.newBuilder();
        if (connectTimeout > 0) {
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        }
        if (readTimeout > 0) {
            builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
            builder.writeTimeout(readTimeout, TimeUnit.MILLISECONDS);
        }
        if (cookieJar != null) {
            builder.cookieJar(cookieJar);
        }
        return builder.build().newCall(request);
    }

    public Response execute(Request request, int connectTimeout, int readTimeout, CookieJar cookieJar) throws IOException {
        return newCall(request, connectTimeout, readTimeout, cookieJar).execute();
    }
}
