/*
 * Holds a picture message row's image plus a container, progress bar and text for its progress
 * display, on top of the base row views. The constructor fills them with ButterKnife.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

class RightPictureViewHolder extends BaseRightViewHolder {
    ImageView mPicture;
    ViewGroup mRootPicProcess;
    ProgressBar mPbPicProcess;
    TextView mTvPicProcess;

    public RightPictureViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
