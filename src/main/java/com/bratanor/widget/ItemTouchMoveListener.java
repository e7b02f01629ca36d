package com.bratanor.widget;

/**
 * 由 RecyclerView 的适配器实现，MyItemTouchHelperCallback 在拖动换位和侧滑删除时回调
 */
public interface ItemTouchMoveListener {

    /**
     * 条目从 fromPosition 拖到 toPosition，返回 true 表示已交换
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * 条目被侧滑移除
     */
    boolean onItemRemove(int position);
}
