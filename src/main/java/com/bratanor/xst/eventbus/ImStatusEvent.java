/*
 * Reports an IM login failure, a sync success or failure, or a closed connection. Only the type is
 * set by the constructor, so getMessage returns null unless setMessage was called.
 */
package com.bratanor.xst.eventbus;

/**
 * IM登录及数据同步状态事件
 */
public class ImStatusEvent {

    public enum Type {
        /**
         * IM登录认证失败
         */
        authFail,
        /**
         * 数据同步成功
         */
        syncSuccess,
        /**
         * 数据同步失败
         */
        syncFail,
        /**
         * 连接断开
         */
        connectClose
    }

    private Type mType;
    /**
     * 失败时的描述
     */
    private String mMessage;

    public ImStatusEvent(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
