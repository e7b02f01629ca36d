/*
 * Signals that the user's own info changed. The type is stored but has no getter, so receivers act
 * on the event class alone.
 */
package com.bratanor.xst.eventbus;

/**
 * 用户信息变化事件
 */
public class UserInfoEvent {

    public enum Type {
        /**
         * 自己的信息已更新
         */
        meUpdate
    }

    private Type mType;

    public UserInfoEvent(Type type) {
        mType = type;
    }
}
