package com.bratanor.xst.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class HelpCenterHomeFragment$$ViewInjector<T extends com.bratanor.xst.fragment.HelpCenterHomeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
  }

  @Override public void reset(T target) {
    target.mRv = null;
  }
}
