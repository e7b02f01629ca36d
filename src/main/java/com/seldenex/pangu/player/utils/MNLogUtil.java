/*
 * Thin wrapper over android.util.Log that prefixes every tag with MN_ and gates all but error
 * output on the mutable static DEBUG flag.
 */
package com.seldenex.pangu.player.utils;

import android.util.Log;

/**
 * 日志工具，DEBUG 为 false 时只输出错误日志
 */
public class MNLogUtil {

    public static boolean DEBUG = true;

    private static final String PREFIX = "MN_";

    public static void i(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf turns a null message into the text "null".
            Log.i(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    /**
     * 输出完整内容：logcat单条有长度限制，长内容（如接口应答）分段输出
     */
    public static void all(String tag, String msg) {
        if (!DEBUG) {
            return;
        }
        String text = String.valueOf(msg);
        int segment = 3000;
        // Prints 3000-char slices: e.g. 7000 chars give 0-3000, 3000-6000 and 6000-7000, the last
        // cut short by Math.min.
        for (int start = 0; start < text.length(); start += segment) {
            Log.i(PREFIX + tag, text.substring(start, Math.min(text.length(), start + segment)));
        }
        // An empty text skips the loop, so this still emits one empty line.
        if (text.length() == 0) {
            Log.i(PREFIX + tag, text);
        }
    }
}
