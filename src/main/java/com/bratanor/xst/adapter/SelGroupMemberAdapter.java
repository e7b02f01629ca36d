/*
 * Lists group members for selection, filtered by search text and marked from mCbMap. filterData
 * copies the members whose display name or member name contains the search into mDataList. It runs
 * in the constructor and on every notifyDataListChanged. A row tap edits mCbMap directly and
 * reports the change through Callback. In single-choice mode it also clears other selections and
 * refreshes the whole list. Map lookups depend on how GroupMemberInfo defines equality and
 * hashing.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.model.GroupMemberInfo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选择群成员列表
 */
public class SelGroupMemberAdapter extends YGRecyclerViewAdapter<SelGroupMemberAdapter.ViewHolder, GroupMemberInfo> {
    private Context mContext;
    /** 显示群成员列表 */
    private List<GroupMemberInfo> mMemberList;
    /** 是否是多选状态，否则单选 */
    private boolean mMultiChoice;
    /** 选择状态 值：1选中状态，2不能操作，其余为默认状态 */
    private Map<GroupMemberInfo, Integer> mCbMap;
    private Callback mCallback;
    private String mSearch;

    public SelGroupMemberAdapter(Context context, List<GroupMemberInfo> memberList, boolean multiChoice, Map<GroupMemberInfo, Integer> cbMap, Callback callback) {
        // The adapter starts with an empty list; filterData fills mDataList from mMemberList
        // straight away.
        super(new ArrayList<GroupMemberInfo>());
        this.mContext = context;
        this.mMemberList = memberList;
        this.mMultiChoice = multiChoice;
        this.mCbMap = cbMap;
        this.mCallback = callback;
        filterData();
    }

    /**
     * Rebuilds the visible list in mMemberList order, so positions change whenever the search text
     * changes.
     */
    private void filterData() {
        mDataList.clear();
        for (int i = 0; i < mMemberList.size(); i++) {
            GroupMemberInfo memberInfo = mMemberList.get(i);
            // An empty search shows every member. Otherwise this is a case-sensitive substring
            // match, and null names never match.
            if (StringUtil.isEmpty(mSearch) || (memberInfo.getMemberDisplayName() != null && memberInfo.getMemberDisplayName().contains(mSearch))
                    || (memberInfo.getMemberName() != null && memberInfo.getMemberName().contains(mSearch))) {
                mDataList.add(memberInfo);
            }
        }
    }

    public void notifyDataListChanged(String search) {
        mSearch = search;
        notifyDataListChanged();
    }

    /**
     * Every refresh refilters first, so calls from outside and from the single-choice click both
     * pick up mSearch and mMemberList changes.
     */
    @Override
    public void notifyDataListChanged() {
        filterData();
        super.notifyDataListChanged();
    }

    @Override
    protected ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sel_group_member, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolderForData(final ViewHolder holder, int position) {
        final GroupMemberInfo member = mDataList.get(position);
        //显示选中状态
        holder.mCheckBox.setChecked(mCbMap.containsKey(member) && mCbMap.get(member) == 1);
        //2不能操作
        holder.mCheckBox.setEnabled(!(mCbMap.containsKey(member) && mCbMap.get(member) == 2));
        //显示头像
        ImageLoaderUtils.displayHead(mContext, member.getHeadUrl(), holder.mIvHead, member.getRoleId());
        holder.mTvName.setText(member.getMemberDisplayName());
        ((ViewGroup) holder.mIvHead.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!holder.mCheckBox.isEnabled()) {
                    return;
                }
                if (holder.mCheckBox.isChecked()) {
                    holder.mCheckBox.setChecked(false);
                    // Unchecking removes the entry, returning the member to the default state
                    // rather than storing 0.
                    mCbMap.remove(member);
                    mCallback.onSelectChange(member, false);
                } else {
                    if (mMultiChoice) {
                        holder.mCheckBox.setChecked(true);
                        mCbMap.put(member, 1);
                        mCallback.onSelectChange(member, true);
                    } else {//单选：移除状态为1的成员，再选中当前成员
                        // Only state-1 entries are removed, so locked members (state 2) keep their
                        // state. For example, {A:1, C:2} plus a tap on B becomes {C:2, B:1}.
                        Iterator<Map.Entry<GroupMemberInfo, Integer>> iterator = mCbMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().getValue() == 1) {
                                iterator.remove();
                            }
                        }
                        mCbMap.put(member, 1);
                        // A full refresh is needed because the previously checked row may be
                        // anywhere in the list and must be redrawn unchecked.
                        notifyDataListChanged();
                        mCallback.onSelectChange(member, true);
                    }
                }
            }
        });
    }

    public interface Callback {
        /**
         * 选择状态改变回调
         * @param member    改变的成员
         * @param isChecked true选中，false未选中
         */
        void onSelectChange(GroupMemberInfo member, boolean isChecked);
    }

    /**
     * ButterKnife.inject fills the three annotated fields by id when the holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.cb_member)
        CheckBox mCheckBox;
        @InjectView(R.id.iv_head)
        ImageView mIvHead;
        @InjectView(R.id.tv_name)
        TextView mTvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

}
