/*
 * Shows a group's members as a RecyclerView list followed by one add tile. The item count is the
 * data size plus one, and the view type is member for positions inside the data and add for the
 * last position; creation and binding both branch on that type. Member rows show the head image
 * and display name. Taps on a row's remove button or on the add button go to the Callback given at
 * construction.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.xst.R;
import com.bratanor.xst.model.GroupMemberInfo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 群管理员/成员 adapter, 末尾为添加按钮
 */
public class GroupManageAdapter extends YGRecyclerViewAdapter<RecyclerView.ViewHolder, GroupMemberInfo> {

    private static final int TYPE_MEMBER = 0;
    private static final int TYPE_ADD = 1;
    private Context mContext;
    private Callback mCallback;

    /**
     * Receives tile actions from bound rows; onRemove gets the member whose remove button was
     * tapped, and onAdd takes no argument.
     */
    public interface Callback {
        void onRemove(GroupMemberInfo data);//踢人

        void onAdd();//添加
    }

    public GroupManageAdapter(Context context, List<GroupMemberInfo> dataList, Callback callback) {
        super(dataList);
        mContext = context;
        mCallback = callback;
    }

    @Override
    protected int getItemCountForData() {
        // The extra slot holds the add tile, so an empty member list still shows one item.
        return super.getItemCountForData() + 1;
    }

    @Override
    protected int getItemViewTypeForData(int position) {
        // With 3 members, positions 0 to 2 are members and position 3 is the add tile.
        return position < super.getItemCountForData() ? TYPE_MEMBER : TYPE_ADD;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            // An unknown view type falls through to the member layout, so viewHolder is always
            // assigned before the return.
            default:
            case TYPE_MEMBER: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_manage, parent, false);
                viewHolder = new MemberViewHolder(view);
            }
            break;
            case TYPE_ADD: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_manage_add, parent, false);
                viewHolder = new AddAdminViewHolder(view);
            }
            break;
        }
        return viewHolder;
    }

    @Override
    protected void onBindViewHolderForData(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is worked out again from the position; the cast below holds because
        // onCreateViewHolderForData picked the holder class by the same type.
        if (TYPE_ADD == getItemViewTypeForData(position)) {
            ((AddAdminViewHolder) viewHolder).mBtnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallback.onAdd();
                }
            });
        } else {
            MemberViewHolder memberViewHolder = (MemberViewHolder) viewHolder;
            // Here position is below the data size, so it indexes mDataList directly; member is
            // final so the listener sends the member bound now, not one bound later.
            final GroupMemberInfo member = mDataList.get(position);

            ImageLoaderUtils.displayHead(mContext, member.getHeadUrl(), memberViewHolder.mIvHead, member.getRoleId());
            memberViewHolder.mTvName.setText(member.getMemberDisplayName());

            memberViewHolder.mIbRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallback.onRemove(member);
                }
            });
        }
    }

    static class AddAdminViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.btn_add)
        Button mBtnAdd;

        AddAdminViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    static class MemberViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_head)
        ImageView mIvHead;
        @InjectView(R.id.tv_name)
        TextView mTvName;
        @InjectView(R.id.ib_remove)
        ImageButton mIbRemove;

        MemberViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

}
