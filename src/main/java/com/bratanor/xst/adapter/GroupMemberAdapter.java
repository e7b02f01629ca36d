/*
 * Lists a group's members in a RecyclerView, filtered by a search string, followed by up to two
 * tiles for adding and removing members. The full list stays in mMemberList. filterData rebuilds
 * the shown mDataList from it, and notifyDataListChanged runs that filter before refreshing, so a
 * new search or changed members appear only after that call. Every row uses one layout: member
 * rows show head, name and a badge and open the detail screen when tapped. Positions past the
 * filtered data hide those views and show one operate icon wired to OperateCallback. setCanAdd and
 * setCanKick decide which tiles exist.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.contacts.DetailActivity;
import com.bratanor.xst.model.GroupMemberInfo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends YGRecyclerViewAdapter<GroupMemberAdapter.ViewHolder, GroupMemberInfo> {

    private Context mContext;
    /**
     * Unfiltered member list from the caller; filterData reads it on each call, so changes made to
     * it show after notifyDataListChanged.
     */
    private List<GroupMemberInfo> mMemberList;
    private List<String> mMutedIdList;
    private OperateCallback mCallback;

    private boolean mCanAdd;
    private boolean mCanKick;

    private String mSearch;

    public GroupMemberAdapter(Context context, List<GroupMemberInfo> memberList, List<String> mutedIdList, OperateCallback callback) {
        // The base adapter gets a new empty list, which filterData fills from memberList.
        super(new ArrayList<GroupMemberInfo>());
        mContext = context;
        mMemberList = memberList;
        mMutedIdList = mutedIdList;
        mCallback = callback;
        mIconErr = 0;
        filterData();
    }

    private void filterData(){
        //根据Search过滤
        mDataList.clear();
        for (int i = 0; i < mMemberList.size(); i++) {
            GroupMemberInfo data = mMemberList.get(i);
            // When StringUtil.isEmpty reports mSearch as empty, every member is kept. Otherwise a
            // member stays if its display name or member name contains the search text, compared
            // case-sensitively: "an" keeps "Dan" but not "ANNA".
            if (!StringUtil.isEmpty(mSearch)) {
                boolean bool = (data.getMemberDisplayName() != null && data.getMemberDisplayName().contains(mSearch));
                bool |= (data.getMemberName() != null && data.getMemberName().contains(mSearch));
                if (!bool) {
                    continue;
                }
            }
            mDataList.add(data);
        }
    }

    /**
     * Stores the new search text, then refilters and refreshes in one call.
     */
    public void notifyDataListChanged(String search){
        mSearch = search;
        notifyDataListChanged();
    }

    @Override
    public void notifyDataListChanged() {
        // Filter first so the base refresh already sees the new mDataList.
        filterData();
        super.notifyDataListChanged();
    }

    /**
     * Like setCanKick, this changes the tile count without refreshing; call notifyDataListChanged
     * afterwards for the list to update.
     */
    public void setCanAdd(boolean canAdd) {
        mCanAdd = canAdd;
    }

    public void setCanKick(boolean canKick) {
        mCanKick = canKick;
    }

    public void removeWaitingIcon(){
        mIconWaiting = 0;
    }

    @Override
    protected int getItemCountForData() {
        // Example: 5 filtered members with both flags set give 7 items, with the add tile at
        // position 5 and the remove tile at 6.
        int count = super.getItemCountForData();
        if (mCanAdd) {
            count++;
        }
        if (mCanKick) {
            count++;
        }
        return count;
    }

    @Override
    protected ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolderForData(ViewHolder holder, int position) {
        // Positions at or past the filtered size are operation tiles.
        if (position >= mDataList.size()) {
            bindOperate(holder, position);
        } else {
            final GroupMemberInfo member = mDataList.get(position);

            ImageLoaderUtils.displayHead(mContext, member.getHeadUrl(), holder.mIvHead, member.getRoleId());
            // One holder type serves both member rows and operation tiles, so each branch sets
            // every view's visibility itself.
            holder.mIvHead.setVisibility(View.VISIBLE);

            // Affiliation 1 shows ic_group_owner and 2 shows ic_group_admin. Only other members
            // get ic_group_mute when their id is in mMutedIdList, so a muted member with
            // affiliation 1 still shows the owner badge.
            if (member.getAffiliation() == 1) {
                holder.mIvAffiliation.setVisibility(View.VISIBLE);
                holder.mIvAffiliation.setImageResource(R.drawable.ic_group_owner);
            } else if (member.getAffiliation() == 2) {
                holder.mIvAffiliation.setVisibility(View.VISIBLE);
                holder.mIvAffiliation.setImageResource(R.drawable.ic_group_admin);
            } else if (mMutedIdList != null && mMutedIdList.contains(member.getMemberId())) {
                holder.mIvAffiliation.setVisibility(View.VISIBLE);
                holder.mIvAffiliation.setImageResource(R.drawable.ic_group_mute);
            } else {
                holder.mIvAffiliation.setVisibility(View.GONE);
            }
            holder.mTvName.setText(member.getMemberDisplayName());
            holder.mTvName.setVisibility(View.VISIBLE);

            // Removes any add or remove listener that an operation tile left on this reused
            // holder.
            holder.mIvOperate.setOnClickListener(null);
            holder.mIvOperate.setVisibility(View.GONE);

            final String uid = member.getMemberId();
            ((ViewGroup) holder.mIvHead.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DetailActivity.start(mContext, uid, member.getGroupId());
                }
            });
        }
    }

    private void bindOperate(ViewHolder holder, int position) {
        holder.mIvHead.setVisibility(View.GONE);
        holder.mIvAffiliation.setVisibility(View.GONE);
        holder.mTvName.setVisibility(View.GONE);
        holder.mIvOperate.setVisibility(View.VISIBLE);
        // Clears any member detail listener left from a member tile.
        ((ViewGroup) holder.mIvHead.getParent()).setOnClickListener(null);

        // Add takes the first slot after the data and remove the next one; when only kick is
        // allowed, remove takes the first slot. Example: 4 members with both flags put add at 4
        // and remove at 5.
        if (mCanAdd && position == mDataList.size()) {
            holder.mIvOperate.setImageResource(R.drawable.btn_add_group_member);
            holder.mIvOperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallback.onAdd();
                }
            });
        } else if ((mCanKick && mCanAdd && position == mDataList.size() + 1) ||
                (mCanKick && !mCanAdd && position == mDataList.size())) {
            holder.mIvOperate.setImageResource(R.drawable.btn_remove_group_member);
            holder.mIvOperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallback.onDelete();
                }
            });
        }
    }

    /**
     * Receives taps on the add and remove tiles; neither method is given a member.
     */
    public interface OperateCallback {
        void onAdd();

        void onDelete();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_head)
        ImageView mIvHead;
        @InjectView(R.id.tv_name)
        TextView mTvName;
        @InjectView(R.id.iv_operate)
        ImageView mIvOperate;
        @InjectView(R.id.iv_affiliation)
        ImageView mIvAffiliation;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

}
