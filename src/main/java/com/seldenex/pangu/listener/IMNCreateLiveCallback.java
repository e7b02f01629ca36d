package com.seldenex.pangu.listener;

import com.seldenex.pangu.bean.MNLiveDataBean;

/**
 * 创建直播间的回调，在主线程回调
 */
public interface IMNCreateLiveCallback {

    void onLiveCreatedSuccess(MNLiveDataBean mnLiveDataBean);

    /**
     * @param code 错误码
     * @param msg  错误信息
     */
    void onLiveCreatedFailed(String code, String msg);
}
