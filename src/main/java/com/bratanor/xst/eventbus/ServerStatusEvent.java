/*
 * Signals a successful server data sync; syncSuccess is the only type, set once in the
 * constructor.
 */
package com.bratanor.xst.eventbus;

/**
 * 服务器数据同步状态事件
 */
public class ServerStatusEvent {

    public enum Type {
        /**
         * 同步成功
         */
        syncSuccess
    }

    private Type mType;

    public ServerStatusEvent(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }
}
