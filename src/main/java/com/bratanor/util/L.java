/*
 * Thin wrappers over android.util.Log, all gated by one static flag. Each message passes through
 * String.valueOf, so a null msg is logged as the text "null".
 */
package com.bratanor.util;

import android.util.Log;

/**
 * 日志工具类，统一开关
 */
public class L {

    /**
     * 是否输出日志
     */
    private static boolean sDebug = true;

    private L() {
    }

    public static void v(String tag, String msg) {
        if (sDebug) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (sDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (sDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (sDebug) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (sDebug) Log.e(tag, String.valueOf(msg));
    }

    /**
     * 输出错误日志及异常堆栈
     */
    public static void e(String tag, String msg, Throwable tr) {
        // Log.e appends the throwable's stack trace. When sDebug is false the trace is dropped
        // along with the message.
        if (sDebug) Log.e(tag, String.valueOf(msg), tr);
    }
}
