/*
 * Binds the refresh_rv view from the fragment's layout into its mRefreshRv field through
 * ButterKnife, and clears that field again on reset.
 */
package com.bratanor.xst.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;

public class MicroLessonDraftBoxListFragment$$ViewInjector<T extends MicroLessonDraftBoxListFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than yielding null when the id is missing from the source
    // view.
    view = finder.findRequiredView(source, R.id.refresh_rv, "field 'mRefreshRv'");
    target.mRefreshRv = finder.castView(view, R.id.refresh_rv, "field 'mRefreshRv'");
  }

  @Override public void reset(T target) {
    target.mRefreshRv = null;
  }
}
