/*
 * Stand-in for the expandable check RecyclerView library (expandable groups whose children can be
 * checked):
 * told by a child holder that its row was clicked and its checkable toggled.
 */
package com.thoughtbot.expandablecheckrecyclerview.listeners;

import android.view.View;

public interface OnChildCheckChangedListener {

    void onChildCheckChanged(View view, boolean checked, int flatPos);
}
