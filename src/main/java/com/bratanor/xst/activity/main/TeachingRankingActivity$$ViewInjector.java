/*
 * Binds TeachingRankingActivity's mRefreshRv to R.id.refresh_rv as a PullToRefreshRecyclerView
 * through ButterKnife's Finder, which fails when the view is missing, and sets the field back to
 * null on reset.
 */
package com.bratanor.xst.activity.main;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;

public class TeachingRankingActivity$$ViewInjector<T extends com.bratanor.xst.activity.main.TeachingRankingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_rv, "field 'mRefreshRv'");
    target.mRefreshRv = (PullToRefreshRecyclerView) finder.castView(view, R.id.refresh_rv, "field 'mRefreshRv'");
  }

  @Override public void reset(T target) {
    target.mRefreshRv = null;
  }
}
