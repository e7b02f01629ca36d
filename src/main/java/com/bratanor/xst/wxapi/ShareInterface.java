/*
 * Result callbacks for sharing to a chat or social target. Each carries the destination type code
 * and a message, and they are split into opening the target app and the outcome of the share
 * itself.
 */
package com.bratanor.xst.wxapi;

/**
 * 分享（微信、朋友圈、QQ、QQ空间）的结果回调
 * type为分享去向：0微信好友，1朋友圈，3QQ好友，4QQ空间
 */
public interface ShareInterface {

    /**
     * 已打开分享的应用
     */
    void openSuccess(int type, String msg);

    /**
     * 打开分享的应用失败
     */
    void openError(int type, String msg);

    void shareSuccess(int type, String msg);

    void shareError(int type, String msg);

    void shareCancel(int type, String msg);
}
