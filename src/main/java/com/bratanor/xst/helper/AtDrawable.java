/*
 * Renders a fixed text string as one drawable in a blue link color, sized once in the constructor
 * to the measured text width and the font's full line height. A span can then treat the whole
 * mention as a single image. Drawing puts the baseline a descent above the bottom of the current
 * bounds, so the glyphs follow wherever the bounds are later moved.
 */
package com.bratanor.xst.helper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 把"@名字 "画成一个整体的图形，放进输入框后删除时整段一起删除
 */
public class AtDrawable extends Drawable {
    private static final int AT_COLOR = Color.parseColor("#049ffa");

    private final String mText;
    private final Paint mPaint;

    /**
     * @param text     要画的文字（含@和末尾的空格）
     * @param textSize 字号（像素），与输入框一致
     */
    public AtDrawable(String text, float textSize) {
        mText = text;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(textSize);
        mPaint.setColor(AT_COLOR);
        Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
        // Width is rounded up so a fractional measure such as 52.3 px becomes 53 and the last
        // glyph is not clipped. Ascent is negative, so descent minus ascent is the full height:
        // ascent -38 and descent 10 give 48.
        setBounds(0, 0, (int) Math.ceil(mPaint.measureText(mText)), fm.descent - fm.ascent);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
        // The baseline sits descent pixels above the bottom. With bounds 0..48 and descent 10 the
        // text is drawn at y 38, which equals minus the ascent, so the glyph tops land on
        // bounds.top.
        canvas.drawText(mText, bounds.left, bounds.bottom - fm.descent, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because only the glyphs are painted and the rest of the bounds stays
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
