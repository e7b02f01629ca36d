/*
 * Keeps the views of a video message row, namely its picture, icon, length text and progress
 * display, next to the base row views. The constructor binds all six with ButterKnife.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

class RightVideoViewHolder extends BaseRightViewHolder {
    ImageView mVideoPicture;
    ImageView mVideoIcon;
    TextView mTvVideoLen;
    ViewGroup mRootVideoProcess;
    ProgressBar mPbVideoProcess;
    TextView mTvVideoProcess;

    public RightVideoViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
