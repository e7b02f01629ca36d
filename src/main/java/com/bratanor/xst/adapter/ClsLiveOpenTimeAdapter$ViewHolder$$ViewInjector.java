/*
 * Binds the three text views of an open-time row to the fields of
 * ClsLiveOpenTimeAdapter.ViewHolder when the holder's constructor calls ButterKnife.inject, and
 * reset nulls them again. A missing id, or a view of the wrong type, makes inject fail.
 */
package com.bratanor.xst.adapter;

import android.view.View;

import com.bratanor.xst.R;

public class ClsLiveOpenTimeAdapter$ViewHolder$$ViewInjector<T extends com.bratanor.xst.adapter.ClsLiveOpenTimeAdapter.ViewHolder>   implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_open_time_tip, "field 'mTvOpenTimeTip'");
    target.mTvOpenTimeTip = finder.castView(view, R.id.tv_open_time_tip, "field 'mTvOpenTimeTip'");
    view = finder.findRequiredView(source, R.id.tv_open_time_group, "field 'mTvOpenTimeGroup'");
    target.mTvOpenTimeGroup = finder.castView(view, R.id.tv_open_time_group, "field 'mTvOpenTimeGroup'");
    view = finder.findRequiredView(source, R.id.tv_open_time_child, "field 'mTvOpenTimeChild'");
    target.mTvOpenTimeChild = finder.castView(view, R.id.tv_open_time_child, "field 'mTvOpenTimeChild'");
  }

  /**
   * Clears the references so the holder no longer keeps this row's views.
   */
  @Override public void reset(T target) {
    target.mTvOpenTimeTip = null;
    target.mTvOpenTimeGroup = null;
    target.mTvOpenTimeChild = null;
  }
}
