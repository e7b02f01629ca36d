/*
 * Stand-in for the Alibaba Cloud OSS SDK (object storage uploads). Files are stored with the
 * stand-in server: PutObject sends the file bytes as the raw body of
 * POST <endpoint>/upload?key=<objectKey> (Content-Type application/octet-stream).
 * Access key credentials.
 */
package com.alibaba.sdk.android.oss.common.auth;

public class OSSPlainTextAKSKCredentialProvider implements OSSCredentialProvider {

    private final String mAccessKeyId;
    private final String mAccessKeySecret;

    public OSSPlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
        mAccessKeyId = accessKeyId;
        mAccessKeySecret = accessKeySecret;
    }

    public String getAccessKeyId() {
        return mAccessKeyId;
    }

    public String getAccessKeySecret() {
        return mAccessKeySecret;
    }
}
