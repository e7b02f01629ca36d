/*
 * Forces the image view to an exact size, with the height derived from the width it is offered and
 * a width-to-height ratio read from attributes.
 */
package com.bratanor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bratanor.xst.R;

/**
 * 按宽高比定高的 ImageView：高度 = 宽度 / ratio（ratio 为宽比高，默认 1，即正方形）。
 */
public class RatioImageView extends ImageView {

    private float mRatio = 1f;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
            mRatio = a.getFloat(R.styleable.RatioImageView_imageRatio, mRatio);
            a.recycle();
        }
        // A zero or negative ratio would make the height division meaningless, so it falls back to
        // a square.
        if (mRatio <= 0) {
            mRatio = 1f;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 300 with ratio 1.5 gives height 200; the size from the width spec is used
        // whatever its mode.
        int height = Math.round(width / mRatio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
