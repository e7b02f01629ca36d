package com.bratanor.util;

import android.content.Context;

/**
 * 尺寸换算工具类
 */
public class DensityUtil {

    private DensityUtil() {
    }

    /**
     * dp 转 px，四舍五入。例如密度为 3 时 5dp 得到 15px
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
