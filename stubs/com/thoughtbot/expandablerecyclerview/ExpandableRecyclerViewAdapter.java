/*
 * Stand-in for the expandable RecyclerView library (groups that expand to show their children):
 * the adapter. Each group is one row; an expanded group is followed by one row per child. Clicking
 * a group row (or toggleGroup) expands or collapses it. Groups start collapsed.
 */
package com.thoughtbot.expandablerecyclerview;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableList;
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnGroupClickListener {

    private static final String EXPAND_STATE_MAP = "expandable_recyclerview_adapter_expand_state_map";

    protected ExpandableList expandableList;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.expandableList = new ExpandableList(groups);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ExpandableListPosition.GROUP:
                GVH gvh = onCreateGroupViewHolder(parent, viewType);
                gvh.setOnGroupClickListener(this);
                return gvh;
            case ExpandableListPosition.CHILD:
                return onCreateChildViewHolder(parent, viewType);
            default:
                throw new IllegalArgumentException("viewType is not valid");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExpandableListPosition listPos = expandableList.getUnflattenedPosition(position);
        ExpandableGroup group = expandableList.getExpandableGroup(listPos);
        if (listPos.type == ExpandableListPosition.GROUP) {
            onBindGroupViewHolder((GVH) holder, position, group);
            if (isGroupExpanded(group)) {
                ((GVH) holder).expand();
            } else {
                ((GVH) holder).collapse();
            }
        } else {
            onBindChildViewHolder((CVH) holder, position, group, listPos.childPos);
        }
    }

    @Override
    public int getItemCount() {
        return expandableList.getVisibleItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return expandableList.getUnflattenedPosition(position).type;
    }

    /**
     * 分组行被点击：切换展开状态
     *
     * @return 切换后是否展开
     */
    @Override
    public boolean onGroupClick(int flatPos) {
        // This stub returns the state after the toggle, true when the group is now expanded, and
        // GroupViewHolder expands on true. The library returns the opposite, true when the click
        // collapsed the group, and its GroupViewHolder collapses on true.
        return toggleGroup(flatPos);
    }

    /**
     * 切换平铺位置flatPos处分组的展开状态
     *
     * @return 切换后是否展开
     */
    public boolean toggleGroup(int flatPos) {
        ExpandableListPosition listPos = expandableList.getUnflattenedPosition(flatPos);
        return toggleGroupAt(listPos.groupPos);
    }

    public boolean toggleGroup(ExpandableGroup group) {
        int index = expandableList.groups.indexOf(group);
        if (index < 0) {
            return false;
        }
        return toggleGroupAt(index);
    }

    private boolean toggleGroupAt(int groupIndex) {
        int groupFlatPos = expandableList.getFlattenedGroupIndex(groupIndex);
        int childCount = expandableList.groups.get(groupIndex).getItemCount();
        if (expandableList.isGroupExpanded(groupIndex)) {
            expandableList.setGroupExpanded(groupIndex, false);
            notifyItemChanged(groupFlatPos);
            if (childCount > 0) {
                notifyItemRangeRemoved(groupFlatPos + 1, childCount);
            }
            return false;
        } else {
            expandableList.setGroupExpanded(groupIndex, true);
            notifyItemChanged(groupFlatPos);
            if (childCount > 0) {
                notifyItemRangeInserted(groupFlatPos + 1, childCount);
            }
            return true;
        }
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        return expandableList.isGroupExpanded(expandableList.groups.indexOf(group));
    }

    /**
     * 适配器使用中的分组列表（同一实例，可原地修改后刷新）
     */
    public List<ExpandableGroup> getGroups() {
        return expandableList.groups;
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBooleanArray(EXPAND_STATE_MAP, expandableList.expandedGroupIndexes);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null || !savedInstanceState.containsKey(EXPAND_STATE_MAP)) {
            return;
        }
        boolean[] state = savedInstanceState.getBooleanArray(EXPAND_STATE_MAP);
        if (state != null) {
            expandableList.expandedGroupIndexes = state;
            notifyDataSetChanged();
        }
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);
}
