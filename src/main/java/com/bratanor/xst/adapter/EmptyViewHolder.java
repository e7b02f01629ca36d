package com.bratanor.xst.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bratanor.xst.R;

/**
 * 占位条目（空数据、加载中、出错）的 ViewHolder，文字和图标都在 tv_error 上。
 * 布局里没有 tv_error 时 mTv 为 null。
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public TextView mTv;

    public EmptyViewHolder(View view) {
        super(view);
        mTv = (TextView) view.findViewById(R.id.tv_error);
    }
}
