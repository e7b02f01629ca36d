/*
 * Stand-in for the Alibaba Cloud OSS SDK (object storage uploads). Files are stored with the
 * stand-in server: PutObject sends the file bytes as the raw body of
 * POST <endpoint>/upload?key=<objectKey> (Content-Type application/octet-stream).
 * Temporary (STS) token credentials.
 */
package com.alibaba.sdk.android.oss.common.auth;

public class OSSStsTokenCredentialProvider implements OSSCredentialProvider {

    private final String mAccessKeyId;
    private final String mSecretKeyId;
    private final String mSecurityToken;

    public OSSStsTokenCredentialProvider(String accessKeyId, String secretKeyId, String securityToken) {
        mAccessKeyId = accessKeyId;
        mSecretKeyId = secretKeyId;
        mSecurityToken = securityToken;
    }

    public String getAccessKeyId() {
        return mAccessKeyId;
    }

    public String getSecretKeyId() {
        return mSecretKeyId;
    }

    public String getSecurityToken() {
        return mSecurityToken;
    }
}
