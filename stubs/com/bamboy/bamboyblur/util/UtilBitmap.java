/*
 * Stand-in for the BamBoy blur library (blurred, tinted background pictures): bitmap helpers.
 */
package com.bamboy.bamboyblur.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public class UtilBitmap {

    /**
     * 在图片上覆盖一层颜色（按颜色的透明度混合），返回新图片，原图不变
     */
    public static Bitmap coverColor(Context context, Bitmap bitmap, int color) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int pa = Color.alpha(p);
            int outA = a + pa * (255 - a) / 255;
            int outR = (r * a + Color.red(p) * (255 - a)) / 255;
            int outG = (g * a + Color.green(p) * (255 - a)) / 255;
            int outB = (b * a + Color.blue(p) * (255 - a)) / 255;
            pixels[i] = Color.argb(outA, outR, outG, outB);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
