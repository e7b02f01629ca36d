/*
 * Asks the subclass for a Decoration for each adapter position. getItemOffsets uses its four sizes
 * as that item's offsets, and onDraw paints every non-zero side into the reserved space through
 * the decoration's own drawItemOffsets. Both calls look up the same position, so the painted bands
 * line up with the space only while the subclass returns matching values for it.
 */
package com.bratanor.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 可按位置定制的 RecyclerView 分割线：子类在 getItemOffsets(position) 里返回该位置四周要留的空白
 * 和填充方式（ColorDecoration 用纯色填充），返回 null 表示不留。
 */
public abstract class UniversalItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 条目四周留白（像素），由子类决定如何绘制
     */
    public abstract static class Decoration {
        /**
         * Sizes in pixels; each serves as both the offset and the thickness of the band drawn on
         * that side.
         */
        public int left;
        public int top;
        public int right;
        public int bottom;

        public abstract void drawItemOffsets(Paint paint, Canvas canvas, int left, int top, int right, int bottom);
    }

    /**
     * 用 decorationColor 填充留白
     */
    public static class ColorDecoration extends Decoration {
        public int decorationColor;

        @Override
        public void drawItemOffsets(Paint paint, Canvas canvas, int left, int top, int right, int bottom) {
            paint.setColor(decorationColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * One Paint for every band; ColorDecoration sets its colour before each draw.
     */
    private final Paint mPaint = new Paint();

    public UniversalItemDecoration() {
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param position 条目在适配器中的位置
     */
    public abstract Decoration getItemOffsets(int position);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION, for example for a view being removed, gets zero offsets, just like a null
        // decoration.
        Decoration decoration = position == RecyclerView.NO_POSITION ? null : getItemOffsets(position);
        if (decoration == null) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(decoration.left, decoration.top, decoration.right, decoration.bottom);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            Decoration decoration = getItemOffsets(position);
            if (decoration == null) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Translation is added so bands follow items during item animations.
            int tx = Math.round(child.getTranslationX());
            int ty = Math.round(child.getTranslationY());
            // Item bounds are widened by the item margins so bands begin outside them.
            int left = child.getLeft() - lp.leftMargin + tx;
            int top = child.getTop() - lp.topMargin + ty;
            int right = child.getRight() + lp.rightMargin + tx;
            int bottom = child.getBottom() + lp.bottomMargin + ty;
            // 上下的留白横跨左右留白
            if (decoration.top > 0) {
                // The top band spans from left - decoration.left to right + decoration.right, so
                // it fills the corners, while the side bands cover only the item's own height.
                // Example: left 10 and top 4 give a 4px-tall top band reaching 10px past the
                // item's left edge.
                decoration.drawItemOffsets(mPaint, c, left - decoration.left, top - decoration.top, right + decoration.right, top);
            }
            if (decoration.bottom > 0) {
                decoration.drawItemOffsets(mPaint, c, left - decoration.left, bottom, right + decoration.right, bottom + decoration.bottom);
            }
            if (decoration.left > 0) {
                decoration.drawItemOffsets(mPaint, c, left - decoration.left, top, left, bottom);
            }
            if (decoration.right > 0) {
                decoration.drawItemOffsets(mPaint, c, right, top, right + decoration.right, bottom);
            }
        }
    }
}
