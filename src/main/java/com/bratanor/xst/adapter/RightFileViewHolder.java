/*
 * Holds the views of a file message row in chat, on top of those kept by BaseRightViewHolder. The
 * constructor fills every field through ButterKnife.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

class RightFileViewHolder extends BaseRightViewHolder {
    TextView mFileTitle;
    TextView mFileDesc;
    TextView mFileStatus;
    ImageView mFileIcon;
    ProgressBar mFileProgressBar;

    public RightFileViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
