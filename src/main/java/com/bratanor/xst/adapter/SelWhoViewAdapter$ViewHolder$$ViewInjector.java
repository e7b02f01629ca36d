/*
 * Binds the class-name TextView tv_cls of a SelWhoViewAdapter row in inject, failing if the id is
 * missing from the layout, and nulls it in reset.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class SelWhoViewAdapter$ViewHolder$$ViewInjector<T extends SelWhoViewAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_cls, "field 'mTvCls'");
    target.mTvCls = finder.castView(view, R.id.tv_cls, "field 'mTvCls'");
  }

  @Override public void reset(T target) {
    target.mTvCls = null;
  }
}
