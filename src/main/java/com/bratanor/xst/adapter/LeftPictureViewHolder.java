/*
 * Holds a picture chat item's image view, which ButterKnife.inject fills when the holder is
 * constructed.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

class LeftPictureViewHolder extends BaseLeftViewHolder {
    ImageView mPicture;

    public LeftPictureViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
