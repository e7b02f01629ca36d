/*
 * Three callbacks for starting time-shift playback: the corrected begin time, success, or failure
 * with a code and message.
 */
package com.seldenex.pangu.player.listener;

/**
 * 开始时移播放的监听
 */
public interface IMNStartRecordTimeShiftListener {

    /**
     * 获取到时移流的正确开始时间（本地时钟，毫秒）
     */
    void updateLiveTime(long beginTime);

    void onStartTimeShiftSuc();

    void onStartTimeShiftFail(String errorCode, String errorMsg);
}
