/*
 * Renders friend requests and group-join requests as list rows and passes the agree action to an
 * OnAgreeListener. A request with an empty group id is treated as a friend request, and otherwise
 * as a request to join the named group. Status 3 marks a request as already agreed and replaces
 * the agree button with the agreed label and date. Tapping anywhere on the row opens
 * DetailActivity for the requesting user.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.contacts.DetailActivity;
import com.bratanor.xst.model.NewFriend;
import com.bratanor.ygbase.YGBaseAdapter;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.List;

public class NewFriendAdapter extends YGBaseAdapter<NewFriend> {
    public interface OnAgreeListener {
        void onAgree(NewFriend newFriend);
    }

    private OnAgreeListener mOnAgreeListener;

    public NewFriendAdapter(Context context, List<NewFriend> data,
                            OnAgreeListener onAgreeListener) {
        super(context, data);
        mOnAgreeListener = onAgreeListener;
    }

    @Override
    protected View getViewForData(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is nothing to recycle, so the row is inflated and its
        // holder cached in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_friend, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NewFriend info = getItem(position);
        ImageLoaderUtils.displayHead(mContext, info.getHeadUrl(),
                holder.mIvHead, info.getRoleId());
        holder.mTvUsername.setText(info.getUsername());
        // status 3 = request already agreed
        String time = (info.getStatus() == 3) ? ""
                : info.getDateStamp().split(" ")[0];

        // An empty group id selects the friend-request text; otherwise the group name and time
        // fill the join-group text. In both cases time holds only the text before the first space
        // in the date stamp, and it is blank for agreed requests.
        if (StringUtil.isEmpty(info.getGroupId())) {
            holder.mTvTime.setText(mContext.getString(R.string.ask_for_friend, time));
            // The reason line is shown only when a reason exists and is hidden otherwise, so a
            // recycled row drops the previous reason.
            if (!StringUtil.isEmpty(info.getReason())) {
                holder.mTvReason.setText(info.getReason());
                holder.mTvReason.setVisibility(View.VISIBLE);
            } else {
                holder.mTvReason.setVisibility(View.GONE);
            }
        } else {
            holder.mTvTime.setText(mContext
                    .getString(R.string.ask_for_join_group, info.getGroupName(),
                            time));
            // This VISIBLE is overridden by the check below, which hides the line when there is no
            // reason.
            holder.mTvReason.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(info.getReason())) {
                holder.mTvReason.setText(info.getReason());
                holder.mTvReason.setVisibility(View.VISIBLE);
            } else {
                holder.mTvReason.setVisibility(View.GONE);
            }
        }
        if (info.getStatus() == 3) {
            holder.mBtnAgree.setVisibility(View.GONE);
            holder.mTvAgreed.setVisibility(View.VISIBLE);
            // Only the part of the agreed stamp before its first space is shown.
            String agreedTime = info.getAgreedDateStamp().split(" ")[0];
            holder.mTvAgreedTime.setText(agreedTime);
            holder.mTvAgreedTime.setVisibility(View.VISIBLE);
        } else {
            holder.mBtnAgree.setVisibility(View.VISIBLE);
            holder.mTvAgreed.setVisibility(View.GONE);
            holder.mTvAgreedTime.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind, so both clicks act on the item that this row
        // shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailActivity.start(mContext, info.getUserId(), null);
            }
        });
        holder.mBtnAgree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener may be null, in which case the agree button does nothing.
                if (mOnAgreeListener != null) {
                    mOnAgreeListener.onAgree(info);
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
        ImageView mIvHead;
        TextView mTvUsername;
        TextView mTvTime;
        TextView mTvReason;
        Button mBtnAgree;
        TextView mTvAgreed;
        TextView mTvAgreedTime;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
