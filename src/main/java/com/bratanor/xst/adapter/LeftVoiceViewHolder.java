/*
 * Holds the voice icon, length text and status image of one voice chat row; the constructor fills
 * them through ButterKnife from the given view.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class LeftVoiceViewHolder extends BaseLeftViewHolder {

    ImageView mVoice;
    TextView mVoiceLength;
    ImageView mItemStatus;

    public LeftVoiceViewHolder(View view) {
        super();
        ButterKnife.inject(this, view);
    }
}
