/*
 * Backs a grid-style list of files, one cell per entry, each with a square image a third of the
 * screen width, a check icon, and a flag shown for type "6" entries. getView reuses the holder
 * kept in a recycled view's tag and reattaches the click listeners on every call, because each
 * call may bind a different item. Clicking the image or the check icon runs the same selection
 * rules, which update mSelectedList and report its new size to the callback.
 */
package com.bratanor.xst.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bratanor.util.T;
import com.bratanor.xst.R;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectGalleryShowAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<FileInfo> mDateList;
    private List<FileInfo> mSelectedList = new ArrayList<FileInfo>();
    private int mMaxCount;
    private int mMaxDuration;
    private int mType;
    private int ScreenWidth;
    private Callback mCallback;

    /**
     * Returns the live selection list, not a copy.
     */
    public List<FileInfo> get() {
        return mSelectedList;
    }

    public SelectGalleryShowAdapter(Context context, List<FileInfo> list, int mMaxSize, Callback callback) {
        mContext = context;
        mDateList = list;
        mMaxCount = mMaxSize;
        mInflater = LayoutInflater.from(mContext);
        // Requires an Activity context; the width is read once here and applied to every image in
        // getView.
        ScreenWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        mCallback = callback;
    }

    public void setMaxDuration(int mMaxDuration) {
        this.mMaxDuration = mMaxDuration;
    }

    public void setType(int type) {
        this.mType = type;
    }

    @Override
    public int getCount() {
        if (mDateList == null) {
            return 0;
        }
        return mDateList.size();
    }

    @Override
    public FileInfo getItem(int position) {
        return mDateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new view has its child views looked up; a recycled view brings its holder back
        // through its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.notice_media_input_layout, parent, false);
            viewHolder.checkBoxs = (ImageView) convertView.findViewById(R.id.gallery_selected_img);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.notice_media_img);
            viewHolder.ivVidFlag = (ImageView) convertView.findViewById(R.id.iv_vid_flag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final FileInfo item = mDateList.get(position);
        // Layout params are reset on every call, making each image a square a third of the screen
        // width on a side, for example 360 by 360 on a 1080-pixel screen.
        viewHolder.img.setLayoutParams(new FrameLayout.LayoutParams(ScreenWidth / 3, ScreenWidth / 3));
        // A final copy is needed so the anonymous listeners below can capture the holder.
        final ViewHolder holder = viewHolder;
        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item, holder);
            }
        });
        viewHolder.checkBoxs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item, holder);
            }
        });
        // The check icon is set on both paths, since a recycled view may still show the previous
        // item's state.
        if (mSelectedList.contains(item)) {
            viewHolder.checkBoxs.setImageResource(R.drawable.img_checked);
        } else {
            viewHolder.checkBoxs.setImageResource(R.drawable.img_uncheck);
        }

        ImageLoaderUtils.displayPicR(mContext, "file://" + item.getPath(), viewHolder.img);

        viewHolder.ivVidFlag.setVisibility(String.valueOf(6).equals(item.getType()) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * A new item is refused with a toast in four cases: any selected item has another type; it is
     * type "1" and the list already holds mMaxCount items; it is type "6" and the list holds
     * exactly one item; or it is type "6" and longer than a positive mMaxDuration. Otherwise it is
     * checked and added, and a selected item is unchecked and removed. Both outcomes pass the new
     * size to mCallback, which must be non-null.
     */
    private void onItemClick(FileInfo item, ViewHolder holder) {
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
            holder.checkBoxs.setImageResource(R.drawable.img_checked);
            mSelectedList.add(item);
            mCallback.onSelectedCount(mSelectedList.size());
        } else {
            holder.checkBoxs.setImageResource(R.drawable.img_uncheck);
            mSelectedList.remove(item);
            mCallback.onSelectedCount(mSelectedList.size());
        }
    }

    public interface Callback {
        public void onSelectedCount(int count);
    }

    /**
     * Scales the view on both axes together, from 0.5 up to 1.3 and back to 1.0, over 150 ms.
     */
    private void addAnimation(View view) {
        float[] vaules = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f,
                1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", vaules),
                ObjectAnimator.ofFloat(view, "scaleY", vaules)
        );
        set.setDuration(150);
        set.start();
    }

    public class ViewHolder {
        ImageView img;
        ImageView checkBoxs;
        ImageView ivVidFlag;
    }
}
