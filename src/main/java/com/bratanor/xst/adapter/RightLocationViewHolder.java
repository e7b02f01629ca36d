/*
 * Keeps the picture and title views of a location message row beside the base row views, and binds
 * them through ButterKnife on construction.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class RightLocationViewHolder extends BaseRightViewHolder {
    ImageView mLocationPic;
    TextView mLocation;

    public RightLocationViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
