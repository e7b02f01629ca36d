/*
 * Binds the three text views of a remind list row to a MyRemindAdapter.ViewHolder by resource id,
 * and reset sets each field back to null.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MyRemindAdapter$ViewHolder$$ViewInjector<T extends MyRemindAdapter.ViewHolder> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is given the field name so that a missing id in the row layout reports
    // which field could not be bound.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_body, "field 'mTvBody'");
    target.mTvBody = finder.castView(view, R.id.tv_body, "field 'mTvBody'");
    view = finder.findRequiredView(source, R.id.tv_remind, "field 'mTvRemind'");
    target.mTvRemind = finder.castView(view, R.id.tv_remind, "field 'mTvRemind'");
  }

  @Override public void reset(T target) {
    target.mTvTitle = null;
    target.mTvBody = null;
    target.mTvRemind = null;
  }
}
