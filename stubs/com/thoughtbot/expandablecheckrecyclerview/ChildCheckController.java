/*
 * Stand-in for the expandable check RecyclerView library (expandable groups whose children can be
 * checked):
 * keeps the check state of the children in the groups' own arrays, applies clicks according to
 * each group's rule, and asks for the changed rows to be redrawn.
 */
package com.thoughtbot.expandablecheckrecyclerview;

import com.thoughtbot.expandablecheckrecyclerview.listeners.OnChildrenCheckStateChangedListener;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableList;
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition;

public class ChildCheckController {

    private final ExpandableList expandableList;
    private final OnChildrenCheckStateChangedListener childrenUpdateListener;

    public ChildCheckController(ExpandableList expandableList,
                                OnChildrenCheckStateChangedListener listener) {
        this.expandableList = expandableList;
        this.childrenUpdateListener = listener;
    }

    public void onChildCheckChanged(boolean checked, ExpandableListPosition listPos) {
        ExpandableGroup group = expandableList.getExpandableGroup(listPos);
        // Groups that are not a CheckedExpandableGroup are skipped here, and isChildChecked gives
        // false for them; the library casts every group to CheckedExpandableGroup and so throws
        // ClassCastException on such a group.
        if (!(group instanceof CheckedExpandableGroup)) {
            return;
        }
        ((CheckedExpandableGroup) group).onChildClicked(listPos.childPos, checked);
        if (childrenUpdateListener != null) {
            childrenUpdateListener.updateChildrenCheckState(
                    expandableList.getFlattenedFirstChildIndex(listPos),
                    expandableList.getExpandableGroupItemCount(listPos));
        }
    }

    public boolean isChildChecked(ExpandableListPosition listPos) {
        ExpandableGroup group = expandableList.getExpandableGroup(listPos);
        return group instanceof CheckedExpandableGroup
                && ((CheckedExpandableGroup) group).isChildChecked(listPos.childPos);
    }

    public void clearCheckStates() {
        if (expandableList.groups == null) {
            return;
        }
        for (ExpandableGroup group : expandableList.groups) {
            if (group instanceof CheckedExpandableGroup) {
                ((CheckedExpandableGroup) group).clearSelections();
            }
        }
    }
}
