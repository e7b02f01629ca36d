package com.seldenex.pangu.player.listener;

/**
 * 时移播放器的播放状态监听
 */
public interface IMNTimeShiftPlayerListener {

    /**
     * @param playState 播放器回传的状态码
     * @param type      0 直播画面，1 时移画面
     */
    void onPlay(int playState, int type);
}
