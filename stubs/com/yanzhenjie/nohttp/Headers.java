/*
 * Stand-in for the NoHttp library (HTTP requests, here carried out by okhttp3): the response code
 * and headers of a download, handed to DownloadListener.onStart.
 */
package com.yanzhenjie.nohttp;

public class Headers {

    private final int mResponseCode;
    private final okhttp3.Headers mHeaders;

    public Headers(int responseCode, okhttp3.Headers headers) {
        mResponseCode = responseCode;
        mHeaders = headers;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public long getContentLength() {
        String value = mHeaders == null ? null : mHeaders.get("Content-Length");
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
