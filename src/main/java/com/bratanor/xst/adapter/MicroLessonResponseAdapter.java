/*
 * Shows a list of response items in a RecyclerView and reports row taps to a listener. Each row
 * shows the item's description; status 1 shows only the unanswered text, while any other status
 * shows the replier's name and the reply. Binding stores the row position as a tag on the row root
 * and makes the adapter itself that view's click handler. onClick reads the tag back to find the
 * item, then passes the listener whether its status is 2, its position and its description.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.xst.model.MicroLessonResponseVo;

import java.util.ArrayList;

/**
 * 响应适配器
 */
public class MicroLessonResponseAdapter extends YGRecyclerViewAdapter<MicroLessonResponseAdapter.ViewHolder, MicroLessonResponseVo.ResponseVo> implements View.OnClickListener {
    /**
     * Receives row taps; set by the constructor through addItemClickListener and replaced by any
     * later call to it.
     */
    OnItemClickListener mOnItemClickListener;

    public MicroLessonResponseAdapter(Context context, ArrayList<MicroLessonResponseVo.ResponseVo> mDataList, OnItemClickListener onItemClickListener) {
        super(mDataList);
        addItemClickListener(onItemClickListener);
    }

    @Override
    protected ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_micro_lesson_response, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolderForData(ViewHolder holder, final int position) {
        holder.tvResponse.setText(mDataList.get(position).getDescription());
        // Every branch sets all three visibilities because a reused holder may still carry the
        // other branch's state.
        if (mDataList.get(position).getStatus() == 1) {
            holder.tvReplyContent.setVisibility(View.GONE);
            holder.tvReplyPerson.setVisibility(View.GONE);
            holder.tvUnsponseDesc.setVisibility(View.VISIBLE);

        } else {
            holder.tvUnsponseDesc.setVisibility(View.GONE);
            holder.tvReplyContent.setVisibility(View.VISIBLE);
            holder.tvReplyPerson.setVisibility(View.VISIBLE);
            holder.tvReplyContent.setText(mDataList.get(position).getReplyContent());
            // A blank name becomes an empty string; otherwise a full-width colon is appended, so
            // "A" shows as "A：".
            holder.tvReplyPerson.setText(TextUtils.isEmpty(mDataList.get(position).getReplyName()) ? "" : mDataList.get(position).getReplyName() + "：");
        }
        // The position is stored here because onClick has only the clicked view and recovers the
        // item from this tag.
        holder.llRootView.setTag(R.id.tag_item, position);
        holder.llRootView.setOnClickListener(this);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvUnsponseDesc;
        TextView tvResponse;
        TextView tvReplyPerson;
        TextView tvReplyContent;
        LinearLayout llRootView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_rootView:
                // True only for status 2, so status 1 and any other value both give false.
                boolean status = mDataList.get((Integer) v.getTag(R.id.tag_item)).getStatus() == 2;
                String description = mDataList.get((Integer) v.getTag(R.id.tag_item)).getDescription();
                mOnItemClickListener.onItemClick(status, (Integer) v.getTag(R.id.tag_item), description);
                break;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(boolean status, int position, String description);
    }

    /**
     * Removes by index, then refreshes through the base class's notifyDataListChanged so the rows
     * and their position tags are rebound.
     */
    public void removeData(int position) {
        mDataList.remove(position);
        notifyDataListChanged();
    }

    public void addItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
