/*
 * Draws a circular progress ring: a full rim circle, with a bar arc on top whose sweep in degrees
 * equals the stored progress, starting at the top and going clockwise. Colours and stroke widths
 * come from attributes or defaults and are set on the paints once. The ring's bounds are
 * recomputed on each size change, and setProgress clamps the value and invalidates to redraw.
 */
package com.bratanor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bratanor.xst.R;

/**
 * 圆环进度条。进度以角度计，0 到 360，360 为一整圈，从正上方顺时针画。
 */
public class ProgressWheel extends View {

    public static final int MAX_PROGRESS = 360;

    /**
     * Sweep angle in degrees; setProgress keeps it within 0..MAX_PROGRESS, but subclasses can
     * write the field directly.
     */
    protected int mProgress = 0;

    protected int mBarColor = 0xFF049FFA;
    protected int mRimColor = 0x4D000000;
    protected int mBarWidth;
    protected int mRimWidth;

    protected final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF mCircleBounds = new RectF();

    public ProgressWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // The default stroke is 4 dp rounded to pixels, and the rim uses the same width unless an
        // attribute overrides it.
        mBarWidth = (int) (4 * density + 0.5f);
        mRimWidth = mBarWidth;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
            mBarColor = a.getColor(R.styleable.ProgressWheel_pw_barColor, mBarColor);
            mRimColor = a.getColor(R.styleable.ProgressWheel_pw_rimColor, mRimColor);
            mBarWidth = a.getDimensionPixelSize(R.styleable.ProgressWheel_pw_barWidth, mBarWidth);
            mRimWidth = a.getDimensionPixelSize(R.styleable.ProgressWheel_pw_rimWidth, mRimWidth);
            a.recycle();
        }
        setupPaints();
    }

    /**
     * This is private and called only from the constructor, so the paints take the colour and
     * width fields as they were at that moment.
     */
    private void setupPaints() {
        mBarPaint.setColor(mBarColor);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeWidth(mBarWidth);
        mBarPaint.setStrokeCap(Paint.Cap.BUTT);

        mRimPaint.setColor(mRimColor);
        mRimPaint.setStyle(Paint.Style.STROKE);
        mRimPaint.setStrokeWidth(mRimWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 圆环画在可用区域内最大的正方形里，线宽的一半留作边距
        int half = Math.max(mBarWidth, mRimWidth) / 2;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = w - getPaddingLeft() - getPaddingRight();
        int height = h - getPaddingTop() - getPaddingBottom();
        // Example: a 200×120 content area gives size 120 and an x offset of (200-120)/2 = 40. With
        // 4 px strokes the bounds are inset 2 px, so the circle spans 42..158 by 2..118, plus
        // padding.
        int size = Math.min(width, height);
        left += (width - size) / 2;
        top += (height - size) / 2;
        mCircleBounds.set(left + half, top + half, left + size - half, top + size - half);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rim is drawn first so the progress arc sits on top of it.
        canvas.drawArc(mCircleBounds, 0, 360, false, mRimPaint);
        // -90 度为正上方
        canvas.drawArc(mCircleBounds, -90, mProgress, false, mBarPaint);
    }

    /**
     * @param progress 角度，超出 0..360 的值会被截断
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > MAX_PROGRESS) {
            progress = MAX_PROGRESS;
        }
        mProgress = progress;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }
}
