/*
 * Binds the single name TextView of a MienCategoryTagAdapter holder and nulls it again in reset; a
 * layout without tv_name fails when the holder is created.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MienCategoryTagAdapter$ViewHolder$$ViewInjector<T extends MienCategoryTagAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (android.widget.TextView) finder.castView(view, R.id.tv_name, "field 'mTvName'");
  }

  @Override public void reset(T target) {
    target.mTvName = null;
  }
}
