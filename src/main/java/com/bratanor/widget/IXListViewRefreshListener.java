/*
 * Callback contract holding one no-argument refresh method.
 */
package com.bratanor.widget;

/**
 * XChatListView 下拉到头部完全露出并松手时回调
 */
public interface IXListViewRefreshListener {
    void onRefresh();
}
