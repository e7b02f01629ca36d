package com.bratanor.xst.activity.mien;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MienUnreadActivity$$ViewInjector<T extends com.bratanor.xst.activity.mien.MienUnreadActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_rv, "field 'mRefreshRv'");
    target.mRefreshRv = finder.castView(view, R.id.refresh_rv, "field 'mRefreshRv'");
  }

  @Override public void reset(T target) {
    target.mRefreshRv = null;
  }
}
