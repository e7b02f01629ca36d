/*
 * Static helpers for the camera preview: dp to pixel conversion, mapping a tap to a focus
 * rectangle in the camera's -1000 to 1000 space, and pinch distance.
 */
package com.seldenex.pangu.player.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * 推流界面用到的工具方法
 */
public class MNUtils {

    /**
     * 对焦区域的基础边长（摄像头坐标系，范围 -1000 ~ 1000）
     */
    private static final int FOCUS_AREA_SIZE = 300;

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values; e.g. 10dp at density 2.75 is 27.5
        // + 0.5, giving 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 把预览界面上的点击位置换算成摄像头坐标系（-1000 ~ 1000）中的对焦/测光区域。
     * 区域边长为 300 * coefficient，以点击位置为中心，超出边界时向内平移
     *
     * @param x           点击位置x（像素）
     * @param y           点击位置y（像素）
     * @param coefficient 区域大小系数
     * @param width       预览界面宽度
     * @param height      预览界面高度
     */
    public static Rect calculateTapArea(float x, float y, float coefficient, int width, int height) {
        int areaSize = (int) (FOCUS_AREA_SIZE * coefficient);
        // A view with no size yet gets a centred box instead of an infinite or NaN centre from the
        // float division below.
        if (width <= 0 || height <= 0) {
            return new Rect(-areaSize / 2, -areaSize / 2, areaSize / 2, areaSize / 2);
        }
        // Scales a pixel to -1000..1000; e.g. x 540 in a 1080-wide view gives 540 / 1080 * 2000 -
        // 1000 = 0.
        int centerX = (int) (x / width * 2000 - 1000);
        int centerY = (int) (y / height * 2000 - 1000);
        // The corner is clamped, not the centre, so the whole box stays inside; e.g. size 300 and
        // a tap at the right edge (centre 1000) give left 700, right 1000.
        int left = clamp(centerX - areaSize / 2, -1000, 1000 - areaSize);
        int top = clamp(centerY - areaSize / 2, -1000, 1000 - areaSize);
        return new Rect(left, top, left + areaSize, top + areaSize);
    }

    /**
     * 两个手指之间的距离
     */
    public static float getFingerSpacing(MotionEvent event) {
        // With fewer than two pointers there is no second index to read, so zero is returned.
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }
}
