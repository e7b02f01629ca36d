/*
 * Binds the views of a MainTabDialog by id. It looks up each required view, casts it to the
 * field's type and assigns it to the target, and it sets no click listeners. reset sets every
 * bound field back to null.
 */
package com.bratanor.xst.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MainTabDialog$$ViewInjector<T extends com.bratanor.xst.dialog.MainTabDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the quoted field description, when the layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.tv_create_wk, "field 'mTvCreateWk'");
    target.mTvCreateWk = finder.castView(view, R.id.tv_create_wk, "field 'mTvCreateWk'");
    view = finder.findRequiredView(source, R.id.tv_live, "field 'mTvLive'");
    target.mTvLive = finder.castView(view, R.id.tv_live, "field 'mTvLive'");
    view = finder.findRequiredView(source, R.id.tv_video, "field 'mTvVideo'");
    target.mTvVideo = finder.castView(view, R.id.tv_video, "field 'mTvVideo'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose'");
    target.mIvClose = finder.castView(view, R.id.iv_close, "field 'mIvClose'");
  }

  /**
   * Clears the references so that the target no longer holds views from the released layout.
   */
  @Override public void reset(T target) {
    target.mTvCreateWk = null;
    target.mTvLive = null;
    target.mTvVideo = null;
    target.mIvClose = null;
  }
}
