/*
 * Public-field model of the live-room answer: code, msg and a nested LiveData carrying the play
 * address and the time-shift stream's server-clock timings.
 */
package com.seldenex.pangu.player.bean;

/**
 * 直播间信息：{"code":"200","msg":"","data":{...}}
 */
public class MNLiveInfo {

    public String code;
    public String msg;
    public LiveData data;

    public static class LiveData {
        /**
         * 直播播放地址
         */
        public String play_url;
        /**
         * 时移流id
         */
        public String timeshiftM3u8Url;
        /**
         * 时移流的开始时间（服务器时钟，毫秒），0 表示未取到
         */
        public long timeshift_time;
        /**
         * 直播通知的开始时间（服务器时钟，毫秒）
         */
        public long notifyBeginTime;
    }
}
