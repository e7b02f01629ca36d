/*
 * Lists micro lessons (MicroLessonDetailRoomTaVo.ListBean) as item_microlesson_list_ta rows and
 * reports taps with the item's position. Each bind loads the cover into the image frame's
 * background, formats the creation time, and sets the name, the length and a free or not-free
 * label. It then tags the frame and the root row with the position and makes this adapter their
 * click listener. onClick reads that tag and forwards it, with the row's video ImageView, to the
 * OnItemClickListener given at construction.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bratanor.util.DateUtil;
import com.bratanor.util.ObjectUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.model.MicroLessonDetailRoomTaVo;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 微课列表TA
 */
public class MicroLessonListRoomTaAdapter extends YGRecyclerViewAdapter<MicroLessonListRoomTaAdapter.PublishedViewHolder, MicroLessonDetailRoomTaVo.ListBean> implements View.OnClickListener {
    OnItemClickListener mOnItemClickListener;
    /**
     * Binding reads items from this list, not from the base class's list. The constructor passes
     * the same list to both, while setList and removeData act only on this field.
     */
    List<MicroLessonDetailRoomTaVo.ListBean> datas;
    private Context mContext;

    public MicroLessonListRoomTaAdapter(Context context, List<MicroLessonDetailRoomTaVo.ListBean> list, OnItemClickListener onItemClickListener) {
        super(list);
        mContext = context;
        datas = list;
        addItemClickListener(onItemClickListener);
    }

    @Override
    protected PublishedViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_microlesson_list_ta, parent, false);
        return new PublishedViewHolder(view);
    }

    @Override
    protected void onBindViewHolderForData(PublishedViewHolder holder, int position) {
        setPublishedData(holder, position);
    }

    private void setPublishedData(PublishedViewHolder holder, int position) {
        MicroLessonDetailRoomTaVo.ListBean publishedVO = datas.get(position);
        //视频的封面
        Glide.with(mContext).load(publishedVO.getCoverUrl()).into(new ViewTarget<View, Drawable>(holder.flPublishedImgs) {
            @Override
            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                this.getView().setBackground(drawable.getCurrent());
            }
        });
        //设置时间
        String time;
        // Only values that contain a dash are parsed with the yyyy-MM-dd HH:mm:ss pattern and
        // reformatted with DateUtil.SDF_2. An empty or dashless value, or one that fails to parse,
        // is shown exactly as it arrived.
        if (!TextUtils.isEmpty(publishedVO.getCreateTime()) && publishedVO.getCreateTime().contains("-")) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long l = format.parse(publishedVO.getCreateTime()).getTime();
                time = DateUtil.format(l, DateUtil.SDF_2);
            } catch (Exception e) {
                e.printStackTrace();
                time = publishedVO.getCreateTime();
            }
        } else
            time = publishedVO.getCreateTime();
        // The creator's name and the time are passed as format arguments to the text_homepage_desc
        // string.
        holder.tvCreatebyData.setText(UIUtils.getString(R.string.text_homepage_desc, publishedVO.getCreateByName(), time));
        holder.tvMicrolessonTimelengthDesc.setText(publishedVO.getLength());
        holder.tvPublishedCourseName.setText(publishedVO.getLessonName());

        //是否免费
        if (publishedVO.getIsFree() == 1 && ObjectUtils.convertToDouble(publishedVO.getPrice(), 0) <= 0) {
            holder.tvIsFree.setText("免费");
            holder.tvIsFree.setEnabled(true);
        } else {
            holder.tvIsFree.setEnabled(false);
            holder.tvIsFree.setText("非免费");
        }

        // Tags and listeners are reset on every bind, so a recycled row always reports its current
        // position.
        holder.flPublishedImgs.setTag(R.id.tag_item, position);
        holder.flPublishedImgs.setOnClickListener(this);
        holder.rlRootView.setTag(R.id.tag_item, position);
        holder.rlRootView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_published_imgs:
            case R.id.rl_rootView:
                // findViewById searches the tapped view and its children for iv_video_bg, so the
                // ImageView passed is the one found under whichever of the two views was tapped.
                mOnItemClickListener.onItemClick((Integer) v.getTag(R.id.tag_item), (ImageView) v.findViewById(R.id.iv_video_bg));
                break;
        }
    }

    static class PublishedViewHolder extends RecyclerView.ViewHolder {

        ImageView ivVideoBg;
        TextView tvMicrolessonTimelengthDesc;
        FrameLayout flPublishedImgs;
        TextView tvPublishedCourseName;
        TextView tvCreatebyData;
        TextView tvIsFree;
        RelativeLayout rlRootView;

        PublishedViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ImageView view);


    }

    public void addItemClickListener(MicroLessonListRoomTaAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setList(List<MicroLessonDetailRoomTaVo.ListBean> list) {
        datas = list;
        notifyDataSetChanged();
    }


    /**
     * description:移除数据
     */
    public void removeData(int position) {
        // The whole list is redrawn, so every visible row is rebound and gets its position tag
        // renumbered.
        datas.remove(position);
        notifyDataSetChanged();
    }
}
