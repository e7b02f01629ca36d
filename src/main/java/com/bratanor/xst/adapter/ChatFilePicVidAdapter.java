/*
 * Shows the pictures and videos shared in a chat as a RecyclerView, with date headers between
 * media tiles. Entries without file info become headers showing their date; the rest become tiles
 * whose preview, play icon and tap action depend on the entry's media type. Tile taps go to the
 * Callback passed at construction, which receives the whole ChatInfo.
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

import com.bratanor.widget.RatioImageView;
import com.bratanor.xst.R;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.model.ChatInfo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.Date;
import java.util.List;

public class ChatFilePicVidAdapter extends
        YGRecyclerViewAdapter<RecyclerView.ViewHolder, ChatInfo> {
    private Context mContext;
    private Callback mCallback;


    /**
     * listener must be non-null, because the tile click handlers call it without a check.
     */
    public ChatFilePicVidAdapter(Context context, List<ChatInfo> dataList,
                                 Callback listener) {
        super(dataList);
        mContext = context;
        mCallback = listener;
        mStrEmpty = "没找到图片及视频";
    }

    public interface Callback {

        void onClickPic(ChatInfo chatInfo);

        void onClickVid(ChatInfo chatInfo);
    }

    @Override
    protected int getItemViewTypeForData(int position) {
        // Same split as the file list: null file info gives a date header (type 1), otherwise a
        // media tile (type 0).
        return mDataList.get(position).getFInfo() == null ? 1 : 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderForData(ViewGroup parent,
                                                        int viewType) {

        if (viewType == 0) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_chat_file_pic_vid, parent, false);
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
        final ChatInfo chatInfo = mDataList.get(position);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Media type 1 is bound as a picture and 6 as a video; for any other value neither
            // branch runs, and the tile keeps the listener, preview and play icon from its
            // previous bind.
            if (1 == chatInfo.getMediaType()) {
                viewHolder.mRootChatFilePicVid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.onClickPic(chatInfo);
                    }
                });
                // Pictures are previewed from the file's URL, while videos below use its separate
                // preview URL.
                ImageLoaderUtils.displayPicR(EduSunApp.getInstance(), chatInfo.getFInfo().getUrl(),
                        viewHolder.mIvPreview);
                // Play icon visibility is set in both branches, because a recycled tile may arrive
                // still showing the other media type's state.
                viewHolder.mIvPlay.setVisibility(View.GONE);
            } else if (6 == chatInfo.getMediaType()) {
                viewHolder.mRootChatFilePicVid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.onClickVid(chatInfo);
                    }
                });
                ImageLoaderUtils.displayVidR(EduSunApp.getInstance(), chatInfo.getFInfo().getPreviewUrl(),
                        viewHolder.mIvPreview);
                viewHolder.mIvPlay.setVisibility(View.VISIBLE);
            }
        } else {
            Date date = chatInfo.getDate();
            // Month and day are zero-padded after correcting Date's 1900-based year and 0-based
            // month, so month index 11 prints as 12 and day 3 prints as 03.
            String strDate = (date.getYear() + 1900) + "." + String.format("%02d", date.getMonth() + 1) + "." + String.format("%02d", date.getDate());
            ((ChatFilePicVidAdapter.DateViewHolder) holder).mTvDate.setText(strDate);
        }


    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.root_chat_file_pic_vid)
        RelativeLayout mRootChatFilePicVid;
        @InjectView(R.id.iv_preview)
            RatioImageView mIvPreview;
        @InjectView(R.id.iv_play)
        ImageView mIvPlay;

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
