/*
 * Stand-in for the Alibaba Cloud OSS SDK (object storage uploads). Files are stored with the
 * stand-in server: PutObject sends the file bytes as the raw body of
 * POST <endpoint>/upload?key=<objectKey> (Content-Type application/octet-stream).
 * Upload progress, called on a worker thread.
 */
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {

    void onProgress(T request, long currentSize, long totalSize);
}
