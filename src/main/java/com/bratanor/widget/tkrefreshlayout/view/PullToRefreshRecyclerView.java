/*
 * Supplies a RecyclerView as the scrolling content of PullToRefreshBase and calls onReachBottom
 * when a downward scroll reaches the end of the list.
 */
package com.bratanor.widget.tkrefreshlayout.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 内容为 RecyclerView 的刷新容器，滚到底部时可自动加载更多
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // This fires on the scroll step that reaches the bottom, not when scrolling
                // settles. Upward scrolls and layout passes with a dy of 0 never trigger it.
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    onReachBottom();
                }
            }
        });
        return recyclerView;
    }
}
