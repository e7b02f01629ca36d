/*
 * Holds a location chat item's picture and title views, which ButterKnife.inject fills through
 * LeftLocationViewHolder$$ViewInjector when the holder is constructed.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class LeftLocationViewHolder extends BaseLeftViewHolder {
    ImageView mLocationPic;
    TextView mLocation;

    public LeftLocationViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
