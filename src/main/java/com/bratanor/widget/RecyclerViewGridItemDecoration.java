/*
 * Computes per-item offsets so a grid has gaps only between items. Horizontal space is split
 * between neighbouring columns so every column ends up the same width, and vertical space is added
 * above each item outside the first row. Span position and row come from GridLayoutManager's span
 * lookup or a staggered item's layout params; any other layout manager is treated as a single
 * column.
 */
package com.bratanor.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 网格列表的间距：同一行相邻条目之间隔 horizontalSpace，行与行之间隔 verticalSpace，四周不留。
 * 每列分到的宽度相同，占多列（spanSize）的条目按所在列计算。
 */
public class RecyclerViewGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpace;
    private final int mVerticalSpace;

    public RecyclerViewGridItemDecoration(int horizontalSpace, int verticalSpace) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            // Views with no adapter position get no spacing.
            outRect.set(0, 0, 0, 0);
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int spanCount = 1;
        int spanIndex = 0;
        int spanSize = 1;
        boolean firstRow;
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            spanCount = glm.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = glm.getSpanSizeLookup();
            spanIndex = lookup.getSpanIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
            firstRow = lookup.getSpanGroupIndex(position, spanCount) == 0;
        } else if (lm instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) lm).getSpanCount();
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            spanIndex = lp.getSpanIndex();
            spanSize = lp.isFullSpan() ? spanCount : 1;
            // Staggered grids give no row index, so the first spanCount positions are treated as
            // the first row.
            firstRow = position < spanCount;
        } else {
            firstRow = position == 0;
        }
        // 每列左右各让出的量，保证各列宽度一致：第 i 列左边让 i*h/n，右边让 h-(i+1)*h/n
        int lastSpan = spanIndex + spanSize - 1;
        outRect.left = spanIndex * mHorizontalSpace / spanCount;
        // Example with space 30 and 3 columns: column 0 gets left 0 and right 20, column 1 gets
        // left 10 and right 10, column 2 gets left 20 and right 0, so each column loses 20 px.
        outRect.right = mHorizontalSpace - (lastSpan + 1) * mHorizontalSpace / spanCount;
        outRect.top = firstRow ? 0 : mVerticalSpace;
        outRect.bottom = 0;
    }
}
