/*
 * Supplies the tiles for media chosen for a post: each PublishMienVo becomes a picture or video
 * tile, and an add tile may follow the items. getCountForData decides whether the add tile exists,
 * getItemViewTypeForData maps each position to one of three view types, and getViewForData
 * dispatches to the matching builder. Picture and video tiles share one layout and one holder
 * class but keep the holder under different view tags, so a recycled view is reused only for the
 * same kind of tile. Deleting is handed to the Callback with the tile's position.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.model.PublishMienVo;
import com.bratanor.ygbase.YGBaseAdapter;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.List;

public class PublishMienAdapter extends YGBaseAdapter<PublishMienVo> {

    private Callback mCallback;

    public PublishMienAdapter(Context context, List<PublishMienVo> list, Callback callback) {
        super(context, list);
        this.mCallback = callback;
    }

    @Override
    protected View getViewForData(int position, View convertView, ViewGroup parent) {
        // Dispatches on the view type; any type other than video or picture gets the add tile.
        final int type = getItemViewType(position);
        if (type == TYPE_VID) {
            return getVidView(position, convertView, parent);
        } else if (type == TYPE_PIC) {
            return getPicView(position, convertView, parent);
        } else {
            return getAddBtnView(convertView, parent);
        }
    }

    private View getVidView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A convertView built for another kind has no holder under the item_vid tag, so a fresh
        // view is inflated instead of reusing a holder of the wrong kind.
        if (convertView == null || convertView.getTag(R.id.item_vid) == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_publish_mien, parent, false);
            holder.mIvPreview = (ImageView) convertView.findViewById(R.id.iv_preview);
            holder.mIvDel = (ImageView) convertView.findViewById(R.id.iv_del);
            holder.mIvVidFlag = (ImageView) convertView.findViewById(R.id.iv_vid_flag);
            holder.mPbLoading = (ProgressBar) convertView.findViewById(R.id.pb_loading);
            convertView.setTag(R.id.item_vid, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.item_vid);
        }

        PublishMienVo item = getItem(position);
        ImageLoaderUtils.displayPicR(mContext, "file://" + item.mPreviewPath, holder.mIvPreview);
        // Transition names exist only from Lollipop on; the name, built from the position, is set
        // on both the row and the preview image so a shared-element transition can match this
        // tile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String transitionName = mContext.getString(R.string.transition_name_pic, String.valueOf(position));
            convertView.setTag(transitionName);
            holder.mIvPreview.setTransitionName(transitionName);
        }

        holder.mIvDel.setVisibility(View.VISIBLE);
        holder.mIvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, so the callback receives the position the
                // tile was last bound at.
                mCallback.onDel(position);
            }
        });
        holder.mIvVidFlag.setVisibility(View.VISIBLE);

        return convertView;
    }

    /**
     * Mirrors getVidView except for the tag id, the image path and the hidden video flag.
     */
    private View getPicView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null || convertView.getTag(R.id.item_pic) == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_publish_mien, parent, false);
            holder.mIvPreview = (ImageView) convertView.findViewById(R.id.iv_preview);
            holder.mIvDel = (ImageView) convertView.findViewById(R.id.iv_del);
            holder.mIvVidFlag = (ImageView) convertView.findViewById(R.id.iv_vid_flag);
            holder.mPbLoading = (ProgressBar) convertView.findViewById(R.id.pb_loading);
            convertView.setTag(R.id.item_pic, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.item_pic);
        }

        PublishMienVo item = getItem(position);
        ImageLoaderUtils.displayPicR(mContext, "file://" + item.mPath, holder.mIvPreview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String transitionName = mContext.getString(R.string.transition_name_pic, String.valueOf(position));
            convertView.setTag(transitionName);
            holder.mIvPreview.setTransitionName(transitionName);
        }

        holder.mIvDel.setVisibility(View.VISIBLE);
        holder.mIvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onDel(position);
            }
        });
        holder.mIvVidFlag.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * The add tile binds no data; it only inflates its layout or reuses a view already carrying
     * the add-button tag.
     */
    private View getAddBtnView(View convertView, ViewGroup parent) {
        AddViewHolder holder = null;
        if (convertView == null || convertView.getTag(R.id.item_add_btn) == null) {
            holder = new AddViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_publish_mien_add_btn, parent, false);
            holder.mIvAdd = (ImageView) convertView.findViewById(R.id.iv_add);
            convertView.setTag(R.id.item_add_btn, holder);
        } else {
            holder = (AddViewHolder) convertView.getTag(R.id.item_add_btn);
        }

        return convertView;
    }

    @Override
    protected int getCountForData() {
        int count = mDataList == null ? 0 : mDataList.size();
        if (ListUtils.isEmpty(mDataList)) {
            count++;
        } else {
            PublishMienVo first = mDataList.get(0);
            if ((first.mVideoDuration >= 0l && count < 1)
                    || (first.mVideoDuration == -1L && count < 9)) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected int getItemViewTypeForData(int position) {
        // The position just past the last item is the add tile; that index exists only when
        // getCountForData added one.
        if (position == mDataList.size()) {
            return TYPE_ADD_BTN;
        }

        if (!ListUtils.isEmpty(mDataList)) {
            PublishMienVo item = mDataList.get(position);

            // A duration of 0 or more marks a video and exactly -1 a picture; any other negative
            // value falls through to the add-tile type.
            if (item.mVideoDuration >= 0l) {
                return TYPE_VID;
            } else if (item.mVideoDuration == -1L){
                return TYPE_PIC;
            }
        }

        return TYPE_ADD_BTN;
    }

    /**
     * View type values returned by getItemViewTypeForData and used to pick builders; they stay
     * within 0 to 2 to match the count of 3 below.
     */
    private final int TYPE_VID = 0;
    private final int TYPE_PIC = 1;
    private final int TYPE_ADD_BTN = 2;
    @Override
    protected int getViewTypeCountForData() {
        return 3;
    }

    /**
     * Reports which position's delete icon was tapped; the adapter does not remove the item
     * itself.
     */
    public interface Callback {
        void onDel(int position);
    }

    /**
     * Views of one picture or video tile, kept in the row's tag under the id for its kind.
     */
    public static class ViewHolder {
        ImageView mIvPreview;
        ImageView mIvDel;
        ImageView mIvVidFlag;
        ProgressBar mPbLoading;
    }

    private class AddViewHolder {
        ImageView mIvAdd;
    }
}
