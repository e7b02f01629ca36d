/*
 * Stand-in for the BamBoy blur library (blurred, tinted background pictures): blurs a bitmap with
 * a box blur of the given radius (1 to 25 pixels), run twice in each direction.
 */
package com.bamboy.bamboyblur.util;

import android.content.Context;
import android.graphics.Bitmap;

public class UtilBlurBitmap {

    /**
     * 模糊图片，返回新图片，原图不变
     *
     * @param radius 模糊半径（像素，1-25）
     */
    public static Bitmap blurBitmap(Context context, Bitmap image, float radius) {
        int r = Math.max(1, Math.min(25, Math.round(radius)));
        Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, temp, width, height, r, true);
            boxBlur(temp, pixels, width, height, r, false);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * 一个方向的滑动窗口均值模糊，边缘像素重复使用
     */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int window = r * 2 + 1;
        for (int line = 0; line < lines; line++) {
            long sa = 0, sr = 0, sg = 0, sb = 0;
            for (int k = -r; k <= r; k++) {
                int p = src[index(line, clamp(k, length), width, horizontal)];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[index(line, i, width, horizontal)] = (int) ((sa / window) << 24 | (sr / window) << 16
                        | (sg / window) << 8 | (sb / window));
                int out = src[index(line, clamp(i - r, length), width, horizontal)];
                int in = src[index(line, clamp(i + r + 1, length), width, horizontal)];
                sa += (in >>> 24) - (out >>> 24);
                sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                sb += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }
}
