/*
 * Stand-in for the com.ypy.eventbus library (an event bus with onEvent* subscriber methods).
 * It hands every call on to greenrobot's EventBus 2.4.0 default bus, which finds the subscriber's
 * onEvent, onEventMainThread, onEventBackgroundThread and onEventAsync methods and delivers posted
 * events to them on the matching thread. Both names share one default bus, so an event posted
 * through either reaches subscribers registered through either.
 */
package com.ypy.eventbus;

public class EventBus {

    private static volatile EventBus sDefault;

    private final de.greenrobot.event.EventBus mBus;

    private EventBus(de.greenrobot.event.EventBus bus) {
        mBus = bus;
    }

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBus.class) {
                if (sDefault == null) {
                    sDefault = new EventBus(de.greenrobot.event.EventBus.getDefault());
                }
            }
        }
        return sDefault;
    }

    public void register(Object subscriber) {
        // 重复注册时不再注册，避免抛出异常
        if (!mBus.isRegistered(subscriber)) {
            mBus.register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        mBus.unregister(subscriber);
    }

    public void post(Object event) {
        mBus.post(event);
    }
}
