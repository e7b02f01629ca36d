/*
 * Binds the collection fragment's pull-to-refresh list from the required id refresh_rv, failing if
 * the layout lacks it. reset nulls that field.
 */
package com.bratanor.xst.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;

public class MyCollectionMicroLessonFragment$$ViewInjector<T extends MyCollectionMicroLessonFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mRefreshRv = (PullToRefreshRecyclerView) finder.castView((View) finder.findRequiredView(
        source, R.id.refresh_rv, "field 'mRefreshRv'"), R.id.refresh_rv, "field 'mRefreshRv'");
  }

  @Override public void reset(T target) {
    target.mRefreshRv = null;
  }
}
