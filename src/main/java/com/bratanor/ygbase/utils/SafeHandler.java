/*
 * Delivers messages on the main thread to a Handler.Callback that is held only weakly, and drops
 * each message that arrives after the callback has been collected.
 */
package com.bratanor.ygbase.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler，只弱引用持有消息的处理者（Activity、Fragment、Dialog 等），
 * 处理者被回收后到达的消息直接丢弃，避免内存泄漏。post 的 Runnable 照常执行
 */
public class SafeHandler extends Handler {

    private final WeakReference<Callback> mCallbackRef;

    public SafeHandler(Callback callback) {
        super(Looper.getMainLooper());
        mCallbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        // The caller must keep its own strong reference to the callback; otherwise the callback
        // may be collected and later messages are skipped without notice.
        Callback callback = mCallbackRef.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
