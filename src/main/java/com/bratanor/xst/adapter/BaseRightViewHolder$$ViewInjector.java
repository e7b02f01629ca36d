/*
 * Extends the shared row binding. super.inject first fills the four BaseViewHolder fields. Then
 * the required failure icon and progress bar are looked up into mItemStatus and mItemProgressBar.
 * reset clears the parent's fields and then these two.
 */
package com.bratanor.xst.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class BaseRightViewHolder$$ViewInjector<T extends BaseRightViewHolder> extends BaseViewHolder$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        super.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.chat_item_iv_fail, "field 'mItemStatus'");
        target.mItemStatus = finder.castView(view, R.id.chat_item_iv_fail, "field 'mItemStatus'");
        view = finder.findRequiredView(source, R.id.chat_item_processing, "field 'mItemProgressBar'");
        target.mItemProgressBar = finder.castView(view, R.id.chat_item_processing, "field 'mItemProgressBar'");
    }

    @Override
    public void reset(T target) {
        super.reset(target);
        target.mItemStatus = null;
        target.mItemProgressBar = null;
    }
}
