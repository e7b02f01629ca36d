/*
 * Stand-in for the Alibaba Cloud OSS SDK (object storage uploads). Files are stored with the
 * stand-in server: PutObject sends the file bytes as the raw body of
 * POST <endpoint>/upload?key=<objectKey> (Content-Type application/octet-stream).
 * This is an error answer of the server (HTTP status other than 2xx).
 */
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {

    private final int mStatusCode;
    private final String mRawMessage;

    public ServiceException(int statusCode, String message, String rawMessage) {
        super(message);
        mStatusCode = statusCode;
        mRawMessage = rawMessage;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getRawMessage() {
        return mRawMessage;
    }
}
