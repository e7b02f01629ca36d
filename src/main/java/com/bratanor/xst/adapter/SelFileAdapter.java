/*
 * Lists chat files for selection, one checkbox row per ChatInfo. Binding reads the row's FileInfo
 * and shows its icon, name and an info line. Tapping the row toggles the checkbox. The checkbox
 * listener stores the new state on the FileInfo and reports it through Callback. The preview link
 * opens the file from disk with an ACTION_VIEW intent, or starts DownloadChatFileActivity when the
 * file is not there yet.
 */
package com.bratanor.xst.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.util.T;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.conversation.DownloadChatFileActivity;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.xst.file.FileUtil;
import com.bratanor.xst.model.ChatInfo;

import java.io.File;
import java.util.List;

/**
 * 选择文件
 */
public class SelFileAdapter extends YGRecyclerViewAdapter<SelFileAdapter.ViewHolder, ChatInfo> {

    private int mMaxCount;
    private Context mContext;

    private Callback mCallback;

    /**
     * The constructor also sets the inherited mStrEmpty to a "no files found" message.
     */
    public SelFileAdapter(Context context, List<ChatInfo> dataList, int maxCount, Callback callback) {
        super(dataList);
        this.mContext = context;
        this.mMaxCount = maxCount;
        this.mCallback = callback;
        mStrEmpty = "没找到文件";
    }

    @Override
    protected ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sel_file, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolderForData(final ViewHolder holder, int position) {
        final ChatInfo chatInfo = mDataList.get(position);
        final FileInfo fileInfo = chatInfo.getFInfo();
        holder.mRootSelFie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the box programmatically fires its checked-change listener, so a row tap
                // takes the same path as tapping the box itself: FileInfo updated and callback
                // notified.
                holder.mCb.setChecked(!holder.mCb.isChecked());
            }
        });
        // The box starts from the file's isSend flag. The listener writes each change back to
        // that flag, so the next bind restores it, and passes the change to the callback.
        holder.mCb.setOnCheckedChangeListener(null);
        // This runs while no listener is attached, so restoring the state of a recycled holder
        // does not write it into the previous row's FileInfo or raise a callback.
        holder.mCb.setChecked(fileInfo.getIsSend());
        holder.mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                fileInfo.setIsSend(isChecked);
                mCallback.onSelectChange(chatInfo, isChecked);
            }
        });

        // The icon is chosen from both the path and the type, so two files of one type may still
        // get different drawables.
        Drawable drawable = FileUtil.getChatFileDrawable(mContext, fileInfo.getPath(), fileInfo.getType());
        holder.mIv.setImageDrawable(drawable);
        holder.mTvName.setText(fileInfo.getName());
        // The info line is the formatted size, then the group name only when gid is set, then the
        // username. With no group it reads like "12KB alice"; with a group it reads like "12KB
        // team alice".
        String strLast = FileUtil.getFileSize(fileInfo.getSize());
        if (chatInfo.getGid() != null) {
            strLast += " " + chatInfo.getGroupName();
        }
        strLast += " " + chatInfo.getUsername();
        holder.mTvInfo.setText(strLast);
        holder.mTvPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(fileInfo.getPath());
                // A path with no file on disk sends the user to the download screen, where preview
                // follows the download.
                if (!file.exists()) {//下载后预览
                    DownloadChatFileActivity.start(mContext, chatInfo, -1);
                    return;
                }
                try {
                    // The file's stored type is used as the MIME type, so the system picks a
                    // viewer app by that type.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.fromFile(file);
                    intent.setDataAndType(uri, fileInfo.getType());
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    T.show("无法打开，请下载相关软件");
                }
            }
        });
    }

    /**
     * The callback is invoked on every checkbox change with no null check, so the constructor must
     * receive a non-null Callback.
     */
    public interface Callback {

        void onSelectChange(ChatInfo chatInfo, boolean isChecked);
    }

    /**
     * ButterKnife.inject fills the annotated fields by their ids when the holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.cb)
        CheckBox mCb;
        @InjectView(R.id.iv)
        ImageView mIv;
        @InjectView(R.id.tv_name)
        TextView mTvName;
        @InjectView(R.id.tv_info)
        TextView mTvInfo;
        @InjectView(R.id.tv_preview)
        TextView mTvPreview;
        @InjectView(R.id.root_sel_file)
        ViewGroup mRootSelFie;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
