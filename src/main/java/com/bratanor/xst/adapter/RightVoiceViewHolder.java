/*
 * Holds the image and length text of a voice message row beside the base row views, bound by
 * ButterKnife.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class RightVoiceViewHolder extends BaseRightViewHolder {
    ImageView mVoice;
    TextView mVoiceLength;

    public RightVoiceViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
