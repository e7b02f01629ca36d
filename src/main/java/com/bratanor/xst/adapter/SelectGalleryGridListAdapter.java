/*
 * Shows files as a grid of square cells and tracks which of them the user has selected.
 * onBindViewHolder loads each cell's image and marks cells found in mSelectedList; for type "6"
 * entries it shows a duration label and hides the check icon. A cell click goes to onItemClick,
 * which applies the selection rules, updates that cell's views directly, changes mSelectedList and
 * reports the change to the listener. Callers can supply and read back the selected list, and the
 * limits come from the constructor's count and setMaxDuration.
 */
package com.bratanor.xst.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.util.DateUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.util.T;
import com.bratanor.xst.R;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectGalleryGridListAdapter extends RecyclerView.Adapter<SelectGalleryGridListAdapter.ViewHolder> {
    private Context mContext;
    private List<FileInfo> mPhotoList;
    private List<FileInfo> mSelectedList = new ArrayList<>();
    private int mMaxCount;
    private int mMaxDuration;
    private int ScreenWidth;

    public void setMaxDuration(int mMaxDuration) {
        this.mMaxDuration = mMaxDuration;
    }

    public SelectGalleryGridListAdapter(Context context, List<FileInfo> Photolist, int mMaxCount, OnItemClickListener listener) {
        this.mContext = context;
        this.mPhotoList = Photolist;
        this.mMaxCount = mMaxCount;
        // The context must be an Activity, or this cast throws ClassCastException.
        ScreenWidth = ((Activity) this.mContext).getWindowManager().getDefaultDisplay().getWidth();
        this.addItemClickListener(listener);
    }

    public void setList(List<FileInfo> pathList) {
        this.mPhotoList = pathList;
        this.notifyDataSetChanged();
    }

    public List<FileInfo> getList() {
        return mPhotoList;
    }

    public void setSelectedPos(List<FileInfo> selectedList) {
        // Stores the caller's list itself, not a copy, so selections made here show up in that
        // list and the reverse.
        this.mSelectedList = selectedList;
    }

    public List<FileInfo> getSelectedPos() {
        return mSelectedList;
    }

    /**
     * Empties the list in place, so a list given to setSelectedPos is emptied too. No refresh is
     * requested, so cells keep their check marks until they are rebound.
     */
    public void cleanSelectedPos() {
        if (!ListUtils.isEmpty(mSelectedList)) {
            mSelectedList.clear();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_sel, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Each cell is a square a quarter of the screen width on a side; a 1080-pixel-wide screen
        // gives 270 by 270.
        viewHolder.rlRoot.setLayoutParams(new LinearLayout.LayoutParams(ScreenWidth / 4, ScreenWidth / 4));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Entries with an empty path get a blank cell with no click action.
        if (!ListUtils.isEmpty(mPhotoList) && !TextUtils.isEmpty(mPhotoList.get(position).getPath())) {
            final FileInfo convers = mPhotoList.get(position);
            ImageLoaderUtils.displayPicR(mContext, convers.getPath(), viewHolder.ivImage);
            if (String.valueOf(6).equals(convers.getType())) {
                viewHolder.tvRightText.setVisibility(View.VISIBLE);
                // getLen is scaled by 1000 before formatting, so a length of 75 is passed as
                // 75000. The unscaled getLen value is what onItemClick compares against
                // mMaxDuration.
                viewHolder.tvRightText.setText(DateUtil.formatTime(convers.getLen()*1000));
            } else {
                viewHolder.tvRightText.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind so it captures this position's file and
            // position; the empty-path branch removes it.
            viewHolder.rlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(convers, position, viewHolder);
                }
            });
            if (mSelectedList.contains(convers)) {
                viewHolder.ivPhotoCheaked.setImageResource(R.drawable.img_checked);
                viewHolder.v_shadown.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivPhotoCheaked.setImageResource(R.drawable.img_gray_uncheck);
                viewHolder.v_shadown.setVisibility(View.GONE);
            }
            if (String.valueOf(6).equals(convers.getType())) {
                viewHolder.ivPhotoCheaked.setVisibility(View.GONE);
            } else {
                viewHolder.ivPhotoCheaked.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.ivImage.setImageDrawable(null);
            viewHolder.ivPhotoCheaked.setVisibility(View.GONE);
            viewHolder.v_shadown.setVisibility(View.GONE);
            viewHolder.tvRightText.setVisibility(View.GONE);
            viewHolder.rlRoot.setOnClickListener(null);
        }
    }

    /**
     * A new item must pass four checks in order. Every selected item must share its type. A type
     * "1" item is refused once the list holds mMaxCount items. A type "6" item is refused when the
     * list holds exactly one item. A type "6" item longer than a positive mMaxDuration is refused.
     * A refusal shows a toast and changes nothing. An item already selected is removed instead.
     * Membership uses FileInfo.equals.
     */
    private void onItemClick(FileInfo item, int position, ViewHolder holder) {
        if (!mSelectedList.contains(item)) {
            for (FileInfo fileInfo : mSelectedList) {
                if (!fileInfo.getType().equals(item.getType())) {
                    T.show("图片和视频不能同时选择喔～");
                    return;
                }
            }
            if (String.valueOf(1).equals(item.getType()) && mSelectedList.size() == mMaxCount) {
                T.show("你最多只能选择" + mMaxCount + "张照片");
                return;
            } else if (String.valueOf(6).equals(item.getType()) && mSelectedList.size() == 1) {
                T.show("你最多只能选择1个视频");
                return;
            } else if (String.valueOf(6).equals(item.getType()) && mMaxDuration > 0 && item.getLen() > mMaxDuration) {
                T.show("你只能选择最长" + mMaxDuration + "秒的视频");
                return;
            }
            // Only this holder's views are updated, with no notify call; other cells pick up the
            // change when they are rebound.
            holder.ivPhotoCheaked.setImageResource(R.drawable.img_checked);
            holder.v_shadown.setVisibility(View.VISIBLE);
            mSelectedList.add(item);
            // listener is called without a null check, so it must be set before any cell is
            // clicked.
            listener.onSelectFile(true, item.getType(), position);
        } else {
            holder.ivPhotoCheaked.setImageResource(R.drawable.img_gray_uncheck);
            holder.v_shadown.setVisibility(View.GONE);
            mSelectedList.remove(item);
            listener.onSelectFile(false, item.getType(), position);
        }
    }


    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onSelectFile(boolean isAdd, String type, int position);
    }

    public void addItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mPhotoList == null ? 0 : mPhotoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.ivImage)
        ImageView ivImage;
        @InjectView(R.id.ivPhotoCheaked)
        ImageView ivPhotoCheaked;
        @InjectView(R.id.rl_root)
        FrameLayout rlRoot;
        @InjectView(R.id.v_shadown)
        View v_shadown;
        @InjectView(R.id.tv_right_text)
        TextView tvRightText;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife绑定
            ButterKnife.inject(this, itemView);

        }
    }
}
