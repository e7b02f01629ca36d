/*
 * Stand-in for the expandable RecyclerView library (groups that expand to show their children):
 * the groups and which of them are expanded, and the mapping between flat list positions (one row
 * per group plus one per child of each expanded group) and group/child positions. The expanded
 * state is kept by group index, so it survives when the group list is refilled in place.
 */
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

public class ExpandableList {

    public List<ExpandableGroup> groups;
    public boolean[] expandedGroupIndexes;

    @SuppressWarnings("unchecked")
    public ExpandableList(List<? extends ExpandableGroup> groups) {
        this.groups = (List<ExpandableGroup>) groups;
        expandedGroupIndexes = new boolean[groups == null ? 0 : groups.size()];
    }

    private int groupCount() {
        return groups == null ? 0 : groups.size();
    }

    /**
     * 分组数量变化后，调整展开状态数组的长度（新增的分组为折叠）
     */
    private void syncExpandedState() {
        // The array is resized here whenever the group count differs, keeping old flags and
        // leaving new groups collapsed, and a null group list counts as empty. The library sizes
        // it once in the constructor and indexes it directly, so extra groups overrun it.
        int count = groupCount();
        if (expandedGroupIndexes == null) {
            expandedGroupIndexes = new boolean[count];
        } else if (expandedGroupIndexes.length != count) {
            boolean[] copy = new boolean[count];
            System.arraycopy(expandedGroupIndexes, 0, copy, 0, Math.min(count, expandedGroupIndexes.length));
            expandedGroupIndexes = copy;
        }
    }

    public boolean isGroupExpanded(int groupIndex) {
        syncExpandedState();
        return groupIndex >= 0 && groupIndex < expandedGroupIndexes.length && expandedGroupIndexes[groupIndex];
    }

    public void setGroupExpanded(int groupIndex, boolean expanded) {
        syncExpandedState();
        if (groupIndex >= 0 && groupIndex < expandedGroupIndexes.length) {
            expandedGroupIndexes[groupIndex] = expanded;
        }
    }

    private int numberOfVisibleItemsInGroup(int groupIndex) {
        return isGroupExpanded(groupIndex) ? groups.get(groupIndex).getItemCount() + 1 : 1;
    }

    public int getVisibleItemCount() {
        int count = 0;
        for (int i = 0; i < groupCount(); i++) {
            count += numberOfVisibleItemsInGroup(i);
        }
        return count;
    }

    public ExpandableListPosition getUnflattenedPosition(int flPos) {
        int adapted = flPos;
        for (int i = 0; i < groupCount(); i++) {
            int groupItemCount = numberOfVisibleItemsInGroup(i);
            if (adapted == 0) {
                return ExpandableListPosition.obtain(ExpandableListPosition.GROUP, i, -1);
            } else if (adapted < groupItemCount) {
                return ExpandableListPosition.obtain(ExpandableListPosition.CHILD, i, adapted - 1);
            }
            adapted -= groupItemCount;
        }
        throw new RuntimeException("Unknown state: flat position " + flPos);
    }

    public int getFlattenedGroupIndex(int groupIndex) {
        int runningTotal = 0;
        for (int i = 0; i < groupIndex; i++) {
            runningTotal += numberOfVisibleItemsInGroup(i);
        }
        return runningTotal;
    }

    public int getFlattenedFirstChildIndex(int groupIndex) {
        return getFlattenedGroupIndex(groupIndex) + 1;
    }

    public int getFlattenedFirstChildIndex(ExpandableListPosition listPosition) {
        return getFlattenedFirstChildIndex(listPosition.groupPos);
    }

    public int getExpandableGroupItemCount(ExpandableListPosition listPosition) {
        return groups.get(listPosition.groupPos).getItemCount();
    }

    public ExpandableGroup getExpandableGroup(ExpandableListPosition listPosition) {
        return groups.get(listPosition.groupPos);
    }
}
