/*
 * show(String) either calls showOnMain directly or posts it to a Handler bound to the main looper.
 * show(int) resolves the string first and then takes the same path. The toast context comes from
 * UIUtils.getContext(), and a null context only logs a warning.
 */
package com.bratanor.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具类。可以在任意线程调用，提示总是在主线程显示，新的提示会替换掉还在显示的旧提示
 */
public class T {

    /**
     * Bound to the main looper when the class loads, so posts from worker threads run on the UI
     * thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static Toast sToast;

    private T() {
    }

    /**
     * 显示一条短提示，使用 UIUtils 中的全局 Context
     */
    public static void show(final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showOnMain(text);
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showOnMain(text);
                }
            });
        }
    }

    /**
     * 显示一条短提示，文字取自字符串资源
     */
    public static void show(int resId) {
        if (UIUtils.getContext() == null) {
            L.w("T", "no context for toast: " + resId);
            return;
        }
        show(UIUtils.getContext().getString(resId));
    }

    private static void showOnMain(String text) {
        if (UIUtils.getContext() == null) {
            L.w("T", "no context for toast: " + text);
            return;
        }
        if (sToast != null) {
            // sToast is read and written only inside showOnMain, which runs only on the main
            // thread, so the cancel and replace need no locking.
            sToast.cancel();
        }
        sToast = Toast.makeText(UIUtils.getContext(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
