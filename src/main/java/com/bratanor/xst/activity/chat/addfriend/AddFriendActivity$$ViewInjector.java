/*
 * Binds the seven view fields of AddFriendActivity to the views with matching resource ids, and
 * clears them again. inject has to run before the activity uses any of these fields, and reset
 * drops every reference once the screen is torn down.
 */
package com.bratanor.xst.activity.chat.addfriend;

import android.view.View;

import com.bratanor.xst.R;

public class AddFriendActivity$$ViewInjector<T extends com.bratanor.xst.activity.chat.addfriend.AddFriendActivity>
        implements butterknife.ButterKnife.Injector<T> {
    /**
     * Every id must exist under source. The quoted text names the field in the finder's error if a
     * view is missing or cannot be cast to the field's declared type. castView performs that cast
     * from View.
     */
    public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        target.mRootSearchBar = finder.castView((View) finder.findRequiredView(source, R.id.root_search_bar, "field 'mRootSearchBar'"), R.id.root_search_bar, "field 'mRootSearchBar'");
        target.mEtSearchBar = finder.castView((View) finder.findRequiredView(source, R.id.et_search_bar, "field 'mEtSearchBar'"), R.id.et_search_bar, "field 'mEtSearchBar'");
        target.mRootScan = finder.castView((View) finder.findRequiredView(source, R.id.root_scan, "field 'mRootScan'"), R.id.root_scan, "field 'mRootScan'");
        target.mIvQr = finder.castView((View) finder.findRequiredView(source, R.id.iv_qr, "field 'mIvQr'"), R.id.iv_qr, "field 'mIvQr'");
        target.mTvUsername = finder.castView((View) finder.findRequiredView(source, R.id.tv_username, "field 'mTvUsername'"), R.id.tv_username, "field 'mTvUsername'");
        target.mTvSaveToGallery = finder.castView((View) finder.findRequiredView(source, R.id.tv_save_to_gallery, "field 'mTvSaveToGallery'"), R.id.tv_save_to_gallery, "field 'mTvSaveToGallery'");
        target.rlQrcode = finder.castView((View) finder.findRequiredView(source, R.id.rl_qrcode, "field 'rlQrcode'"), R.id.rl_qrcode, "field 'rlQrcode'");
    }

    /**
     * Sets the same seven fields back to null, so the target no longer holds views after
     * unbinding.
     */
    public void reset(T target) {
        target.mRootSearchBar = null;
        target.mEtSearchBar = null;
        target.mRootScan = null;
        target.mIvQr = null;
        target.mTvUsername = null;
        target.mTvSaveToGallery = null;
        target.rlQrcode = null;
    }
}
