/*
 * Fills the layout with one view per adapter item and tracks which positions are selected,
 * switching a view's selected state when it is clicked. Selected positions are also used as child
 * indices. This holds because setAdapter removes all old views and then adds the new ones in
 * adapter order.
 */
package com.bratanor.widget.flowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 由 TagAdapter 填充的流式标签布局。标签可点击选中（selected 状态），最多选 maxSelectCount 个；
 * maxSelectCount 为 0 时标签不可选，-1 表示不限。
 */
public class TagFlowLayout extends FlowLayout {

    private int mMaxSelectCount = -1;
    /**
     * Insertion order lets single-select mode find the one existing choice through
     * iterator().next().
     */
    private final Set<Integer> mSelectedPositions = new LinkedHashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSelectCount(int count) {
        mMaxSelectCount = count;
        // 新的上限比已选的少时清空选中
        if (count >= 0 && mSelectedPositions.size() > count) {
            // Each selected view is deselected before the set is cleared, so the views match the
            // empty set.
            for (int position : mSelectedPositions) {
                View child = getChildAt(position);
                if (child != null) {
                    child.setSelected(false);
                }
            }
            mSelectedPositions.clear();
        }
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        mSelectedPositions.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            ViewGroup.LayoutParams lp = tagView.getLayoutParams();
            // Params already set on the adapter's view are kept; only a view without any gets
            // wrap_content MarginLayoutParams.
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            }
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelect(v, position);
                }
            });
            addView(tagView, lp);
        }
    }

    private void toggleSelect(View tagView, int position) {
        if (mMaxSelectCount == 0) {
            return;
        }
        if (mSelectedPositions.contains(position)) {
            mSelectedPositions.remove(position);
            tagView.setSelected(false);
        } else {
            // Example with a limit of 1: with {2} selected, tapping 5 deselects child 2 and leaves
            // {5}. With a limit of 3 and three positions selected, a fourth tap returns without
            // any change.
            if (mMaxSelectCount == 1 && mSelectedPositions.size() == 1) {
                // 单选时改选
                int old = mSelectedPositions.iterator().next();
                getChildAt(old).setSelected(false);
                mSelectedPositions.clear();
            } else if (mMaxSelectCount > 0 && mSelectedPositions.size() >= mMaxSelectCount) {
                return;
            }
            mSelectedPositions.add(position);
            tagView.setSelected(true);
        }
    }

    /**
     * 第一行放下的标签个数（以最近一次布局为准，未布局时为 0）。
     * 折叠成一行显示时，其余 getChildCount() - getRowCount() 个标签被隐藏。
     */
    public int getRowCount() {
        if (mAllViews.isEmpty()) {
            return 0;
        }
        // This reads the rows saved by FlowLayout.onLayout, so it counts only visible children and
        // skips GONE ones.
        return mAllViews.get(0).size();
    }
}
