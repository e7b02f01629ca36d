/*
 * Binds the single name TextView of a SelMienCategoryTagAdapter row by id in inject and nulls it
 * in reset; inject fails if tv_name is absent.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class SelMienCategoryTagAdapter$ViewHolder$$ViewInjector<T extends SelMienCategoryTagAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
  }

  @Override public void reset(T target) {
    target.mTvName = null;
  }
}
