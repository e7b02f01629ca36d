/*
 * Binds the single pull-to-refresh list by its resource ID into the fragment's mRefreshRv field,
 * failing if the view is absent; reset clears that field again.
 */
package com.bratanor.xst.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;

public class ChatFileFileFragment$$ViewInjector<T extends ChatFileFileFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_rv, "field 'mRefreshRv'");
    target.mRefreshRv = finder.castView(view, R.id.refresh_rv, "field 'mRefreshRv'");
  }

  @Override
  public void reset(T target) {
    target.mRefreshRv = null;
  }
}
