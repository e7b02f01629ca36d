/*
 * Stand-in for the expandable check RecyclerView library (expandable groups whose children can be
 * checked):
 * told when a child row is clicked, after its check state changed.
 */
package com.thoughtbot.expandablecheckrecyclerview.listeners;

import android.view.View;

import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;

public interface OnCheckChildClickListener {

    void onCheckChildCLick(View v, boolean checked, CheckedExpandableGroup group, int childIndex);
}
