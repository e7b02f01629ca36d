/*
 * Binds the refresh_gv view from the fragment's layout into its mRefreshRecyclerView field through
 * ButterKnife, and clears that field on reset.
 */
package com.bratanor.xst.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;

public class MicroLessonFragment$$ViewInjector<T extends MicroLessonFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_gv, "field 'mRefreshRecyclerView'");
    target.mRefreshRecyclerView = finder.castView(view, R.id.refresh_gv, "field 'mRefreshRecyclerView'");
  }

  /**
   * Nulling the field drops the fragment's reference to the bound view.
   */
  @Override public void reset(T target) {
    target.mRefreshRecyclerView = null;
  }
}
