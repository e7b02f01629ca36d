/*
 * Binds the refresh_rv view found in a SelFileFragment's source to its mRefreshRv field through
 * ButterKnife, failing if it is missing; reset sets the field back to null.
 */
package com.bratanor.xst.fragment;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class SelFileFragment$$ViewInjector<T extends SelFileFragment>
    implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mRefreshRv = finder.castView(finder.findRequiredView(source, R.id.refresh_rv, "field 'mRefreshRv'"), R.id.refresh_rv, "field 'mRefreshRv'");
  }

  @Override public void reset(T target) {
    target.mRefreshRv = null;
  }
}
