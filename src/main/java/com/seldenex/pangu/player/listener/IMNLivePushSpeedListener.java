package com.seldenex.pangu.player.listener;

/**
 * 推流质量监听，每秒回调一次：0 无数据，-1 无网络，1-4 质量由差到好
 */
public interface IMNLivePushSpeedListener {

    void onPushSpeedLevel(int level);
}
