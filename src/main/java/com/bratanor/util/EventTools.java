/*
 * Wraps the default EventBus instance. Subscribers register and unregister through it, and every
 * message is posted as an UnreadEvent carrying an int type and an optional object; the
 * one-argument form passes null as the object.
 */
package com.bratanor.util;

import com.bratanor.xst.eventbus.UnreadEvent;
import com.ypy.eventbus.EventBus;

/**
 * 事件总线的简单封装
 */
public class EventTools {

    private EventTools() {
    }

    /**
     * 注册订阅者
     */
    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    /**
     * 注销订阅者
     */
    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * 发送一个只带类型的 UnreadEvent
     *
     * @param type 事件类型，例如 30001
     */
    public static void sendEventMessage(int type) {
        sendEventMessage(type, null);
    }

    /**
     * 发送一个带类型和附带数据的 UnreadEvent，订阅者通过 getType()/getObject() 读取
     */
    public static void sendEventMessage(int type, Object object) {
        EventBus.getDefault().post(new UnreadEvent(type, object));
    }
}
