/*
 * Public-field model extending BaseResp; each play address is reached as data.dataList[i].play_url
 * through the two nested classes.
 */
package com.drarano.sdk.uploadlibrary.net.bean;

import java.util.List;

/**
 * 视频播放地址的应答：data.dataList 为各清晰度的播放地址
 */
public class VideoInfo extends BaseResp {

    public PlayData data;

    public static class PlayData {
        public List<PlayUrl> dataList;
    }

    public static class PlayUrl {
        public String play_url;
    }
}
