/*
 * Fills the content, date and username TextViews of GroupSmsAdapter.ViewHolder from a source view.
 * Each is found by id with findRequiredView, which fails with the field name if the view is
 * absent, and then cast. reset sets all three fields back to null.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class GroupSmsAdapter$ViewHolder$$ViewInjector<T extends GroupSmsAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvUsername'");
    target.mTvUsername = finder.castView(view, R.id.tv_username, "field 'mTvUsername'");
  }

  @Override public void reset(T target) {
    target.mTvContent = null;
    target.mTvDate = null;
    target.mTvUsername = null;
  }
}
