/*
 * Stand-in for the expandable RecyclerView library (groups that expand to show their children):
 * told when a group row is clicked.
 */
package com.thoughtbot.expandablerecyclerview.listeners;

public interface OnGroupClickListener {

    /**
     * @param flatPos 分组行的平铺位置
     * @return 点击后该分组是否为展开状态
     */
    boolean onGroupClick(int flatPos);
}
