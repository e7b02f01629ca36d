/*
 * Tells listeners that the unread count changed for the module identified by the int type. The
 * extra object stays null with the one-argument constructor, and receivers must cast it
 * themselves.
 */
package com.bratanor.xst.eventbus;

/**
 * 未读数变化事件，type为模块编号（如10000 app消息，10001 新朋友，90000 系统消息）
 */
public class UnreadEvent {

    private int mType;
    /**
     * 附带数据
     */
    private Object mObject;

    public UnreadEvent(int type) {
        mType = type;
    }

    public UnreadEvent(int type, Object object) {
        mType = type;
        mObject = object;
    }

    public int getType() {
        return mType;
    }

    public Object getObject() {
        return mObject;
    }
}
