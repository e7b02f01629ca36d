/*
 * Holds the title, description, status, icon and progress bar views of a file chat item;
 * ButterKnife.inject in the constructor fills them through LeftFileViewHolder$$ViewInjector.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

class LeftFileViewHolder extends BaseLeftViewHolder {
    TextView mFileTitle, mFileDesc, mFileStatus;
    ImageView mFileIcon;
    ProgressBar mFileProgressBar;

    public LeftFileViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
