package com.seldenex.pangu.player.bean;

/**
 * 直播服务的请求地址
 */
public class MNRequestConstants {

    /**
     * 直播服务地址
     */
    public static final String HOST = "http://live.seldenex.com";

    /**
     * 创建直播间（POST）：user_name, password, create_time, title, live_type, user_id
     */
    public static final String URL_CREATE_LIVE = HOST + "/api/live/create_live.do";

    /**
     * 获取直播间信息（GET）：id
     */
    public static final String URL_GET_INFO = HOST + "/api/live/get_info.do";

    /**
     * 校准时间（GET），返回服务器收到请求与发出应答的时间 t2、t3
     */
    public static final String URL_GET_DEVIATION = HOST + "/api/live/verify_time.do";

    /**
     * 获取时移播放地址（GET）：streamId, startTime[, sectionId]
     */
    public static final String GET_TIME_SHIFT_PLAY_URL = HOST + "/api/live/timeshift_play_url.do";
}
