/*
 * Supplies a ListView as the scrolling content of PullToRefreshBase and calls the base class's
 * onReachBottom hook when a scroll comes to rest at the end of the list.
 */
package com.bratanor.widget.tkrefreshlayout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 内容为 ListView 的刷新容器，滚到底部时可自动加载更多
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        final ListView listView = new ListView(context);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This fires only when scrolling has stopped, the list cannot move further down,
                // it has items, and it can still scroll up. Because of the last check, a list
                // short enough to fit on screen never triggers load-more.
                if (scrollState == SCROLL_STATE_IDLE && !view.canScrollVertically(1)
                        && view.getCount() > 0 && view.canScrollVertically(-1)) {
                    onReachBottom();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return listView;
    }
}
