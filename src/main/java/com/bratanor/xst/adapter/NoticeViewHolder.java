/*
 * Holds the text view of a notice item, which ButterKnife fills when the holder is constructed.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

/** 通知item */
class NoticeViewHolder {
    TextView mTvNotice;

    public NoticeViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
