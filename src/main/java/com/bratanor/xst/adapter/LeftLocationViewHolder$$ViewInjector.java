/*
 * Binds the location picture and title views of LeftLocationViewHolder by resource id after the
 * base injector binds the inherited fields. reset clears the base fields first and then these two,
 * and a missing view raises an error naming the field.
 */
package com.bratanor.xst.adapter;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class LeftLocationViewHolder$$ViewInjector<T extends LeftLocationViewHolder> extends BaseViewHolder$$ViewInjector<T> {
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        super.inject(finder, target, source);
        target.mLocationPic = finder.castView(finder.findRequiredView(source, R.id.chat_item_iv_loc_pic, "field 'mLocationPic'"), R.id.chat_item_iv_loc_pic, "field 'mLocationPic'");
        target.mLocation = finder.castView(finder.findRequiredView(source, R.id.chat_item_tv_loc_tit, "field 'mLocation'"), R.id.chat_item_tv_loc_tit, "field 'mLocation'");
    }

    public void reset(T target) {
        super.reset(target);
        target.mLocationPic = null;
        target.mLocation = null;
    }
}
