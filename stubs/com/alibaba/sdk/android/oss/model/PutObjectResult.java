/*
 * Stand-in for the Alibaba Cloud OSS SDK (object storage uploads). Files are stored with the
 * stand-in server: PutObject sends the file bytes as the raw body of
 * POST <endpoint>/upload?key=<objectKey> (Content-Type application/octet-stream).
 * The server's answer to a stored file (the app reads nothing from it).
 */
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
}
