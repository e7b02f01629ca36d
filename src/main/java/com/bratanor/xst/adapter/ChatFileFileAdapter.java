/*
 * Lists the files shared in a chat as a RecyclerView, with date headers between file rows. Each
 * ChatInfo with no file info becomes a header showing its date; every other entry becomes a row
 * with the sender's avatar and name, a file icon, the file name and the file size. Taps on a row
 * or on an avatar go to the Callback given at construction, so the hosting screen decides what
 * opening a file or a user does.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.xst.R;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.xst.file.FileUtil;
import com.bratanor.xst.model.ChatInfo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.Date;
import java.util.List;

public class ChatFileFileAdapter extends
        YGRecyclerViewAdapter<RecyclerView.ViewHolder, ChatInfo> {
    private Context mContext;
    private Callback mCallback;

    /**
     * context is kept for resolving file icons during binding; listener must be non-null, because
     * the click handlers call it without a check.
     */
    public ChatFileFileAdapter(Context context, List<ChatInfo> dataList,
                               Callback listener) {
        super(dataList);
        mContext = context;
        mCallback = listener;
        // Replaces the inherited empty-list text with this adapter's own message.
        mStrEmpty = "没找到文件";
    }

    public interface Callback {
        void onClickFile(FileInfo fInfo);

        void onClickUser(ChatInfo chatInfo);
    }

    @Override
    protected int getItemViewTypeForData(int position) {
        // A null getFInfo() marks a date header (type 1) and every other entry is a file row (type
        // 0); these two values must match the checks in onCreateViewHolderForData.
        return mDataList.get(position).getFInfo() == null ? 1 : 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderForData(ViewGroup parent,
                                                                int viewType) {

        if (viewType == 0) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_chat_file_file, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_chat_file_date, parent, false);
            return new DateViewHolder(view);
        }

    }

    @Override
    protected void onBindViewHolderForData(RecyclerView.ViewHolder holder, int position) {
        // The final local lets the click listeners below capture the item bound now, and since
        // they are replaced on every bind, a recycled row reports its current item.
        final ChatInfo chatInfo = mDataList.get(position);
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.mRootChatFileFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onClickFile(chatInfo.getFInfo());
                }
            });

            ImageLoaderUtils.displayHead(EduSunApp.getInstance(), chatInfo.getHeadUrl(),
                    viewHolder.mIvUserHead, chatInfo.getRoleId());
            viewHolder.mIvUserHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onClickUser(chatInfo);
                }
            });
            viewHolder.mTvUsername.setText(chatInfo.getUsername());
            // The file-row branch relies on getFInfo() being non-null, which the view type
            // ensures, since only entries with file info get a ViewHolder.
            viewHolder.mIvFile.setImageDrawable(FileUtil.getChatFileDrawable(mContext, chatInfo.getFInfo().getPath(), chatInfo.getFInfo().getType()));
            viewHolder.mTvFilename.setText(chatInfo.getFInfo().getName());
            viewHolder.mTvFileInfo.setText(FileUtil.getFileSize(chatInfo.getFInfo().getSize()));
        } else {
            Date date = chatInfo.getDate();
            // Date.getYear() counts from 1900 and getMonth() from 0, hence the two offsets; %02d
            // pads month and day, so month index 0 prints as 01 and day 7 as 07, joined by dots.
            String strDate = (date.getYear() + 1900) + "." + String.format("%02d", date.getMonth() + 1) + "." + String.format("%02d", date.getDate());
            ((DateViewHolder) holder).mTvDate.setText(strDate);
        }


    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.root_chat_file_file)
        RelativeLayout mRootChatFileFile;
        @InjectView(R.id.iv_user_head)
            ImageView mIvUserHead;
        @InjectView(R.id.tv_username)
        TextView mTvUsername;
        @InjectView(R.id.iv_file)
        ImageView mIvFile;
        @InjectView(R.id.tv_filename)
        TextView mTvFilename;
        @InjectView(R.id.tv_file_info)
        TextView mTvFileInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    static class DateViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_date)
        TextView mTvDate;

        public DateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }


}
