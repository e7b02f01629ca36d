/*
 * Shows a list of FileInfo entries as checkable rows and reports each change in selection through
 * Callback. The constructor hands the list to YGRecyclerViewAdapter, which supplies mDataList;
 * onCreateViewHolderForData inflates a row and onBindViewHolderForData fills it. A tap anywhere on
 * the row toggles the checkbox. The checkbox listener writes the new state into the item's isSend
 * flag and then calls the callback, so the FileInfo item, not the view, holds the selection. A
 * separate preview view opens the file in another app.
 */
package com.bratanor.xst.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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

import com.bratanor.util.T;
import com.bratanor.xst.R;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.xst.file.FileUtil;

import java.io.File;
import java.util.List;

public class SelLocalFileAdapter extends YGRecyclerViewAdapter<SelLocalFileAdapter.ViewHolder, FileInfo> {

	private Context mContext;
	private int mMaxCount;
	private Callback mCallback;

	public interface Callback {
		void onSelectChange(FileInfo item, boolean isSelected);
	}

	public SelLocalFileAdapter(Context context, List<FileInfo> listMessage, int maxCount, Callback callback) {
		super(listMessage);
		mContext = context;
		mMaxCount = maxCount;
		mCallback = callback;
		// mStrEmpty is inherited from YGRecyclerViewAdapter and is given a fixed string here.
		mStrEmpty = "没找到文件";
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ViewGroup mRootSelFie;
		CheckBox mCb;
		ImageView mIv;
		TextView mTvName;
		TextView mTvInfo;
		TextView mTvPreview;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
		}
	}

	@Override
	protected ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sel_file, parent, false);
		ViewHolder holder = new ViewHolder(v);
		return holder;
	}

	@Override
	protected void onBindViewHolderForData(final ViewHolder holder, int position) {
		final FileInfo item = mDataList.get(position);
		holder.mRootSelFie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This only flips the checkbox. The checkbox listener set below handles the
				// change, so row taps and direct checkbox taps take the same path.
				holder.mCb.setChecked(!holder.mCb.isChecked());
			}
		});
		// Holders are reused across positions, so the listener from an earlier binding is removed
		// first. Otherwise setChecked would write this item's state into the previous item and
		// fire the callback for it.
		holder.mCb.setOnCheckedChangeListener(null);
		holder.mCb.setChecked(item.getIsSend());
		holder.mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				item.setIsSend(isChecked);
				mCallback.onSelectChange(item, isChecked);
			}
		});
		holder.mIv.setImageDrawable(FileUtil.getChatFileDrawable(mContext, item.getPath(), item.getType()));
		holder.mTvName.setText(item.getName());
		String size = FileUtil.getFileSize(item.getSize());
		holder.mTvInfo.setText(size);
		holder.mTvPreview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				File file = new File(item.getPath());
				// A file missing from disk stops here with a T.show message, before any Intent is
				// built.
				if (!file.exists()) {
					T.show("文件已被删除");
					return;
				}
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.fromFile(file);
					// The stored type is passed as the MIME type, so the system looks for an app
					// that handles it. When no app does, startActivity throws
					// ActivityNotFoundException, which is caught below.
					intent.setDataAndType(uri, item.getType());
					mContext.startActivity(intent);
				} catch (ActivityNotFoundException npe) {
					T.show("无法打开，请下载相关软件");
				}
			}
		});
	}
}
