/*
 * Wraps the basic-info payload in a nested object whose only field is the cover URL.
 */
package com.drarano.sdk.uploadlibrary.net.bean;

/**
 * 视频基本信息的应答
 */
public class VideoBasicInfoResp extends BaseResp {

    public VideoBasicInfo data;

    public static class VideoBasicInfo {
        /**
         * 视频封面地址
         */
        public String video_cover_url;
    }
}
