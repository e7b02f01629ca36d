/*
 * Turns each ConversationVo into a list row showing an avatar, a name, remind tags, a last-message
 * preview, an unread badge and a time. getViewForData reuses row views through a ViewHolder kept
 * as the view's tag. It fills the row from the user, group and chat parts of the conversation, and
 * sends taps and long presses to the Callback. sort reorders a caller's list with the comparator
 * built in the constructor, which puts pinned conversations first.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.util.DateUtil;
import com.bratanor.util.EmotionUtil;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.model.ChatInfo;
import com.bratanor.xst.model.ConversationVo;
import com.bratanor.xst.model.GroupInfo;
import com.bratanor.xst.model.UserVo;
import com.bratanor.ygbase.YGBaseAdapter;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * mCallback receives every click and long click. mComparator is built once and reused by sort.
 */
public class MsgAdapter extends YGBaseAdapter<ConversationVo> {
    private Callback mCallback;
    private Comparator<ConversationVo> mComparator;

    public MsgAdapter(Context context, List<ConversationVo> dataList, Callback callback) {
        super(context, dataList);
        this.mCallback = callback;
        // Sets the inherited mStrEmpty text for this adapter.
        mStrEmpty = "暂无消息";
        mComparator = new Comparator<ConversationVo>() {
            @Override
            public int compare(ConversationVo lhs, ConversationVo rhs) {
                // A zero stickyOnTop sorts after any positive one, so pinned conversations come
                // first.
                if (lhs.getStickyOnTop() == 0 && rhs.getStickyOnTop() > 0) {
                    return 1;
                } else if (lhs.getStickyOnTop() > 0 && rhs.getStickyOnTop() == 0) {
                    return -1;
                }
                // Otherwise the order is descending by stickyOnTop. For example, lhs 5 and rhs 9
                // give diff 4, which returns 1, so rhs comes first. Two zeros give 0, and the
                // stable Collections.sort keeps their existing order. The sign is mapped to -1/0/1
                // instead of being cast.
                long diff = rhs.getStickyOnTop() - lhs.getStickyOnTop();
                return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
            }
        };
    }

    /**
     * Sorts the given list in place. Callers must still refresh the adapter to show the new order.
     */
    public void sort(List<ConversationVo> list) {
        Collections.sort(list, mComparator);
    }

    @Override
    protected View getViewForData(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row. The row is inflated and its children
        // are looked up once into a holder stored as the tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_msg, parent, false);
            holder = new ViewHolder();
            holder.mIvHead = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.mTvRemind = (TextView) convertView.findViewById(R.id.tv_remind);
            holder.mTvMsg = (TextView) convertView.findViewById(R.id.tv_msg);
            holder.mTvUnread = (TextView) convertView.findViewById(R.id.tv_unread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ConversationVo convVo = getItem(position);
        UserVo userVo = convVo.getUserVo();
        GroupInfo group = convVo.getGroupInfo();
        // A user conversation takes priority for the avatar and name. The group is only used when
        // there is no userVo, though it is still checked later for the sender prefix.
        if (userVo != null) {
            ImageLoaderUtils.displayHead(mContext, userVo.getHeadUrl(), holder.mIvHead, userVo.getRoleId());
            holder.mTvName.setText(userVo.getDisplayName());
        } else if (group != null) {
            handleGroup(group, holder);

        }

        // Both flags give "[有人@我][群聊强提醒]". With neither flag the text is empty, which also clears
        // text left on a recycled row.
        StringBuilder sb = new StringBuilder();
        if (convVo.isAtMe()) {
            sb.append("[有人@我]");
        }
        if (convVo.isStrongRemind()) {
            sb.append("[群聊强提醒]");
        }
        holder.mTvRemind.setText(sb.toString());
        ChatInfo chatInfo = convVo.getChatInfo();
        if (chatInfo != null) {
            // The builder is reused, so it must be emptied here or the preview would start with
            // the remind tags.
            sb.delete(0, sb.length());
            // Media type 7 shows getNoticeCnt() as-is, with no sender prefix and no emotion
            // parsing.
            if (7 == chatInfo.getMediaType()) {
                holder.mTvMsg.setText(chatInfo.getNoticeCnt());
            } else {
                // In a group conversation, a message from someone other than the current user gets
                // a "name:" prefix. The user's own messages get none.
                if (group != null && !CurrUserData.getInstance().getUserID().equals(chatInfo.getUserId())) {      //群聊
                    sb.append(chatInfo.getUsername()).append(":");
                }
                sb.append(chatInfo.getContent());
                holder.mTvMsg.setText(EmotionUtil.parseEmotion(mContext, holder.mTvMsg, sb.toString()));
            }
        } else {
            holder.mTvMsg.setText(null);
        }
        // A count of 0 hides the badge. Counts above 99 are capped: 150 shows "99".
        int unReadMsgCnt = convVo.getConversation().getUnReadMsgCnt();
        if (unReadMsgCnt == 0) {
            holder.mTvUnread.setVisibility(View.GONE);
        } else {
            holder.mTvUnread.setVisibility(View.VISIBLE);
            if (unReadMsgCnt > 99) {
                holder.mTvUnread.setText("99");
            } else {
                holder.mTvUnread.setText(String.valueOf(unReadMsgCnt));
            }
        }
        //最后一条消息的时间
        holder.mTvDate.setText(chatInfo != null ? DateUtil.getTimeDisplay2(chatInfo.getDate()) : null);
        // Listeners are set again on every bind so that they capture this position's convVo rather
        // than one from an earlier use of the recycled row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onClick(convVo);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mCallback.onLongClick(convVo);
                // Returning true consumes the long press, so the short-click listener does not
                // also fire.
                return true;
            }
        });
        return convertView;
    }

    /**
     * Room type 1 gets the system group icon and any other type gets the normal icon; the name is
     * set the same way either way. A non-empty group photo URL is then loaded over that
     * placeholder icon.
     */
    private void handleGroup(GroupInfo group, ViewHolder holder) {
        if (group.getRoomType() == 1) {
            holder.mIvHead.setImageResource(R.drawable.ic_group_sys);
            holder.mTvName.setText(group.getName());
        } else {
            holder.mIvHead.setImageResource(R.drawable.ic_group_normal);
            holder.mTvName.setText(group.getName());
        }
        //有群头像，填充群头像
        if (!StringUtil.isEmpty(group.getPhotoUrl())) {
            ImageLoaderUtils.displayHead(mContext, group.getPhotoUrl(), holder.mIvHead);
        }
    }

    /**
     * Both methods receive the ConversationVo bound to the row that was touched.
     */
    public interface Callback {
        void onClick(ConversationVo convVo);

        void onLongClick(ConversationVo convVo);
    }

    /**
     * Holds the six child views of item_msg so that recycled rows skip repeated lookups.
     */
    private static class ViewHolder {
        ImageView mIvHead;
        TextView mTvName;
        TextView mTvDate;
        TextView mTvRemind;
        TextView mTvMsg;
        TextView mTvUnread;
    }
}
