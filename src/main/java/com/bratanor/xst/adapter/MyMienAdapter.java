/*
 * Shows MienInfoVo items as cards with a preview, a type icon, a picture count or duration, and a
 * creation time. Type 4 takes the picture branch and every other type the video branch. A tap
 * passes the item, its position and the preview ImageView to Callback. On Lollipop and later,
 * picture items get a transition name that is stored as the root's tag and set on the preview.
 * getItemViewTypeForData returns 1 for every position, so binds always use the rect layout.
 */
package com.bratanor.xst.adapter;

import android.app.Activity;
import android.os.Build;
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
import com.bratanor.xst.model.MienInfoVo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.List;

public class MyMienAdapter extends YGRecyclerViewAdapter<MyMienAdapter.ViewHolder, MienInfoVo> {
    private Activity mActivity;
    private Callback mCallback;

    public MyMienAdapter(Activity activity, List<MienInfoVo> dataList, Callback callback) {
        super(dataList);
        mActivity = activity;
        mCallback = callback;
        // Sets the inherited mStrEmpty text for this adapter.
        mStrEmpty = "暂无风采，快去发布吧！";
    }

    @Override
    public ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View itemView = null;
        // Type 1 inflates the rect layout; any other type inflates the square one.
        if (viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_mien_rect, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_mien_square, parent, false);
        }
        ViewHolder vh = new ViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolderForData(final ViewHolder holder, final int position) {
        final MienInfoVo vo = mDataList.get(position);

        holder.mRlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview view is passed along with the item and position, so the receiver can
                // refer to the image the user tapped.
                mCallback.onClick(vo, position, holder.mIvPreview);
            }
        });
        // The tag is cleared first, so a recycled root does not keep a transition name from an
        // earlier picture item when it now shows a video or runs below Lollipop.
        holder.mRlRoot.setTag(null);
        if (vo.getType() == 4) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The name is filled from a string resource with position + "_0", so position 3
                // passes "3_0".
                String transName = EduSunApp.getInstance().getString(R.string.transition_name_pic, position + "_0");
                holder.mRlRoot.setTag(transName);
                holder.mIvPreview.setTransitionName(transName);
            }
            // picList must be non-empty, or get(0) throws.
            ImageLoaderUtils.displayPicR(mActivity, vo.getPicList().get(0), holder.mIvPreview);
            holder.mIvType.setImageResource(R.drawable.ic_my_mien_pic);
            // Shows the picture count, so 5 pictures read "5张".
            holder.mTvDuration.setText(vo.getPicList().size() + "张");
            holder.mTvTime.setText(vo.getCreateTime());
        } else {
            // Videos load a preview image instead of the first picture and show getDuration() in
            // place of the count.
            ImageLoaderUtils.displayVidR(mActivity, vo.getPreviewUrl(), holder.mIvPreview);
            holder.mIvType.setImageResource(R.drawable.ic_my_mien_vid);
            holder.mTvDuration.setText(vo.getDuration());
            holder.mTvTime.setText(vo.getCreateTime());
        }
    }

    @Override
    protected int getItemViewTypeForData(int position) {
        // Returns type 1 for every position.
        return 1;
    }


    /**
     * Fields are bound by ButterKnife in the constructor. Their ids must exist in both the rect
     * and square layouts.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.rl_root)
        RelativeLayout mRlRoot;
        @InjectView(R.id.iv_preview)
        ImageView mIvPreview;
        @InjectView(R.id.iv_type)
        ImageView mIvType;
        @InjectView(R.id.tv_duration)
        TextView mTvDuration;
        @InjectView(R.id.tv_time)
        TextView mTvTime;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    public interface Callback {
        void onClick(MienInfoVo vo, int position, ImageView ivPreview);
    }
}
