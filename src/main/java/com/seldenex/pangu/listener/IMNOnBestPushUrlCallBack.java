/*
 * Single-method callback receiving the rewritten push address from PanguManager.getBestPushUrl.
 */
package com.seldenex.pangu.listener;

/**
 * 获取最优推流地址的回调，可能在工作线程回调；获取不到最优地址时 bestPushUrl 为null
 */
public interface IMNOnBestPushUrlCallBack {

    void onGetBestPushUrl(String bestPushUrl);
}
