/*
 * Carries whether downloading the update package failed or finished, as a type fixed at
 * construction with no setter.
 */
package com.bratanor.xst.eventbus;

/**
 * 应用更新（下载安装包）结果事件
 */
public class AppUpdateEvent {

    public enum Type {
        /**
         * 下载失败
         */
        ERROR,
        /**
         * 下载完成
         */
        SUCCESS
    }

    private Type mType;

    public AppUpdateEvent(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }
}
