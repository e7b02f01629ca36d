/*
 * Stand-in for the expandable RecyclerView library (groups that expand to show their children):
 * the holder of a group row. A click on the row toggles the group, then expand() or collapse() is
 * called so subclasses can show the new state (e.g. turn an arrow); they are also called on every
 * bind with the group's current state.
 */
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;

public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnGroupClickListener listener;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
            if (listener.onGroupClick(position)) {
                expand();
            } else {
                collapse();
            }
        }
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    /**
     * 分组展开时调用，子类可覆盖以更新界面
     */
    public void expand() {
    }

    /**
     * 分组折叠时调用，子类可覆盖以更新界面
     */
    public void collapse() {
    }
}
