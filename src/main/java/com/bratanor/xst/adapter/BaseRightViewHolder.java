/*
 * Adds a status image and a progress bar to the shared row views.
 */
package com.bratanor.xst.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;

class BaseRightViewHolder extends BaseViewHolder {
    ImageView mItemStatus;
    ProgressBar mItemProgressBar;
}
