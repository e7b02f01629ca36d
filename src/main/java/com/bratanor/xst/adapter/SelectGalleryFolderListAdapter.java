/*
 * Lists folder entries in a RecyclerView, one row each, showing the entry's name and, when the
 * folder map has files under that name, the first file's image and count. The adapter is the click
 * listener for every row's root view: onBindViewHolder tags that view with its position, and
 * onClick reads the tag back, stores it in selectedPosition and passes the listener the map's list
 * for the row's name together with the name. selectedPosition in turn sets each row's selected
 * state at bind time.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.xst.R;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.List;
import java.util.Map;

public class SelectGalleryFolderListAdapter extends RecyclerView.Adapter<SelectGalleryFolderListAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<FileInfo> mFileInfos;
    /**
     * Keyed by folder name, which must equal FileInfo.getName() of the entries in mFileInfos. A
     * name with no key leaves that row's image and count blank.
     */
    Map<String, List<FileInfo>> mFolderMap;

    /**
     * The list and map are kept by reference, not copied, so later changes to them show at the
     * next bind.
     */
    public SelectGalleryFolderListAdapter(Context context, List<FileInfo> list, Map<String, List<FileInfo>> folderMap, OnSelectedFloderListener listener) {
        this.mContext = context;
        this.mFileInfos = list;
        this.mFolderMap = folderMap;
        this.addItemClickListener(listener);
    }

    public List<FileInfo> getList() {
        return mFileInfos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_floder_sel, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The adapter is registered once per holder, so onClick must learn the row from the view's
        // tag rather than from a captured position.
        viewHolder.llRootView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        String fileName = mFileInfos.get(position).getName();

        // Each lookup is checked in turn. A missing entry, a null first element or an empty path
        // clears the image and count. An empty list for the name throws IndexOutOfBoundsException
        // from get(0).
        if (mFolderMap.get(fileName) != null &&
                mFolderMap.get(fileName).get(0) != null &&
                !TextUtils.isEmpty(mFolderMap.get(fileName).get(0).getPath())) {
            String path = mFolderMap.get(fileName).get(0).getPath();
            ImageLoaderUtils.displayVidR(mContext, "file://" + path, viewHolder.ivImage);
            viewHolder.tvFloderNum.setText(String.valueOf(mFolderMap.get(fileName).get(0).getCount()));
        } else {
            viewHolder.ivImage.setImageDrawable(null);
            viewHolder.tvFloderNum.setText("");
        }
        viewHolder.tvFloderName.setText(fileName);
        // Set again on every bind because a recycled holder may move to another position; onClick
        // reads this tag.
        viewHolder.llRootView.setTag(R.id.tag_item, position);
        viewHolder.llRootView.setSelected(position == selectedPosition);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_rootView:
                if (listener != null) {
                    // The tag was stored as an Integer in onBindViewHolder and is unboxed here;
                    // with no listener, a click leaves selectedPosition unchanged.
                    selectedPosition = (int) v.getTag(R.id.tag_item);
                    // The list passed is null when the map has no key for the name.
                    listener.onSelectedFloder(mFolderMap.get(mFileInfos.get(selectedPosition).getName()), mFileInfos.get(selectedPosition).getName());
                }
                break;
        }
    }

    OnSelectedFloderListener listener;
    /**
     * Starts at 0 by Java default, so the first row is bound as selected before any click.
     */
    int selectedPosition;

    public interface OnSelectedFloderListener {
        void onSelectedFloder(List<FileInfo> list, String folderName);
    }

    public void addItemClickListener(OnSelectedFloderListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mFileInfos == null ? 0 : mFileInfos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.ivImage)
        ImageView ivImage;
        @InjectView(R.id.tv_floder_name)
        TextView tvFloderName;
        @InjectView(R.id.tv_floder_num)
        TextView tvFloderNum;
        @InjectView(R.id.ll_rootView)
        LinearLayout llRootView;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife绑定
            ButterKnife.inject(this, itemView);
        }
    }
}
