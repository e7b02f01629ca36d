/*
 * Binds the three views of the all-day replay layout to the fragment's fields by id, and clears
 * them again on reset. Each view is required, so a layout lacking one of these ids fails during
 * injection rather than leaving a null field.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshListView;
import com.bratanor.xst.R;

public class ClsReplayAllDayFragment$$ViewInjector<T extends ClsReplayAllDayFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_cls_name, "field 'mTvClsName'");
    target.mTvClsName = finder.castView(view, R.id.tv_cls_name, "field 'mTvClsName'");
    view = finder.findRequiredView(source, R.id.tv_chg_cls, "field 'mTvChgCls'");
    target.mTvChgCls = finder.castView(view, R.id.tv_chg_cls, "field 'mTvChgCls'");
    view = finder.findRequiredView(source, R.id.refresh_lv, "field 'mLvRefresh'");
    target.mLvRefresh = finder.castView(view, R.id.refresh_lv, "field 'mLvRefresh'");
  }

  /**
   * Drops the view references so they are not held after the views are released.
   */
  @Override public void reset(T target) {
    target.mTvClsName = null;
    target.mTvChgCls = null;
    target.mLvRefresh = null;
  }
}
