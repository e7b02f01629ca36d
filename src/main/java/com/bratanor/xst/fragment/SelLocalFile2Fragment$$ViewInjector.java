/*
 * Binds the rv view found in a SelLocalFile2Fragment's source to its mRv field through
 * ButterKnife, failing if it is missing; reset sets the field back to null.
 */
package com.bratanor.xst.fragment;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class SelLocalFile2Fragment$$ViewInjector<T extends SelLocalFile2Fragment>
    implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mRv = finder.castView(finder.findRequiredView(source, R.id.rv, "field 'mRv'"), R.id.rv, "field 'mRv'");
  }

  @Override public void reset(T target) {
    target.mRv = null;
  }
}
