/*
 * Adds a single string payload named data to the common code and msg fields.
 */
package com.drarano.sdk.uploadlibrary.net.bean;

/**
 * 图片信息的应答，data为图片的访问地址
 */
public class ImageInfo extends BaseResp {

    public String data;
}
