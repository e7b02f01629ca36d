/*
 * Stand-in for the NoHttp library (HTTP requests, here carried out by okhttp3): one request with
 * its method, headers, form fields or a JSON body, and timeouts. Form fields go into the query
 * string for methods without a body and into a form body otherwise; a JSON body, once set, is sent
 * instead of the form fields.
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class Request<T> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String mUrl;
    private final RequestMethod mMethod;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private final List<String[]> mParams = new ArrayList<>();
    private String mJsonBody;
    private int mConnectTimeout = -1;
    private int mReadTimeout = -1;

    public Request(String url, RequestMethod method) {
        mUrl = url;
        mMethod = method == null ? RequestMethod.GET : method;
    }

    public void addHeader(String key, String value) {
        if (key != null) {
            // A second header with the same key replaces the first here, unlike NoHttp's
            // addHeader, which keeps both values and leaves replacing to setHeader.
            mHeaders.put(key, value == null ? "" : value);
        }
    }

    /**
     * 添加请求参数（表单字段）
     */
    public void add(String key, String value) {
        if (key != null) {
            mParams.add(new String[]{key, value == null ? "" : value});
        }
    }

    public void setConnectTimeout(int timeout) {
        mConnectTimeout = timeout;
    }

    public void setReadTimeout(int timeout) {
        mReadTimeout = timeout;
    }

    /**
     * 以json作为请求体提交
     */
    public void setDefineRequestBodyForJson(String json) {
        mJsonBody = json;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

    /**
     * 把响应体转为结果
     */
    public abstract T parseResponse(byte[] body, String charset) throws Exception;

    /**
     * 生成okhttp请求，globalHeaders先加入，本请求的头覆盖同名的全局头
     */
    public okhttp3.Request buildOkHttpRequest(Map<String, String> globalHeaders) {
        HttpUrl parsed = HttpUrl.parse(mUrl);
        if (parsed == null) {
            throw new IllegalArgumentException("Invalid url: " + mUrl);
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        Map<String, String> headers = new LinkedHashMap<>();
        if (globalHeaders != null) {
            headers.putAll(globalHeaders);
        }
        headers.putAll(mHeaders);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }

        RequestBody body = null;
        if (mMethod.allowRequestBody()) {
            // When a JSON body is set, the form fields are dropped in this stub, whereas NoHttp
            // appends them to the URL as query parameters.
            if (mJsonBody != null) {
                body = RequestBody.create(JSON, mJsonBody);
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (String[] param : mParams) {
                    form.add(param[0], param[1]);
                }
                body = form.build();
            }
        } else if (!mParams.isEmpty()) {
            HttpUrl.Builder urlBuilder = parsed.newBuilder();
            for (String[] param : mParams) {
                urlBuilder.addQueryParameter(param[0], param[1]);
            }
            parsed = urlBuilder.build();
        }
        builder.url(parsed);
        builder.method(mMethod.toString(), body);
        return builder.build();
    }
}
