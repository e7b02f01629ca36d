/*
 * Public-field model of a created live room: push_url is where the broadcaster streams, and
 * play_url is what getUrl returns.
 */
package com.seldenex.pangu.bean;

/**
 * 创建直播间后返回的直播间数据
 */
public class MNLiveDataBean {

    /**
     * 直播间id
     */
    public String id;
    /**
     * 直播间标题
     */
    public String title;
    /**
     * 推流地址
     */
    public String push_url;
    /**
     * 播放地址
     */
    public String play_url;

    /**
     * 观看端使用的直播地址，即播放地址
     */
    public String getUrl() {
        return play_url;
    }
}
