/*
 * Four row views shared by subclasses and bound through BaseViewHolder$$ViewInjector.
 */
package com.bratanor.xst.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

class BaseViewHolder {
    TextView mTime;
    ImageView mHead;
    TextView mUsername;
    ViewGroup mLayoutContent;
}
