/*
 * Stand-in for the expandable check RecyclerView library (expandable groups whose children can be
 * checked):
 * the adapter. Child rows bind their Checkable from the group's check state; a click on a child
 * updates that state by the group's rule, redraws the group's children and then tells the
 * OnCheckChildClickListener.
 */
package com.thoughtbot.expandablecheckrecyclerview;

import android.view.View;
import android.view.ViewGroup;

import com.thoughtbot.expandablecheckrecyclerview.listeners.OnCheckChildClickListener;
import com.thoughtbot.expandablecheckrecyclerview.listeners.OnChildCheckChangedListener;
import com.thoughtbot.expandablecheckrecyclerview.listeners.OnChildrenCheckStateChangedListener;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public abstract class CheckableChildRecyclerViewAdapter<GVH extends GroupViewHolder, CCVH extends CheckableChildViewHolder>
        extends ExpandableRecyclerViewAdapter<GVH, CCVH>
        implements OnChildCheckChangedListener, OnChildrenCheckStateChangedListener {

    private final ChildCheckController childCheckController;
    private OnCheckChildClickListener childClickListener;

    public CheckableChildRecyclerViewAdapter(List<? extends CheckedExpandableGroup> groups) {
        super(groups);
        childCheckController = new ChildCheckController(expandableList, this);
    }

    @Override
    public CCVH onCreateChildViewHolder(ViewGroup parent, int viewType) {
        CCVH holder = onCreateCheckChildViewHolder(parent, viewType);
        holder.setOnChildCheckedListener(this);
        return holder;
    }

    @Override
    public void onBindChildViewHolder(CCVH holder, int flatPosition, ExpandableGroup group, int childIndex) {
        ExpandableListPosition listPos = expandableList.getUnflattenedPosition(flatPosition);
        holder.onBindViewHolder(flatPosition, childCheckController.isChildChecked(listPos));
        onBindCheckChildViewHolder(holder, flatPosition, (CheckedExpandableGroup) group, childIndex);
    }

    @Override
    public void onChildCheckChanged(View view, boolean checked, int flatPos) {
        // A negative position, such as RecyclerView.NO_POSITION (-1) from getAdapterPosition,
        // returns here before the check state or the listener is touched; the library's adapter
        // has no such check and unflattens whatever position it is given.
        if (flatPos < 0) {
            return;
        }
        ExpandableListPosition listPos = expandableList.getUnflattenedPosition(flatPos);
        childCheckController.onChildCheckChanged(checked, listPos);
        if (childClickListener != null) {
            childClickListener.onCheckChildCLick(view, checked,
                    (CheckedExpandableGroup) expandableList.getExpandableGroup(listPos), listPos.childPos);
        }
    }

    public void setChildClickListener(OnCheckChildClickListener listener) {
        childClickListener = listener;
    }

    /**
     * 清除所有分组的勾选，并刷新展开分组的子项
     */
    public void clearChoices() {
        childCheckController.clearCheckStates();
        List<ExpandableGroup> groups = getGroups();
        if (groups == null) {
            return;
        }
        for (int i = 0; i < groups.size(); i++) {
            if (expandableList.isGroupExpanded(i) && groups.get(i).getItemCount() > 0) {
                notifyItemRangeChanged(expandableList.getFlattenedFirstChildIndex(i), groups.get(i).getItemCount());
            }
        }
    }

    @Override
    public void updateChildrenCheckState(int firstChildFlattenedIndex, int numChildren) {
        notifyItemRangeChanged(firstChildFlattenedIndex, numChildren);
    }

    public abstract CCVH onCreateCheckChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCheckChildViewHolder(CCVH holder, int flatPosition, CheckedExpandableGroup group, int childIndex);
}
