/*
 * Stand-in for the expandable check RecyclerView library (expandable groups whose children can be
 * checked):
 * the holder of a child row with a Checkable view. A click on the row toggles the Checkable and
 * reports the new state with the row's position.
 */
package com.thoughtbot.expandablecheckrecyclerview.viewholders;

import android.view.View;
import android.widget.Checkable;

import com.thoughtbot.expandablecheckrecyclerview.listeners.OnChildCheckChangedListener;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

public abstract class CheckableChildViewHolder extends ChildViewHolder implements View.OnClickListener {

    private OnChildCheckChangedListener listener;

    public CheckableChildViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    /**
     * 绑定时设置勾选状态
     */
    public void onBindViewHolder(int flatPos, boolean checked) {
        Checkable checkable = getCheckable();
        if (checkable != null) {
            checkable.setChecked(checked);
        }
    }

    @Override
    public void onClick(View v) {
        Checkable checkable = getCheckable();
        if (checkable == null) {
            return;
        }
        checkable.toggle();
        if (listener != null) {
            listener.onChildCheckChanged(v, checkable.isChecked(), getAdapterPosition());
        }
    }

    public void setOnChildCheckedListener(OnChildCheckChangedListener listener) {
        this.listener = listener;
    }

    public abstract Checkable getCheckable();
}
