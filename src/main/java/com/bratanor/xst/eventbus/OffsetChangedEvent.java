/*
 * Carries one of two header states as a type fixed at construction, so listeners can enable or
 * disable pull-to-refresh accordingly.
 */
package com.bratanor.xst.eventbus;

/**
 * 折叠头部展开/收起事件，用于开关下拉刷新
 */
public class OffsetChangedEvent {

    public enum Type {
        /**
         * 头部完全展开
         */
        OPNE,
        /**
         * 头部已收起
         */
        CLOSE
    }

    private Type mType;

    public OffsetChangedEvent(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }
}
