/*
 * Measures a vertical RecyclerView as the sum of all its items' heights and turns off its own
 * vertical scrolling. This lets an enclosing scroll container show every item. onMeasure measures
 * each adapter position once, adds its margins, decoration insets and padding, then recycles the
 * view. An EXACTLY parent spec overrides the computed size.
 */
package com.bratanor.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 放在 ScrollView 里的 RecyclerView 用的竖向布局管理器：高度按全部条目之和测量，
 * 列表自己不再竖向滚动，由外层滚动。
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    /**
     * With auto-measure off, RecyclerView calls the onMeasure override below instead of its own
     * measuring pass.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        // Every position in the adapter is measured, so the cost grows with the item count.
        int count = state.getItemCount();
        for (int i = 0; i < count; i++) {
            View child;
            try {
                child = recycler.getViewForPosition(i);
            } catch (IndexOutOfBoundsException e) {
                // Measurement stops at the first position that cannot be bound, keeping the height
                // summed so far.
                break;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 条目宽度跟随列表，高度按条目自身测量
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight(), lp.width);
            // UNSPECIFIED gives each item its natural height, whatever the list's own height spec
            // is.
            int childHeightSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    getPaddingTop() + getPaddingBottom(), lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            // 加上分割线（ItemDecoration）占的位置
            android.graphics.Rect insets = new android.graphics.Rect();
            calculateItemDecorationsForChild(child, insets);
            // Width is that of the widest item, while heights add up. Example: three 40 px items
            // with 1 px bottom insets and 8 px top and bottom padding give 3 × 41 + 16 = 139.
            width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + insets.left + insets.right);
            height += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + insets.top + insets.bottom;
            // The view is handed back so the layout pass can reuse it.
            recycler.recycleView(child);
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();

        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }
}
