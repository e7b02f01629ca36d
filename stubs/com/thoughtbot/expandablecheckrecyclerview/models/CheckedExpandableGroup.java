/*
 * Stand-in for the expandable check RecyclerView library (expandable groups whose children can be
 * checked):
 * a group that remembers which of its children are checked. Subclasses decide what a click on a
 * child does (onChildClicked).
 */
package com.thoughtbot.expandablecheckrecyclerview.models;

import android.os.Parcel;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public abstract class CheckedExpandableGroup extends ExpandableGroup {

    public boolean[] selectedChildren;

    @SuppressWarnings("unchecked")
    public CheckedExpandableGroup(String title, List items) {
        super(title, items);
        selectedChildren = new boolean[items == null ? 0 : items.size()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeBooleanArray(selectedChildren);
    }

    /**
     * 子项数量变化后调整选中数组长度
     */
    private void ensureSize() {
        int count = getItemCount();
        if (selectedChildren.length != count) {
            boolean[] copy = new boolean[count];
            System.arraycopy(selectedChildren, 0, copy, 0, Math.min(count, selectedChildren.length));
            selectedChildren = copy;
        }
    }

    public void checkChild(int childIndex) {
        ensureSize();
        // An index outside the children is ignored here, and isChildChecked gives false for it;
        // the library indexes selectedChildren directly, so such an index throws
        // ArrayIndexOutOfBoundsException, and it never resizes the array when items change.
        if (childIndex >= 0 && childIndex < selectedChildren.length) {
            selectedChildren[childIndex] = true;
        }
    }

    public void unCheckChild(int childIndex) {
        ensureSize();
        if (childIndex >= 0 && childIndex < selectedChildren.length) {
            selectedChildren[childIndex] = false;
        }
    }

    public boolean isChildChecked(int childIndex) {
        ensureSize();
        return childIndex >= 0 && childIndex < selectedChildren.length && selectedChildren[childIndex];
    }

    public void clearSelections() {
        ensureSize();
        for (int i = 0; i < selectedChildren.length; i++) {
            selectedChildren[i] = false;
        }
    }

    /**
     * 子项被点击后调用，checked为点击后的勾选状态
     */
    public abstract void onChildClicked(int childIndex, boolean checked);
}
