/*
 * Injects the view with id refresh_rv into the activity's mMyRefreshRv field, and injection fails
 * when the layout lacks that view. reset clears the field again.
 */
package com.bratanor.xst.activity.mien;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;

public class MyMienActivity$$ViewInjector<T extends MyMienActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_rv, "field 'mRefreshRv'");
    target.mRefreshRv = finder.<PullToRefreshRecyclerView>castView(view, R.id.refresh_rv, "field 'mRefreshRv'");
  }

  @Override public void reset(T target) {
    // Dropping the reference lets the view be collected once the activity is torn down.
    target.mRefreshRv = null;
  }
}
