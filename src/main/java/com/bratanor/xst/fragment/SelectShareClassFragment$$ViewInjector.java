/*
 * Binds the class list, start button and title field of SelectShareClassFragment from required
 * view ids, and reset nulls those same three fields.
 */
package com.bratanor.xst.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

/**
 * Injector for com.bratanor.xst.fragment.SelectShareClassFragment
 */
public class SelectShareClassFragment$$ViewInjector<T extends com.bratanor.xst.fragment.SelectShareClassFragment> implements ButterKnife.Injector<T> {

  /**
   * findRequiredView throws when an id is missing from the layout, so after inject all three
   * fields are set.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.mRv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv, "field 'mRv'"), R.id.rv, "field 'mRv'");
    target.mBtnStart = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_start, "field 'mBtnStart'"), R.id.btn_start, "field 'mBtnStart'");
    target.mEtTitle = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_title, "field 'mEtTitle'"), R.id.et_title, "field 'mEtTitle'");
  }

  @Override public void reset(T target) {
    target.mRv = null;
    target.mBtnStart = null;
    target.mEtTitle = null;
  }
}
