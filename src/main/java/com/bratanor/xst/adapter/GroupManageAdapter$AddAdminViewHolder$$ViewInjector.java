/*
 * Binds the add button of GroupManageAdapter.AddAdminViewHolder: inject looks up R.id.btn_add in
 * the source view, fails with the field name if it is missing, casts it and stores it in mBtnAdd,
 * and reset sets that field back to null.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class GroupManageAdapter$AddAdminViewHolder$$ViewInjector<T extends GroupManageAdapter.AddAdminViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_add, "field 'mBtnAdd'");
    target.mBtnAdd = finder.castView(view, R.id.btn_add, "field 'mBtnAdd'");
  }

  @Override public void reset(T target) {
    target.mBtnAdd = null;
  }
}
