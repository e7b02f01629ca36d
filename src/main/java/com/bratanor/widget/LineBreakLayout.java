/*
 * Lays out children in rows, left to right, and wraps to a new row when the next child would pass
 * the available width. onMeasure and onLayout apply the same wrap rule separately: measure sums
 * row heights and finds the widest row, and layout places children with the same spacing.
 * Horizontal and row spacing default to 10dp and can be overridden from XML attributes.
 */
package com.bratanor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bratanor.xst.R;

/**
 * 自动换行布局：子视图按顺序从左到右排，放不下时换到下一行。
 * 同一行子视图之间隔 leftAndRightSpace，行与行之间隔 rowSpace。
 */
public class LineBreakLayout extends ViewGroup {

    private int mLeftAndRightSpace;
    private int mRowSpace;

    public LineBreakLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Default 10dp, rounded to the nearest pixel; at density 3 this gives 30 px.
        mLeftAndRightSpace = (int) (10 * density + 0.5f);
        mRowSpace = (int) (10 * density + 0.5f);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineBreakLayout);
            mLeftAndRightSpace = a.getDimensionPixelSize(R.styleable.LineBreakLayout_leftAndRightSpace, mLeftAndRightSpace);
            mRowSpace = a.getDimensionPixelSize(R.styleable.LineBreakLayout_rowSpace, mRowSpace);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, nothing ever wraps and all children go on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        int rows = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild subtracts this layout's padding from the parent specs.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (lineWidth == 0) {
                lineWidth = cw;
                lineHeight = ch;
                rows = Math.max(rows, 1);
            } else if (lineWidth + mLeftAndRightSpace + cw > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                // The row that just ended adds its tallest child plus the row gap to the height.
                height += lineHeight + mRowSpace;
                lineWidth = cw;
                lineHeight = ch;
                rows++;
            } else {
                lineWidth += mLeftAndRightSpace + cw;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        // The last row never triggers a wrap, so it is counted here.
        usedWidth = Math.max(usedWidth, lineWidth);
        if (rows > 0) {
            height += lineHeight;
        }
        // Under AT_MOST the width fits the widest row and is capped at the offered size.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = getWidth() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // The left > padding check lets the first child of each row stay on that row even when
            // it is too wide.
            if (left > getPaddingLeft() && left + cw > maxRight) {
                left = getPaddingLeft();
                top += lineHeight + mRowSpace;
                lineHeight = 0;
            }
            child.layout(left, top, left + cw, top + ch);
            // left already includes the next gap, matching the measure step's lineWidth + space +
            // cw test.
            left += cw + mLeftAndRightSpace;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
