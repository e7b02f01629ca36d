/*
 * A generic success method lets each request deliver its own result type, told apart by reqCode.
 */
package com.seldenex.pangu.player.listener;

/**
 * 网络请求结果监听，reqCode区分请求：1 直播信息，2 时间差，3 时移
 */
public interface IMNOnRequestListener {

    <T> void onRequestListenerSuc(int reqCode, T result);

    void onRequestListenerFail(int reqCode, String error, String errorCode);
}
