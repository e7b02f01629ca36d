/*
 * Stand-in for the com.zhy okhttputils library (a builder-style front end to okhttp3): an okhttp
 * interceptor that logs each request (method, url, headers) and its response (code, and the body
 * when it is text) under the given tag.
 */
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggerInterceptor implements Interceptor {

    private final String mTag;

    public LoggerInterceptor(String tag) {
        mTag = tag == null ? "OkHttpUtils" : tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(mTag, "request: " + request.method() + " " + request.url() + " headers: " + request.headers());
        Response response = chain.proceed(request);
        Log.d(mTag, "response: " + response.code() + " " + response.request().url());
        ResponseBody body = response.body();
        MediaType type = body == null ? null : body.contentType();
        if (body != null && type != null && isText(type)) {
            // 读出响应体用于日志，再放回同样内容的新响应体
            String text = body.string();
            Log.d(mTag, "response body: " + text);
            return response.newBuilder().body(ResponseBody.create(type, text)).build();
        }
        return response;
    }

    private static boolean isText(MediaType type) {
        if ("text".equals(type.type())) {
            return true;
        }
        String subtype = type.subtype();
        return subtype != null && (subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html") || subtype.contains("x-www-form-urlencoded"));
    }
}
