/*
 * Holds the content text and status image of one text chat row; the constructor fills both through
 * ButterKnife from the given view.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class LeftTextViewHolder extends BaseLeftViewHolder {

    TextView mContent;
    ImageView mItemStatus;

    public LeftTextViewHolder(View view) {
        super();
        ButterKnife.inject(this, view);
    }
}
