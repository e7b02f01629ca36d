/*
 * Converts dp to pixels with the display density, rounding by adding 0.5 before truncating; e.g.
 * 13 dp at 1.5 gives 20.
 */
package com.bratanor.widget.tkrefreshlayout.utils;

import android.content.Context;

/**
 * dp 转 px，结果四舍五入
 */
public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
