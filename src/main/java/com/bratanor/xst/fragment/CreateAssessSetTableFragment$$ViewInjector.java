/*
 * Binds the table list and the next button of the table-selection fragment: inject finds each view
 * by id, casts it to its widget type and assigns it, and reset nulls both fields.
 */
package com.bratanor.xst.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

// Generated code from Butter Knife. Do not modify!
public class CreateAssessSetTableFragment$$ViewInjector<T extends com.bratanor.xst.fragment.CreateAssessSetTableFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_assess_table, "field 'mRvAssessTable'");
    target.mRvAssessTable = (RecyclerView) finder.castView(view, R.id.rv_assess_table, "field 'mRvAssessTable'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext'");
    target.mBtnNext = (Button) finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
  }

  /**
   * Nulls both references so the fragment keeps no link to views of a released layout.
   */
  @Override public void reset(T target) {
    target.mRvAssessTable = null;
    target.mBtnNext = null;
  }
}
