/*
 * Lists video attendance entries, each row showing a cover image loaded from the item's cover URL
 * together with its title and start time. Tapping a row passes the whole item to the Callback. The
 * Context given to the constructor is kept only for the image loader, while inflation uses the
 * parent's context.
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

import com.bratanor.xst.R;
import com.bratanor.xst.model.VideoAttendanceVo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.List;

public class VideoAttendanceAdapter extends YGRecyclerViewAdapter<VideoAttendanceAdapter.ViewHolder, VideoAttendanceVo> {

    private Context mContext;
    private Callback mCallback;

    public interface Callback {
        void onClick(VideoAttendanceVo vo);
    }

    public VideoAttendanceAdapter(Context context, List<VideoAttendanceVo> dataList, Callback callback) {
        super(dataList);
        mContext = context;
        mCallback = callback;
    }

    @Override
    protected ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_attendance, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolderForData(ViewHolder holder, int position) {
        final VideoAttendanceVo vo = mDataList.get(position);
        // The holder's ImageView is reused across items, so every bind loads the cover for the
        // item now shown.
        ImageLoaderUtils.displayVidR(mContext, vo.mCoverUrl, holder.mIv);
        holder.mTvName.setText(vo.getTitle());
        holder.mTvTime.setText(vo.getStartTime());
        // The listener is replaced on each bind so a recycled row reports its current item.
        holder.rlRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onClick(vo);
            }
        });
    }

    /**
     * Row holder whose fields ButterKnife.inject assigns from ids looked up in the inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIv;
        TextView mTvName;
        TextView mTvTime;
        RelativeLayout rlRootView;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
