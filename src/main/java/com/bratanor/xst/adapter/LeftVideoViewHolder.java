/*
 * Holds the preview image, icon and duration text of one video chat row, filled by ButterKnife in
 * the constructor from the passed view.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class LeftVideoViewHolder extends BaseLeftViewHolder {

    ImageView mVideoPicture;
    ImageView mVideoIcon;
    TextView mTvVideoLen;

    public LeftVideoViewHolder(View view) {
        super();
        ButterKnife.inject(this, view);
    }
}
