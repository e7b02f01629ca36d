/*
 * Shows cover images as equally sized cards and allows one of them to be selected. setList
 * replaces the data and clears the selection. A card click moves mSelectedPos, redraws the old and
 * new cards, and passes the position and cover URL to the listener. Card size is computed once in
 * the constructor from the screen width and applied to each new holder, so it does not follow
 * later changes in size.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bratanor.util.UIUtils;
import com.bratanor.util.WindowUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.model.CoverVo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 选择照片适配器
 */
public class SelectCoverListAdapter extends RecyclerView.Adapter<SelectCoverListAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        ImageView ivPhotoCheaked;
        FrameLayout rlRoot;
        View v_shadown;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    private Context mContext;
    /**
     * A value of -1 means nothing is selected; any other value is an index into mPhotoList.
     */
    private int mSelectedPos = -1;
    private List<CoverVo> mPhotoList;
    private int cardWidth, cardHeight;

    public interface OnSelectedListener {
        void onSelectedPos(int pos, String url);
    }

    public SelectCoverListAdapter(Context context, OnSelectedListener listener) {
        mContext = context;
        addSelectedListener(listener);
        setCardSize();

    }

    private void setCardSize() {
        // Two cards fit per row after subtracting 30dp, and the height follows a 16:9 ratio. For
        // example, a 1080px screen with dp2px(30) = 90 gives a width of (1080 - 90) / 2 = 495 and
        // a height of 495 * 9 / 16 = 278 after integer division.
        cardWidth = (WindowUtil.getScreenWidth(mContext)- UIUtils.dp2px(30))/ 2;
        cardHeight = cardWidth *9/16;

    }

    public void setList(List<CoverVo> photos) {
        mPhotoList = photos;
        // An index from the old list would point at a different cover, so the selection is reset
        // along with the data.
        mSelectedPos = -1;
        notifyDataSetChanged();
    }

    public List<CoverVo> getList() {
        return mPhotoList;
    }

    /**
     * Returns the URL of the selected cover, not a position. A cover must be selected first,
     * because with mSelectedPos at -1 the list lookup throws.
     */
    public String getSelectedPos() {
        return mPhotoList.get(mSelectedPos).getCoverUrl();
    }

    @Override
    public SelectCoverListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cover, parent, false);
        ViewHolder holder = new ViewHolder(view);

        // The fixed card size is written into the root's layout params once per holder, so binding
        // never has to resize the card.
        ViewGroup.LayoutParams layoutParams = holder.rlRoot.getLayoutParams();
        layoutParams.width = cardWidth;
        layoutParams.height = cardHeight;

        holder.rlRoot.setLayoutParams(layoutParams);

        return holder;
    }


    @Override
    public void onBindViewHolder(final SelectCoverListAdapter.ViewHolder holder, final int position) {
        CoverVo photo = mPhotoList.get(position);
        ImageLoaderUtils.displayPicR(mContext, photo.getCoverUrl(), holder.ivImage);
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the already selected card does nothing. Otherwise the previous card, if
                // any, and the new one are redrawn through notifyItemChanged, which re-runs
                // onBindViewHolder and swaps their check images and overlays.
                if (mSelectedPos == position) {
                    return;
                }
                if (mSelectedPos >= 0) {
					notifyItemChanged(mSelectedPos);
                }
                mSelectedPos = position;
				notifyItemChanged(mSelectedPos);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onSelectedPos(mSelectedPos, mPhotoList.get(position).getCoverUrl());
                }
            }
        });
        // Both states are set explicitly on every bind, because a reused holder may still show the
        // check mark of an earlier position.
        if (mSelectedPos != position) {
            holder.ivPhotoCheaked.setImageResource(R.drawable.img_uncheck);
            holder.v_shadown.setVisibility(View.GONE);
        } else {
            holder.ivPhotoCheaked.setImageResource(R.drawable.img_checked);
			holder.v_shadown.setVisibility(View.VISIBLE);
        }
    }

    OnSelectedListener mOnItemClickListener;

    public void addSelectedListener(OnSelectedListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mPhotoList == null ? 0 : mPhotoList.size();
    }
}
