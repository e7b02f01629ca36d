package com.seldenex.pangu.player.listener;

/**
 * 推流状态监听：1 推流成功，2 推流超时，4 推流等待中
 */
public interface IMNLivePushListener {

    void onInfo(int status);
}
