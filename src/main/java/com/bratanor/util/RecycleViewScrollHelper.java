/*
 * A RecyclerView scroll listener that checks, each time scrolling settles to idle, whether the
 * list can still scroll up or down. It reports top, bottom or neither to a single listener.
 * attachToRecycleView registers it on a view.
 */
package com.bratanor.util;

import android.support.v7.widget.RecyclerView;

/**
 * 监听 RecyclerView 滚动到顶部/底部。每次滚动停止时回调一次
 */
public class RecycleViewScrollHelper extends RecyclerView.OnScrollListener {

    public interface OnScrollPositionChangedListener {
        /**
         * 已滚动到底部（不能再向上滑）
         */
        void onScrollToBottom();

        /**
         * 已滚动到顶部（不能再向下滑）
         */
        void onScrollToTop();

        /**
         * 停在中间某处
         *
         * @param isFirst 是否在顶部
         * @param isLast  是否在底部
         */
        void onScrollToUnknown(boolean isFirst, boolean isLast);
    }

    private final OnScrollPositionChangedListener mListener;

    public RecycleViewScrollHelper(OnScrollPositionChangedListener listener) {
        this.mListener = listener;
    }

    public void attachToRecycleView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        // Removing first means a repeated attach to the same view does not register this listener
        // twice, which would double every callback.
        recyclerView.removeOnScrollListener(this);
        recyclerView.addOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE || mListener == null) {
            return;
        }
        // canScrollVertically(-1) being false means there is nothing more above, so the list is at
        // the top. canScrollVertically(1) being false means it is at the bottom.
        boolean isTop = !recyclerView.canScrollVertically(-1);
        boolean isBottom = !recyclerView.canScrollVertically(1);
        if (isBottom && !isTop) {
            mListener.onScrollToBottom();
        } else if (isTop && !isBottom) {
            mListener.onScrollToTop();
        } else {
            mListener.onScrollToUnknown(isTop, isBottom);
        }
    }
}
