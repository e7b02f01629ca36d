/*
 * A view holder calls this to ask for a drag to start.
 */
package com.bratanor.widget;

import android.support.v7.widget.RecyclerView;

/**
 * 条目上的拖动手柄被按下时，请求 ItemTouchHelper 开始拖动该条目
 */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
