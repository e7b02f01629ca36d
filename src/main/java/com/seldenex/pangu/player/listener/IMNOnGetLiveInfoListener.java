package com.seldenex.pangu.player.listener;

/**
 * 获取直播间信息的监听
 */
public interface IMNOnGetLiveInfoListener {

    /**
     * @param beginTime 直播开始时间（本地时钟，毫秒）
     */
    void onGetLiveInfoSuc(long beginTime);

    /**
     * @param step      失败的步骤："1" 直播间信息，"2" 时间校准
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    void onGetLiveInfoFail(String step, String errorCode, String errorMsg);
}
