/*
 * Binds the three views that ClsReplayFragment needs from an inflated layout into its
 * package-visible fields, and clears them again. inject looks up each view by resource id through
 * the Finder, using findRequiredView so that a missing view fails at once. It then casts the view
 * to the field's type. reset nulls the same three fields so the target no longer holds its views.
 */
package com.bratanor.xst.fragment;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ldf.calendar.view.MonthPager;
import com.bratanor.xst.R;

public class ClsReplayFragment$$ViewInjector<T extends com.bratanor.xst.fragment.ClsReplayFragment>
    implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_cls_replay, "field 'mRvClsReplay'");
    target.mRvClsReplay = (RecyclerView) finder.castView(view, R.id.rv_cls_replay, "field 'mRvClsReplay'");
    view = finder.findRequiredView(source, R.id.calendar_view, "field 'monthPager'");
    target.monthPager = (MonthPager) finder.castView(view, R.id.calendar_view, "field 'monthPager'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (CoordinatorLayout) finder.castView(view, R.id.content, "field 'content'");
  }

  @Override public void reset(T target) {
    target.mRvClsReplay = null;
    target.monthPager = null;
    target.content = null;
  }
}
