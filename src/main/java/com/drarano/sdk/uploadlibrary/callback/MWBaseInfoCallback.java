/*
 * Receives the outcome of a basic-info request: the parsed response, or an integer error code and
 * message.
 */
package com.drarano.sdk.uploadlibrary.callback;

import com.drarano.sdk.uploadlibrary.net.bean.VideoBasicInfoResp;

/**
 * 获取视频基本信息的回调
 */
public interface MWBaseInfoCallback {

    void onSuccess(VideoBasicInfoResp videoBasicInfoResp);

    void onError(int errorCode, String errorMsg);
}
