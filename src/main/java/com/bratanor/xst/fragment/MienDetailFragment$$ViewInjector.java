/*
 * Binds the detail fragment's six bottom-bar and text-input views by resource id into its fields,
 * after the parent injector has bound the views the two fragments share, and clears the same six
 * fields on reset.
 */
package com.bratanor.xst.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MienDetailFragment$$ViewInjector<T extends MienDetailFragment> extends MienListBaseFragment$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds the inherited views first, so the fragment's base fields are set before
    // these six.
    super.inject(finder, target, source);

    // findRequiredView fails with the quoted field description if the id is absent from source;
    // castView then casts the view to the field's declared type.
    target.mTvCollect = finder.castView((View) finder.findRequiredView(source, R.id.tv_collect, "field 'mTvCollect'"), R.id.tv_collect, "field 'mTvCollect'");
    target.mTvComment = finder.castView((View) finder.findRequiredView(source, R.id.tv_comment, "field 'mTvComment'"), R.id.tv_comment, "field 'mTvComment'");
    target.mTvLike = finder.castView((View) finder.findRequiredView(source, R.id.tv_like, "field 'mTvLike'"), R.id.tv_like, "field 'mTvLike'");
    target.mRootTxtInput = finder.castView((View) finder.findRequiredView(source, R.id.root_txt_input, "field 'mRootTxtInput'"), R.id.root_txt_input, "field 'mRootTxtInput'");
    target.mEtTxtInput = finder.castView((View) finder.findRequiredView(source, R.id.et_txt_input, "field 'mEtTxtInput'"), R.id.et_txt_input, "field 'mEtTxtInput'");
    target.mIvTxtSend = finder.castView((View) finder.findRequiredView(source, R.id.iv_txt_send, "field 'mIvTxtSend'"), R.id.iv_txt_send, "field 'mIvTxtSend'");
  }

  @Override public void reset(T target) {
    // The parent's fields are cleared first, then these six, so the fragment holds no view
    // references after reset.
    super.reset(target);

    target.mTvCollect = null;
    target.mTvComment = null;
    target.mTvLike = null;
    target.mRootTxtInput = null;
    target.mEtTxtInput = null;
    target.mIvTxtSend = null;
  }
}
