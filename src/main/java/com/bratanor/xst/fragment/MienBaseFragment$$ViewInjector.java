/*
 * Binds the eight view fields of a MienBaseFragment to views looked up by resource id in source,
 * and clears them again. inject fetches each view as required and casts it to the field's type.
 * reset nulls the same fields so the fragment stops holding the destroyed view hierarchy.
 */
package com.bratanor.xst.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MienBaseFragment$$ViewInjector<T extends MienBaseFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required: ButterKnife throws if the id is absent from source. The quoted string
   * names the field only for that error message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_mien_toolbar, "field 'mRootMienToolbar'");
    // castView converts the found View to the declared field type, such as ViewGroup or TextView.
    target.mRootMienToolbar = finder.castView(view, R.id.root_mien_toolbar, "field 'mRootMienToolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose'");
    target.mIvClose = finder.castView(view, R.id.iv_close, "field 'mIvClose'");
    view = finder.findRequiredView(source, R.id.tv_finish, "field 'mTvFinish'");
    target.mTvFinish = finder.castView(view, R.id.tv_finish, "field 'mTvFinish'");
    view = finder.findRequiredView(source, R.id.root_bottom, "field 'mRootBottom'");
    target.mRootBottom = finder.castView(view, R.id.root_bottom, "field 'mRootBottom'");
    view = finder.findRequiredView(source, R.id.tv_collect, "field 'mTvCollect'");
    target.mTvCollect = finder.castView(view, R.id.tv_collect, "field 'mTvCollect'");
    view = finder.findRequiredView(source, R.id.tv_like, "field 'mTvLike'");
    target.mTvLike = finder.castView(view, R.id.tv_like, "field 'mTvLike'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'mTvComment'");
    target.mTvComment = finder.castView(view, R.id.tv_comment, "field 'mTvComment'");
  }

  /**
   * Clears exactly the fields inject assigned, so any access after reset sees null.
   */
  @Override public void reset(T target) {
    target.mRootMienToolbar = null;
    target.mTvTitle = null;
    target.mIvClose = null;
    target.mTvFinish = null;
    target.mRootBottom = null;
    target.mTvCollect = null;
    target.mTvLike = null;
    target.mTvComment = null;
  }
}
