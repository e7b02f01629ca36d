/*
 * Stand-in for the Alibaba Cloud OSS SDK (object storage uploads). Files are stored with the
 * stand-in server: PutObject sends the file bytes as the raw body of
 * POST <endpoint>/upload?key=<objectKey> (Content-Type application/octet-stream).
 * The credentials are kept but the stand-in server does not check them.
 */
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
