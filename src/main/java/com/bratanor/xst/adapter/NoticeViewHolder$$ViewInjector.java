/*
 * Binds the single text view of a NoticeViewHolder: inject finds the required view with id
 * chat_item_tv_time and casts it into mTvNotice, and reset sets that field back to null.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class NoticeViewHolder$$ViewInjector<T extends NoticeViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chat_item_tv_time, "field 'mTvNotice'");
    target.mTvNotice = finder.castView(view, R.id.chat_item_tv_time, "field 'mTvNotice'");
  }

  @Override public void reset(T target) {
    target.mTvNotice = null;
  }
}
