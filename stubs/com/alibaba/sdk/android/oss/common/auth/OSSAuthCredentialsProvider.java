// Stand-in for the Aliyun OSS SDK: credentials fetched from the app's own token server; the stand-in storage accepts uploads without them, so the address is only kept.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSAuthCredentialsProvider implements OSSCredentialProvider {

    private final String mAuthServerUrl;

    public OSSAuthCredentialsProvider(String authServerUrl) {
        mAuthServerUrl = authServerUrl;
    }
}
