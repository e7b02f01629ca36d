/*
 * Adds the single picture view of LeftPictureViewHolder to the fields the base injector binds,
 * looking it up by resource id, and clears it after the base fields in reset.
 */
package com.bratanor.xst.adapter;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class LeftPictureViewHolder$$ViewInjector<T extends LeftPictureViewHolder> extends BaseViewHolder$$ViewInjector<T> {
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        super.inject(finder, target, source);
        target.mPicture = finder.castView(finder.findRequiredView(source, R.id.chat_item_iv_pic, "field 'mPicture'"), R.id.chat_item_iv_pic, "field 'mPicture'");
    }

    public void reset(T target) {
        super.reset(target);
        target.mPicture = null;
    }
}
