/*
 * Binds the fragment's pull-to-refresh list field to the view with id refresh_rv when injected,
 * failing if that view is absent, and sets the field back to null on reset.
 */
package com.bratanor.xst.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;

public class ChatFilePicVidFragment$$ViewInjector<T extends ChatFilePicVidFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRefreshRv = finder.castView((View) (finder.findRequiredView(source, R.id.refresh_rv, "field 'mRefreshRv'")), R.id.refresh_rv, "field 'mRefreshRv'");
  }

  @Override public void reset(T target) {
    target.mRefreshRv = null;
  }
}
