/*
 * Delivers the VideoInfo on success, or an integer error code and message.
 */
package com.drarano.sdk.uploadlibrary.callback;

import com.drarano.sdk.uploadlibrary.net.bean.VideoInfo;

/**
 * 获取视频播放地址的回调
 */
public interface MWPlayInfoCallback {

    void onSuccess(VideoInfo videoInfo);

    void onError(int errorCode, String errorMsg);
}
