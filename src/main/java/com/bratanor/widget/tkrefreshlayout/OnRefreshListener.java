package com.bratanor.widget.tkrefreshlayout;

/**
 * TwinklingRefreshLayout 的刷新回调。处理完后调用方需结束刷新 / 加载（finishRefreshing、finishLoadmore，
 * 或 PullToRefresh 系列的 onPullDownRefreshComplete、onPullUpRefreshComplete）。
 */
public interface OnRefreshListener {

    /**
     * 下拉刷新
     */
    void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout);

    /**
     * 上拉加载更多
     */
    void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout);
}
