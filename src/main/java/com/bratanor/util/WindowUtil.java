/*
 * Reads the display width and height in pixels from the DisplayMetrics of a context's resources.
 * Both methods need a non-null context and read the same metrics object.
 */
package com.bratanor.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具类
 */
public class WindowUtil {

    private WindowUtil() {
    }

    /**
     * 屏幕宽度（px），随屏幕方向变化
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 屏幕高度（px），随屏幕方向变化
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
