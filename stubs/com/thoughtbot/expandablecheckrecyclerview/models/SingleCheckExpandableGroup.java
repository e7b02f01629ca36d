/*
 * Stand-in for the expandable check RecyclerView library (expandable groups whose children can be
 * checked):
 * a group in which at most one child is checked: checking a child unchecks the others.
 */
package com.thoughtbot.expandablecheckrecyclerview.models;

import java.util.List;

public class SingleCheckExpandableGroup extends CheckedExpandableGroup {

    public SingleCheckExpandableGroup(String title, List items) {
        super(title, items);
    }

    @Override
    public void onChildClicked(int childIndex, boolean checked) {
        if (checked) {
            clearSelections();
            checkChild(childIndex);
        } else {
            unCheckChild(childIndex);
        }
    }
}
