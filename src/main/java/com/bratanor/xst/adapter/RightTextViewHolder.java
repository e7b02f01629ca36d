/*
 * Holds the content text view of a text message row beside the base row views, filled by
 * ButterKnife.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

class RightTextViewHolder extends BaseRightViewHolder {
    TextView mContent;

    public RightTextViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
