/*
 * Stand-in for the com.zhy okhttputils library (a builder-style front end to okhttp3): builds a GET
 * request; the params go into the query string.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder {

    private String mUrl;
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public GetBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public GetBuilder addParams(String key, String value) {
        mParams.put(key, value == null ? "" : value);
        return this;
    }

    public RequestCall build() {
        HttpUrl url = mUrl == null ? null : HttpUrl.parse(mUrl);
        if (url == null) {
            return new RequestCall(null, new IllegalArgumentException("url is invalid: " + mUrl));
        }
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return new RequestCall(new Request.Builder().url(builder.build()).get().build(), null);
    }
}
