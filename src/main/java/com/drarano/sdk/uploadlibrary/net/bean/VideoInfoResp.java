/*
 * Extends BaseResp with a single FileInfo payload in its data field.
 */
package com.drarano.sdk.uploadlibrary.net.bean;

/**
 * 待上传文件信息的应答
 */
public class VideoInfoResp extends BaseResp {

    public FileInfo data;
}
