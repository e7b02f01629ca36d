/*
 * Adds the new folder id as a string payload to the common fields.
 */
package com.drarano.sdk.uploadlibrary.net.bean;

/**
 * 创建文件夹的应答，data为新文件夹的id
 */
public class CreateFolderResp extends BaseResp {

    public String data;
}
