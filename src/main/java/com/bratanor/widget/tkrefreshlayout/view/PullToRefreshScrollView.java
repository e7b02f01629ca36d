/*
 * Supplies an empty ScrollView as the scrolling content of PullToRefreshBase. Callers add their
 * own child through getRefreshableView(), and onReachBottom fires when a downward scroll reaches
 * the end.
 */
package com.bratanor.widget.tkrefreshlayout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 内容为 ScrollView 的刷新容器，调用方把内容加进 getRefreshableView()
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        final ScrollView scrollView = new ScrollView(context);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Comparing scrollY with oldScrollY means that only a downward move that leaves no
                // room below triggers load-more; upward moves and horizontal changes do not.
                if (scrollY > oldScrollY && !v.canScrollVertically(1)) {
                    onReachBottom();
                }
            }
        });
        return scrollView;
    }
}
