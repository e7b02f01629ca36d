/*
 * Builds its own content view through createRefreshableView during construction, adds it at full
 * size and makes it the target, so the parent's header and footer sit over it. The other methods
 * map PullToRefresh-style calls onto the parent's finish and enable setters.
 */
package com.bratanor.widget.tkrefreshlayout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * 自带可刷新内容视图（列表、滚动视图）的刷新容器，提供 PullToRefresh 风格的接口。
 */
public abstract class PullToRefreshBase<T extends View> extends TwinklingRefreshLayout {

    private final T mRefreshableView;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs inside the constructor, before subclass field initializers have run, so
        // implementations can rely only on the arguments.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With the target set here, onFinishInflate skips its child search because mChildView is
        // already set.
        setTargetView(mRefreshableView);
    }

    /**
     * 创建内容视图，子类在其滚到底部时调用 onReachBottom
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * 下拉刷新结束
     */
    public void onPullDownRefreshComplete() {
        finishRefreshing();
    }

    /**
     * 上拉加载结束
     */
    public void onPullUpRefreshComplete() {
        finishLoadmore();
    }

    /**
     * 没有更多数据时关闭加载更多，有更多时重新打开
     */
    public void setHasMoreData(boolean hasMoreData) {
        // With false, the footer shows the no-more text, and pulling up only bounces if overscroll
        // is on.
        setEnableLoadmore(hasMoreData);
    }

    /**
     * 是否允许上拉加载
     */
    public void setPullLoadEnabled(boolean enabled) {
        setEnableLoadmore(enabled);
    }

    /**
     * 是否允许下拉刷新
     */
    public void setPullRefreshEnabled(boolean enabled) {
        setEnableRefresh(enabled);
    }

    /**
     * 是否在滚到底部时自动加载更多
     */
    public void setScrollLoadEnabled(boolean enabled) {
        setAutoLoadMore(enabled);
    }

    /**
     * 延时 delayMillis 后以代码触发下拉刷新
     *
     * @param smoothScroll 是否以动画露出头部（当前总是动画）
     */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        // Posted on this view, so startRefresh runs on the UI thread and ignores the call if
        // refresh is off or a refresh or load is running by then.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        }, delayMillis);
    }
}
