// Stand-in for the Aliyun OSS SDK: credentials fetched from the app's own token server; the stand-in storage accepts uploads without them, so the address is not used.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSAuthCredentialsProvider implements OSSCredentialProvider {

    public OSSAuthCredentialsProvider(String authServerUrl) {
    }
}
