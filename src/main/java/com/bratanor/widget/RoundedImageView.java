/*
 * Clips the image to a rounded rectangle or an oval inside the padding, and can draw a border
 * stroke along the same shape. The clip path is rebuilt whenever the size changes. onDraw clips
 * only when rounding or oval mode is on, and paints the border after restoring the canvas so the
 * clip doesn't cut the stroke.
 */
package com.bratanor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bratanor.xst.R;

/**
 * 圆角图片：按 riv_corner_radius 裁出圆角，riv_oval 为 true 时裁成圆（椭圆）；可选描边。
 */
public class RoundedImageView extends ImageView {

    /**
     * Radius in pixels; with 0 and oval mode off, clipping is skipped entirely.
     */
    private float mCornerRadius;
    private boolean mOval;
    private float mBorderWidth;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int borderColor = 0xFFFFFFFF;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
            mCornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0);
            mOval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
            mBorderWidth = a.getDimension(R.styleable.RoundedImageView_riv_border_width, 0);
            borderColor = a.getColor(R.styleable.RoundedImageView_riv_border_color, borderColor);
            a.recycle();
        }
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setColor(borderColor);
        // clipPath 需要软件绘制才有抗锯齿效果
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The content area inside the padding; both the clip and the border use it.
        mRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        mClipPath.reset();
        if (mOval) {
            // Oval mode ignores the corner radius, and a square view gives a circle.
            mClipPath.addOval(mRect, Path.Direction.CW);
        } else {
            mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mOval && mCornerRadius <= 0) {
            super.onDraw(canvas);
        } else {
            // save and restoreToCount keep the clip from affecting later drawing such as the
            // border.
            int save = canvas.save();
            canvas.clipPath(mClipPath);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        }
        if (mBorderWidth > 0) {
            // A stroke is centred on its path, so the border rect is inset by half the width to
            // keep the stroke inside the content area; a 4 px border is drawn on a rect inset 2
            // px.
            float half = mBorderWidth / 2;
            RectF border = new RectF(mRect.left + half, mRect.top + half, mRect.right - half, mRect.bottom - half);
            if (mOval) {
                canvas.drawOval(border, mBorderPaint);
            } else {
                canvas.drawRoundRect(border, mCornerRadius, mCornerRadius, mBorderPaint);
            }
        }
    }
}
