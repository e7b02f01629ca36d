/*
 * Binds the rv and btn_next views found in a SelClsCameraFragment's source to its mRv and mBtnNext
 * fields through ButterKnife, failing if either is missing; reset sets both fields back to null.
 */
package com.bratanor.xst.fragment;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class SelClsCameraFragment$$ViewInjector<T extends SelClsCameraFragment>
    implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mRv = finder.castView(finder.findRequiredView(source, R.id.rv, "field 'mRv'"), R.id.rv, "field 'mRv'");
    target.mBtnNext = finder.castView(finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext'"), R.id.btn_next, "field 'mBtnNext'");
  }

  @Override public void reset(T target) {
    target.mRv = null;
    target.mBtnNext = null;
  }
}
