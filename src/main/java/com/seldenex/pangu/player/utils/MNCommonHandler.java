/*
 * Delivers messages on the main thread's Looper whichever thread sends them, forwarding each to a
 * weakly held HandlerCallBack.
 */
package com.seldenex.pangu.player.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程Handler：native层和工作线程发来的消息都在主线程交给处理者。
 * 只弱引用持有处理者，处理者被回收后到达的消息直接丢弃
 */
public class MNCommonHandler extends Handler {

    public interface HandlerCallBack {
        void handleMessage(Message msg);
    }

    private final WeakReference<HandlerCallBack> mCallBackRef;

    public MNCommonHandler(HandlerCallBack callBack) {
        // Binding the main looper explicitly lets the handler be built on a worker thread that has
        // no Looper of its own.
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
