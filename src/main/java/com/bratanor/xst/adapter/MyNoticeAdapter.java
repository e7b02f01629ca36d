package com.bratanor.xst.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratanor.util.DateUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.model.ChatMessage;
import com.bratanor.xst.model.NotificationListVo;

import java.util.List;

public class MyNoticeAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    List<ChatMessage> mChatMessageList;

    private List<NotificationListVo> mData;


    public MyNoticeAdapter(Context context,
                           List<NotificationListVo> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    public void addAllData(List<NotificationListVo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void remove(int position) {
        if (position <= mData.size() - 1) {
            mData.remove(position);
        }
        notifyDataSetChanged();
    }

    public void removeAll() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtils.isEmpty(mData) ? 0 : mData.size();
    }

    @Override
    public ChatMessage getItem(int position) {
        return mChatMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_mynotice, parent, false);
            viewHolder.interactionHead = (ImageView) convertView.findViewById(R.id.interactionHead);
            viewHolder.interactionName = (TextView) convertView.findViewById(R.id.interactionName);
            viewHolder.interactionDate = (TextView) convertView.findViewById(R.id.interactionDate);
            viewHolder.interactionMessage = (TextView) convertView.findViewById(R.id.interactionMessage);
            viewHolder.interactionUnread = (TextView) convertView.findViewById(R.id.interactionUnread);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //显示界面
        NotificationListVo interaction = mData.get(position);
        String pushTime = interaction.getPushTime();
        if (!TextUtils.isEmpty(pushTime)) {
            if (pushTime.contains("-")) {
                try {
                    String time = DateUtil.getTimeDisplay2(DateUtil.SDF.parse(pushTime));
                    viewHolder.interactionDate.setText(time);
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.interactionDate.setText(pushTime);
                }
            } else {
                viewHolder.interactionDate.setText(pushTime);
            }
        }
        viewHolder.interactionHead.setImageResource(interaction.getDrawableId());
        viewHolder.interactionName.setText(interaction.getPushTitle());
        viewHolder.interactionMessage.setText(interaction.getPushContent());
        if (interaction.getPushUnReadNum() > 0) {
            viewHolder.interactionUnread.setVisibility(View.VISIBLE);
            if (interaction.getPushUnReadNum() < 99) {
                viewHolder.interactionUnread.setText("" + interaction.getPushUnReadNum());
            } else {
                viewHolder.interactionUnread.setText("99");
            }
        } else {
            viewHolder.interactionUnread.setVisibility(View.GONE);
        }
        return convertView;
    }


    private static class ViewHolder {
        ImageView interactionHead;
        TextView interactionName;
        TextView interactionDate;
        TextView interactionMessage;
        TextView interactionUnread;
        LinearLayout ll_rootView;
    }
}
