/*
 * Binds the date header holder's one TextView: inject finds R.id.tv_date in the source, casts it
 * and stores it in mTvDate, failing if it is absent, and reset sets the field back to null.
 */
package com.bratanor.xst.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class ChatFilePicVidAdapter$DateViewHolder$$ViewInjector<T extends ChatFilePicVidAdapter.DateViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
  }

  @Override public void reset(T target) {
    target.mTvDate = null;
  }
}
