/*
 * Binds NewFriendActivity's single field mLvNewFriend to the view lv_new_friend, failing through
 * the finder if it is missing, and nulls it again on reset.
 */
package com.bratanor.xst.activity.chat.addfriend;

import android.view.View;

import com.bratanor.xst.R;

public class NewFriendActivity$$ViewInjector<T extends com.bratanor.xst.activity.chat.addfriend.NewFriendActivity>
        implements butterknife.ButterKnife.Injector<T> {
    public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        target.mLvNewFriend = finder.castView((View) finder.findRequiredView(source, R.id.lv_new_friend, "field 'mLvNewFriend'"), R.id.lv_new_friend, "field 'mLvNewFriend'");
    }

    public void reset(T target) {
        target.mLvNewFriend = null;
    }
}
