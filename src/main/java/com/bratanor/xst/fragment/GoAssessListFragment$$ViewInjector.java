/*
 * Binds the single PullToRefreshRecyclerView of GoAssessListFragment from id refresh_rv through
 * ButterKnife, and reset drops that reference again.
 */
package com.bratanor.xst.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class GoAssessListFragment$$ViewInjector<T extends com.bratanor.xst.fragment.GoAssessListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails with the quoted field description when refresh_rv is absent from the source.
    view = finder.findRequiredView(source, R.id.refresh_rv, "field 'mRefreshRecyclerView'");
    target.mRefreshRecyclerView = finder.castView(view, R.id.refresh_rv, "field 'mRefreshRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mRefreshRecyclerView = null;
  }
}
