/*
 * Binds the date header holder's one TextView: inject looks up R.id.tv_date in the source, casts
 * it and stores it in mTvDate, failing if the view is absent, and reset sets the field back to
 * null.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class ChatFileFileAdapter$DateViewHolder$$ViewInjector<T extends ChatFileFileAdapter.DateViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
  }

  @Override public void reset(T target) {
    target.mTvDate = null;
  }
}
