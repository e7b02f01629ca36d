/*
 * Shows groups of selectable filter options in a RecyclerView. Each group may have a title row,
 * followed by one row per option. Subclasses build GroupItem objects and pass them to
 * addGroupItem. getDataIndex maps a flat adapter position to a group index and a child index, and
 * counting, view typing and binding all go through it. Clicks change only each ChildItem's
 * temporary state and report through Callback.onChange. done() commits that state and reports the
 * whole selection through onDone, cancel() drops it, and reset() reloads the defaults from each
 * GroupItem. Multi-choice groups keep an extra "all" item at index 0 of their list.
 */
package com.bratanor.xst.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseFilterAdapter extends YGRecyclerViewAdapter<BaseFilterAdapter.ViewHolder, Void> {
    /**
     * These are the view types returned by getItemViewTypeForData. TYPE_GROUP rows use the section
     * layout and get 3 spans in getSpanSize.
     */
    protected static final int TYPE_GROUP = 1;
    protected static final int TYPE_CHILD = 2;
    /**
     * Groups in display order. The list index is the groupIndex passed to Callback and the key in
     * the map built by done().
     */
    protected List<GroupItem> mDataList = new ArrayList<>();
    private Callback mCallback;

    public BaseFilterAdapter(Callback callback) {
        super(null);
        this.mCallback = callback;
    }

    /**
     * Null groups and groups whose child list ListUtils reports as empty are not added, so they
     * never take positions or show a title.
     */
    protected void addGroupItem(GroupItem groupItem) {
        if (groupItem != null && !ListUtils.isEmpty(groupItem.mList)) {
            mDataList.add(groupItem);
        }
    }

    /**
     * One holder type serves both title rows and option rows. Both layouts must contain
     * R.id.tv_name, because injection requires that view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_CHILD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_filter, parent, false);
                return new ViewHolder(view);
            case TYPE_GROUP:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_filter_section, parent, false);
                return new ViewHolder(view);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolderForData(final ViewHolder holder, int position) {
        // dataIndex is final so that the click listener keeps this row's group and child indexes.
        // A position outside all groups leaves the holder unbound.
        final int[] dataIndex = getDataIndex(position);
        if (dataIndex == null) {
            return;
        }
        final GroupItem groupItem = mDataList.get(dataIndex[0]);
        int viewType = getItemViewTypeForData(position);
        switch (viewType) {
            case TYPE_GROUP:
                holder.mTvName.setText(groupItem.mTitle);
                break;
            case TYPE_CHILD:
                final ChildItem childItem = groupItem.mList.get(dataIndex[1]);
                holder.mTvName.setText(childItem.mTitle);
                // The shown selection comes from the temporary state when one is set, and from
                // mSelected otherwise.
                holder.mTvName.setSelected(childItem.isSelected());
                // A new listener is set on each bind. Clicks change only mTempSelected, and
                // mSelected stays as it is until done().
                holder.mTvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click inverts what the row currently shows. The blocks below act only
                        // on the cases they test, so clicking the selected item of a single-choice
                        // group, or an "all" item that is already selected, changes nothing.
                        boolean selected = !holder.mTvName.isSelected();
                        // Single-choice group: every item is marked deselected and then this one
                        // selected, so at most one shows as selected. The raw list index is
                        // reported because these groups have no "all" item.
                        if (!groupItem.isMulti() && selected) {
                            for (ChildItem item : groupItem.mList) {
                                item.mTempSelected = 2;
                            }
                            childItem.mTempSelected = 1;
                            notifyDataSetChanged();
                            if (mCallback != null) {
                                mCallback.onChange(dataIndex[0], dataIndex[1], true, false);
                            }
                        }
                        // Multi-choice group where the "all" item is newly chosen: every real
                        // option is deselected, and onChange gets childIndex -1 with isNone true.
                        if (groupItem.isMulti() && dataIndex[1] == 0 && selected) {
                            for (ChildItem item : groupItem.mList) {
                                item.mTempSelected = 2;
                            }
                            childItem.mTempSelected = 1;
                            notifyDataSetChanged();
                            if (mCallback != null) {
                                mCallback.onChange(dataIndex[0], -1, true, true);
                            }
                        } else if (groupItem.isMulti() && dataIndex[1] > 0) {
                            //对多选组别但不是全部的子item
                            if (!selected) {
                                childItem.mTempSelected = 2;
                                //判断是否全部被取消
                                boolean all = true;
                                // The scan starts at 1 to skip the "all" item. It already sees
                                // this child at state 2, so all stays true only when no other real
                                // option is still selected.
                                for (int i = 1; i < groupItem.mList.size(); i++) {
                                    if (groupItem.mList.get(i).isSelected()) {
                                        all = false;
                                        break;
                                    }
                                }
                                if (all) {
                                    //如果全部被取消了，将“全部”item选中
                                    groupItem.mList.get(0).mTempSelected = 1;
                                }
                                notifyDataSetChanged();
                                if (mCallback != null) {
                                    // The reported index is dataIndex[1] - 1, the position among
                                    // the real options. For example, with list [all, a, b] and b
                                    // clicked, it reports 1.
                                    mCallback.onChange(dataIndex[0], dataIndex[1] - 1, false, all);
                                }
                            } else {
                                //选中任一项，将“全部”item取消
                                groupItem.mList.get(0).mTempSelected = 2;
                                childItem.mTempSelected = 1;
                                notifyDataSetChanged();
                                if (mCallback != null) {
                                    // isNone is false because at least this option is now
                                    // selected.
                                    mCallback.onChange(dataIndex[0], dataIndex[1] - 1, true, false);
                                }
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected int getItemCountForData() {
        int count = 0;
        for (GroupItem groupItem : mDataList) {
            if (!TextUtils.isEmpty(groupItem.getGroupTitle())) {
                count++;
            }
            count += groupItem.mList.size();
        }
        return count;
    }

    @Override
    protected int getItemViewTypeForData(int position) {
        // A title row is the only case with child index -1. Every other position, including one
        // past the data, is typed TYPE_CHILD.
        int[] dataIndex = getDataIndex(position);
        if (dataIndex != null) {
            if (dataIndex[1] == -1) {
                if (!TextUtils.isEmpty(mDataList.get(dataIndex[0]).mTitle)) {
                    return TYPE_GROUP;
                }
            }
        }
        return TYPE_CHILD;
    }

    /**
     * Returns 3 for title rows and for the base adapter's waiting, error and empty rows, and 1 for
     * each option row.
     */
    public int getSpanSize(int position) {
        if (getItemViewType(position) == TYPE_WAITING
                || getItemViewType(position) == TYPE_ERROR
                || getItemViewType(position) == TYPE_EMPTY_VIEW
                || getItemViewTypeForData(position) == TYPE_GROUP) {
            return 3;
        }
        return 1;
    }

    /**
     * Walks the groups, spending one position on each titled group's header and then its child
     * count. Example with groups [titled, 2 children] and [untitled, 3 children]: position 0 gives
     * {0, -1}, 2 gives {0, 1}, 3 gives {1, 0}, 5 gives {1, 2}, and 6 or more gives null.
     */
    private int[] getDataIndex(int position) {
        for (int groupPosition = 0; groupPosition < mDataList.size(); groupPosition++) {
            if (!TextUtils.isEmpty(mDataList.get(groupPosition).mTitle)) {
                if (position == 0) {
                    return new int[]{groupPosition, -1};
                }
                position--;
            }
            int size = mDataList.get(groupPosition).mList.size();
            if (position < size) {
                return new int[]{groupPosition, position};
            }
            position -= size;
        }
        return null;
    }

    /**
     * 完成选择
     */
    public void done() {
        //记录选中结果
        Map<Integer, List<Integer>> selectedMap = new LinkedHashMap<>();
        // Each child is committed in turn: a shown selection sets mSelected true, state 2 sets it
        // false, and state 0 leaves it. The temporary state then goes back to 0.
        for (int i = 0; i < mDataList.size(); i++) {
            GroupItem groupItem = mDataList.get(i);
            for (int j = 0; j < groupItem.mList.size(); j++) {
                ChildItem childItem = groupItem.mList.get(j);
                if (childItem.isSelected()) {
                    childItem.mSelected = true;
                    if (groupItem.isMulti() && j == 0) {
                        //多选组别，且选中“全部”item
                        selectedMap.put(i, null);
                    } else {
                        // The key is the group's index in mDataList, and groups with nothing
                        // selected get no key. Indexes of one group collect in ascending order in
                        // one list. For example, a multi-choice group [all, a, b] with b selected
                        // gives [1], and a single-choice group with its second item selected also
                        // gives [1].
                        List<Integer> temp = selectedMap.get(i);
                        if (temp == null) {
                            temp = new ArrayList<>();
                        }
                        if (groupItem.isMulti()) {
                            //多选组别，减去“全部”item的0位置，才是真实的索引
                            temp.add(j - 1);
                        } else if (!groupItem.isMulti()) {
                            temp.add(j);
                        }
                        selectedMap.put(i, temp);
                    }
                }
                if (childItem.mTempSelected == 2) {
                    childItem.mSelected = false;
                }
                childItem.mTempSelected = 0;
            }
        }
        // Rows now redraw from mSelected alone, because every temporary state is 0.
        notifyDataSetChanged();
        if (mCallback != null) {
            mCallback.onDone(selectedMap);
        }
    }

    /**
     * 取消选择
     */
    public void cancel() {
        // Dropping every temporary state makes each row show its committed mSelected again. No
        // callback fires.
        for (GroupItem groupItem : mDataList) {
            for (ChildItem childItem : groupItem.mList) {
                childItem.mTempSelected = 0;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 恢复默认选中
     */
    public void reset() {
        // Builds the indexes 0 to size - 1 so that every group reloads its defaults.
        int[] indexes = new int[mDataList.size()];
        for (int i = 0; i < mDataList.size(); i++) {
            indexes[i] = i;
        }
        reset(indexes);
    }

    /**
     * 恢复指定组别的默认选中
     */
    public void reset(int... groupIndexes) {
        // Indexes at or past the group count are skipped.
        for (int i : groupIndexes) {
            if (i < mDataList.size()) {
                GroupItem groupItem = mDataList.get(i);
                // This stays true only while no real option has a default selection. It then
                // becomes the "all" item's mSelected.
                boolean hasSelected = true;
                for (int j = 0; j < groupItem.mList.size(); j++) {
                    if (j == 0 && groupItem.isMulti()) {
                        //跳过多选组别的“全部”item
                        continue;
                    }
                    ChildItem childItem = groupItem.mList.get(j);
                    // Defaults come from isChildSelected with the real option index, which is j -
                    // 1 in multi-choice groups because list index 0 is the "all" item.
                    childItem.mSelected = groupItem.isChildSelected(groupItem.isMulti() ? j - 1 : j);
                    childItem.mTempSelected = 0;
                    if (childItem.mSelected) {
                        hasSelected = false;
                    }
                }
                if (groupItem.isMulti()) {
                    groupItem.mList.get(0).mSelected = hasSelected;
                }
                // Clears the temporary state of index 0, which the loop skips in multi-choice
                // groups.
                groupItem.mList.get(0).mTempSelected = 0;
            }
        }
        notifyDataListChanged();
    }

    public void clear() {
        mDataList.clear();
        notifyDataListChanged();
    }

    public void remove(int i) {
        // An index at or past the end is ignored, but the change is still notified. Later groups
        // shift down, so their indexes in Callback results change.
        if (i < mDataList.size()) {
            mDataList.remove(i);
        }
        notifyDataListChanged();
    }

    public interface Callback {
        /**
         * 完成选择
         *
         * @param selectedMap 存储了所有选中的index，key为组别position
         */
        void onDone(Map<Integer, List<Integer>> selectedMap);

        /**
         * 任意选择变化
         *
         * @param groupIndex 组别index
         * @param childIndex 子item的index，为-1时表示选中了“全部”
         * @param isSelected 是否被选中
         * @param isNone     是否没有选择，如果是多选没有选择时自动选择“全部”
         */
        void onChange(int groupIndex, int childIndex, boolean isSelected, boolean isNone);
    }

    /**
     * One option row, holding its title, the committed mSelected and an uncommitted change in
     * mTempSelected.
     */
    public static class ChildItem {
        protected CharSequence mTitle;
        protected boolean mSelected;

        /**
         * 当前的临时选中状态
         * 0 表示保留mSelected的状态
         * 1 表示该状态被修改成选中
         * 2 表示该状态被修改成取消（区别于默认状态）
         */
        protected int mTempSelected;

        ChildItem(CharSequence title, boolean selected) {
            mTitle = title;
            mSelected = selected;
        }

        /**
         * 0 uses mSelected, 1 counts as selected, and any other value counts as not selected.
         */
        protected boolean isSelected() {
            switch (mTempSelected) {
                case 0:
                    return mSelected;
                case 1:
                    return true;
                default:
                    return false;
            }
        }
    }

    public abstract static class GroupItem {
        //多选组别的0位置一定是“全部”的选中情况
        protected List<ChildItem> mList;
        protected CharSequence mTitle;

        /**
         * @param selectData child的数据
         */
        GroupItem(List selectData) {
            // The abstract methods are called here, before any subclass constructor body runs, so
            // their implementations must not rely on fields that such a body sets.
            mTitle = getGroupTitle();
            if (selectData != null) {
                // Only selectData's size is used. Each row's title and default selection come from
                // getChildTitle(i) and isChildSelected(i). With null data, mList stays null.
                mList = new ArrayList<>(selectData.size());
                boolean all = true;
                for (int i = 0; i < selectData.size(); i++) {
                    mList.add(new ChildItem(getChildTitle(i), isChildSelected(i)));
                    if (isChildSelected(i)) {
                        all = false;
                    }
                }
                // The "all" item is inserted after the loop, which shifts the real options to
                // indexes 1 to n. It starts selected only when no real option is selected by
                // default.
                if (isMulti()) {
                    mList.add(0, new ChildItem("全部", all));
                }
            }
        }

        /**
         * 组别标题
         */
        protected abstract CharSequence getGroupTitle();

        /**
         * Both methods take the real option index 0 to n-1, which does not count the "all" item.
         * reset() passes j - 1 for multi-choice groups.
         */
        protected abstract CharSequence getChildTitle(int i);

        protected abstract boolean isChildSelected(int i);

        /**
         * 是否多选
         */
        protected abstract boolean isMulti();
    }
}
