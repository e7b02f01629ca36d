/*
 * Stand-in for the expandable RecyclerView library (groups that expand to show their children):
 * where a flat list position falls: on a group row (childPos -1) or on a child of a group.
 */
package com.thoughtbot.expandablerecyclerview.models;

public class ExpandableListPosition {

    /**
     * 子项行的类型
     */
    public static final int CHILD = 1;
    /**
     * 分组行的类型
     */
    public static final int GROUP = 2;

    public int groupPos;
    public int childPos;
    public int type;

    public static ExpandableListPosition obtain(int type, int groupPos, int childPos) {
        ExpandableListPosition position = new ExpandableListPosition();
        position.type = type;
        position.groupPos = groupPos;
        position.childPos = childPos;
        return position;
    }
}
