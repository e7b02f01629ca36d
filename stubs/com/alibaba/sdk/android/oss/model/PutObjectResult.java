/*
 * Stand-in for the Alibaba Cloud OSS SDK (object storage uploads). Files are stored with the
 * stand-in server: PutObject sends the file bytes as the raw body of
 * POST <endpoint>/upload?key=<objectKey> (Content-Type application/octet-stream).
 * The server's answer to a stored file: HTTP status, ETag header and the answer body.
 */
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {

    private final int mStatusCode;
    private final String mETag;
    private final String mServerCallbackReturnBody;

    public PutObjectResult(int statusCode, String eTag, String body) {
        mStatusCode = statusCode;
        mETag = eTag;
        mServerCallbackReturnBody = body;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getETag() {
        return mETag;
    }

    public String getServerCallbackReturnBody() {
        return mServerCallbackReturnBody;
    }
}
