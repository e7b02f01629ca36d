/*
 * Stand-in for the expandable check RecyclerView library (expandable groups whose children can be
 * checked):
 * told which rows to redraw after the check state of a group's children changed.
 */
package com.thoughtbot.expandablecheckrecyclerview.listeners;

public interface OnChildrenCheckStateChangedListener {

    void updateChildrenCheckState(int firstChildFlattenedIndex, int numChildren);
}
