/*
 * Binds the grid of SelectVideoListFragment and wires the two toolbar buttons to its onClick. The
 * grid view is required. Each toolbar view is optional: if found it gets a
 * DebouncingOnClickListener, which ButterKnife uses to drop clicks arriving in quick succession,
 * and if absent it is skipped.
 */
package com.bratanor.xst.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.xst.R;

/**
 * Injector for com.bratanor.xst.fragment.SelectVideoListFragment
 */
public class SelectVideoListFragment$$ViewInjector<T extends com.bratanor.xst.fragment.SelectVideoListFragment> implements ButterKnife.Injector<T> {

  /**
   * target is final so the anonymous listeners below can call back into it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.rlList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rl_list, "field 'rlList'"), R.id.rl_list, "field 'rlList'");
    View view;
    view = (View) finder.findOptionalView(source, R.id.tvToolBarLeft, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View clicked
          ) {
            target.onClick(clicked);
          }
        });
    }
    view = (View) finder.findOptionalView(source, R.id.tvToolBarRight, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View clicked
          ) {
            target.onClick(clicked);
          }
        });
    }
  }

  /**
   * Only the grid field is nulled; the click listeners stay attached to the toolbar views.
   */
  @Override public void reset(T target) {
    target.rlList = null;
  }
}
