/*
 * Binds MyChildAdapter.ViewHolder's child-name, school-name and expiry text views by id.
 * findRequiredView fails if a view is missing, and castView casts it to TextView. reset nulls all
 * three so the holder releases them.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MyChildAdapter$ViewHolder$$ViewInjector<T extends MyChildAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Looks up each id in source, then casts and assigns it. The quoted field name is used in error
   * messages.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_child_name, "field 'mTvChildName'");
    target.mTvChildName = finder.castView(view, R.id.tv_child_name, "field 'mTvChildName'");
    view = finder.findRequiredView(source, R.id.tv_sch_name, "field 'mTvSchName'");
    target.mTvSchName = finder.castView(view, R.id.tv_sch_name, "field 'mTvSchName'");
    view = finder.findRequiredView(source, R.id.tv_expire, "field 'mTvExpire'");
    target.mTvExpire = finder.castView(view, R.id.tv_expire, "field 'mTvExpire'");
  }

  /**
   * Clears the same three fields that inject assigns.
   */
  @Override public void reset(T target) {
    target.mTvChildName = null;
    target.mTvSchName = null;
    target.mTvExpire = null;
  }
}
