/*
 * Stand-in for the com.zhy okhttputils library (a builder-style front end to okhttp3): builds a
 * POST request whose params are sent as a url-encoded form.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class PostFormBuilder {

    private String mUrl;
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public PostFormBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        mParams.put(key, value == null ? "" : value);
        return this;
    }

    public RequestCall build() {
        HttpUrl url = mUrl == null ? null : HttpUrl.parse(mUrl);
        if (url == null) {
            return new RequestCall(null, new IllegalArgumentException("url is invalid: " + mUrl));
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        return new RequestCall(new Request.Builder().url(url).post(form.build()).build(), null);
    }
}
