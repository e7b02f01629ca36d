/*
 * Turns ItemTouchHelper gestures into reorder and delete calls on an ItemTouchMoveListener.
 * Dragging over another item of the same view type asks the listener to move it, and a finished
 * sideways swipe asks it to remove that item. getMovementFlags decides which gestures each item
 * allows, using the constructor switches and the one mutable move switch. Item alpha gives
 * feedback: 0.8 while dragged, fading with swipe distance, and back to 1 when the gesture ends.
 */
package com.bratanor.widget;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * ItemTouchHelper 的回调：竖向（网格时四个方向）拖动换位，向左右侧滑删除，结果交给 ItemTouchMoveListener。
 * 拖动是否可用由 setMoveEnable 控制；长按拖动和侧滑删除在构造时指定。
 */
public class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchMoveListener mMoveListener;
    private final boolean mLongPressDragEnabled;
    private final boolean mSwipeEnabled;
    /**
     * This is the only switch that can change after construction; it gates both the drag
     * directions and long-press dragging.
     */
    private boolean mMoveEnable = true;

    /**
     * @param longPressDragEnabled 是否长按条目即可拖动（否则只能通过 startDrag 开始）
     * @param swipeEnabled         是否允许侧滑删除
     */
    public MyItemTouchHelperCallback(ItemTouchMoveListener moveListener, boolean longPressDragEnabled, boolean swipeEnabled) {
        mMoveListener = moveListener;
        mLongPressDragEnabled = longPressDragEnabled;
        mSwipeEnabled = swipeEnabled;
    }

    /**
     * 关闭后条目不能再拖动
     */
    public void setMoveEnable(boolean moveEnable) {
        mMoveEnable = moveEnable;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        if (mMoveEnable) {
            // Grid items can be dragged in all four directions to reach neighbouring cells; a
            // linear list only needs up and down.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
        }
        // START and END are relative to layout direction, so swiping behaves the same in
        // right-to-left layouts.
        int swipeFlags = mSwipeEnabled ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // 不同类型的条目之间不交换
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The listener's result goes back to ItemTouchHelper as whether the item was moved to the
        // target's position.
        return mMoveListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mMoveListener.onItemRemove(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return mLongPressDragEnabled && mMoveEnable;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return mSwipeEnabled;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 拖动中的条目略微透明以示区别
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            viewHolder.itemView.setAlpha(0.8f);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs when a drag or swipe ends and restores the alpha changed during the gesture.
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(1f);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // 侧滑时随距离渐隐
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha falls linearly with distance: a 400 px wide item swiped 100 px gets 1 -
            // 100/400 = 0.75, and 0 at full width.
            float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
