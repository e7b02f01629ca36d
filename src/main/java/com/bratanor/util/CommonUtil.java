/*
 * Filters out rapid repeat clicks using one timestamp shared by all callers. The time comes from
 * the elapsed-realtime clock, which is not affected by wall-clock changes.
 */
package com.bratanor.util;

import android.os.SystemClock;

/**
 * 通用工具
 */
public class CommonUtil {

    /**
     * 两次点击的最小间隔（毫秒）
     */
    private static final long MIN_CLICK_INTERVAL = 500;

    private static long sLastClickTime;

    private CommonUtil() {
    }

    /**
     * 是否是快速重复点击：距上次（未被判为重复的）点击不足 500ms 时返回 true
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Zero means no click has been seen yet. E.g. clicks at 1000, 1300 and 1600 ms: 1300 is
        // rejected without updating the time, so 1600 (600 ms after 1000) passes.
        if (sLastClickTime != 0 && now - sLastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
