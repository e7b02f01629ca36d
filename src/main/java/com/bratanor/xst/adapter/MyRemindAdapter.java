/*
 * Renders each RemindVo as a list row that shows its title and its time, and reports a tap on the
 * row's remind view to the OnItemClickListener given at construction. Rows are recycled: the
 * holder kept in the view's tag is reused, and ButterKnife fills its fields from the
 * item_my_remind layout.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.xst.model.RemindVo;
import com.bratanor.ygbase.YGBaseAdapter;

import java.util.List;

/**
 * 我的提醒列表的适配器
 */
public class MyRemindAdapter extends YGBaseAdapter<RemindVo> {
    public static interface OnItemClickListener {
        void onCancel(RemindVo model);
    }

    private OnItemClickListener mListener;

    public MyRemindAdapter(Context context, List<RemindVo> data,
            OnItemClickListener listener) {
        super(context, data);
        this.mListener = listener;
    }

    @Override
    protected View getViewForData(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means there is no recycled row, so the layout is inflated once and its
        // holder stored in the tag for later reuse.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_my_remind, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final RemindVo vo = getItem(position);
        holder.mTvTitle.setText(vo.getTitle());
        holder.mTvBody.setText(vo.getTime());
        // A new listener replaces the old one on every bind, so a recycled row cancels the item it
        // shows now.
        holder.mTvRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCancel(vo);
            }
        });
        return view;
    }

    static class ViewHolder {
        TextView mTvTitle;
        TextView mTvBody;
        TextView mTvRemind;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
