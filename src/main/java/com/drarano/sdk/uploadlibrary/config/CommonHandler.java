/*
 * Delivers messages on the main looper to a HandlerCallBack held through a WeakReference, so a
 * queued message does not keep its target from being garbage collected. Once the target is
 * collected, get() returns null and the message is dropped without any error.
 */
package com.drarano.sdk.uploadlibrary.config;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程Handler，只弱引用持有消息的处理者，处理者被回收后到达的消息直接丢弃
 */
public class CommonHandler extends Handler {

    public interface HandlerCallBack {
        void handleMessage(Message msg);
    }

    private final WeakReference<HandlerCallBack> mCallBackRef;

    public CommonHandler(HandlerCallBack callBack) {
        super(Looper.getMainLooper());
        mCallBackRef = new WeakReference<>(callBack);
    }

    @Override
    public void handleMessage(Message msg) {
        HandlerCallBack callBack = mCallBackRef.get();
        if (callBack != null) {
            callBack.handleMessage(msg);
        }
    }
}
