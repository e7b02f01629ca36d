/*
 * Lists media folders for a picker through a BaseAdapter. Each row shows a folder's name, a
 * thumbnail of its first file and its file count, all read from mFolderMap using the folder name
 * taken from mFolderList. Tapping a row opens SelectGalleryShowActivity with that folder's files,
 * the type and the maximum count. This adapter only passes those values along.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.SelectGalleryShowActivity;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择相册适配器
 */
public class SelectGalleryAdapter extends BaseAdapter {
    private Context mContext;
    private List<FileInfo> mFolderList;
    private Map<String, List<FileInfo>> mFolderMap;
    private int mMaxCount;
    private LayoutInflater mInflater;
    private int mType;

    public SelectGalleryAdapter(Context context, int type, List<FileInfo> folderList, Map<String, List<FileInfo>> folderMap, int maxCount) {
        mContext = context;
        mType = type;
        mFolderList = folderList;
        mFolderMap = folderMap;
        mMaxCount = maxCount;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mFolderList.size();
    }

    @Override
    public FileInfo getItem(int position) {
        return mFolderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no recycled view. The holder stored as the row's
        // tag saves the findViewById calls when the view is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.select_gallery_lst_item, parent, false);
            holder.itemLay = (RelativeLayout) convertView;
            holder.photoImg = (ImageView) convertView.findViewById(R.id.gly_lst_item_photo);
            holder.nameTv = (TextView) convertView.findViewById(R.id.gly_lst_item_folder);
            holder.countTv = (TextView) convertView.findViewById(R.id.gly_lst_item_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FileInfo item = mFolderList.get(position);
        String name = item.getName();
        // The map must hold a non-empty list for every folder name in mFolderList. The first
        // file's path becomes the thumbnail and the list size becomes the count, so a folder with
        // 12 files shows 12.
        String path = mFolderMap.get(name).get(0).getPath();
        ImageLoaderUtils.displayVidR(mContext, "file://" + path, holder.photoImg);
        holder.nameTv.setText(name);
        holder.countTv.setText(String.valueOf(mFolderMap.get(name).size()));
        holder.itemLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The folder's files are looked up by name again at click time. The cast requires
                // each of the map's lists to be an ArrayList.
                SelectGalleryShowActivity.start(mContext, mType, (ArrayList<FileInfo>) mFolderMap.get(item.getName()), mMaxCount, mType);
            }
        });
        return convertView;
    }

    /**
     * Caches the four views of one row; it is stored as the row view's tag.
     */
    private class ViewHolder {
        public RelativeLayout itemLay = null;
        public ImageView photoImg = null;
        public TextView nameTv = null;
        public TextView countTv = null;
    }
}
