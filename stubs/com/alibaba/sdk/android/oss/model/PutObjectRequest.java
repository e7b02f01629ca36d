/*
 * Stand-in for the Alibaba Cloud OSS SDK (object storage uploads). Files are stored with the
 * stand-in server: PutObject sends the file bytes as the raw body of
 * POST <endpoint>/upload?key=<objectKey> (Content-Type application/octet-stream).
 * The request to store one local file under a key.
 */
package com.alibaba.sdk.android.oss.model;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

public class PutObjectRequest {

    private String mObjectKey;
    private String mUploadFilePath;
    private OSSProgressCallback<PutObjectRequest> mProgressCallback;

    public PutObjectRequest(String bucketName, String objectKey, String uploadFilePath) {
        mObjectKey = objectKey;
        mUploadFilePath = uploadFilePath;
    }

    public String getObjectKey() {
        return mObjectKey;
    }

    public String getUploadFilePath() {
        return mUploadFilePath;
    }

    public OSSProgressCallback<PutObjectRequest> getProgressCallback() {
        return mProgressCallback;
    }

    public void setProgressCallback(OSSProgressCallback<PutObjectRequest> progressCallback) {
        mProgressCallback = progressCallback;
    }
}
