/*
 * Stand-in for the Alibaba Cloud OSS SDK (object storage uploads). Files are stored with the
 * stand-in server: PutObject sends the file bytes as the raw body of
 * POST <endpoint>/upload?key=<objectKey> (Content-Type application/octet-stream).
 * This is a failure on the client side (file unreadable, network error, cancelled).
 */
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    private final boolean mCanceled;

    public ClientException(String message) {
        this(message, null, false);
    }

    public ClientException(String message, Throwable cause, boolean canceled) {
        super(message, cause);
        mCanceled = canceled;
    }

    public boolean isCanceledException() {
        return mCanceled;
    }
}
