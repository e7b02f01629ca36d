/*
 * Binds the single CheckedTextView field of a StuPermissionSelStuAdapter holder to the view with
 * id ctv_cls inside the source, failing if it is absent, and resets it to null.
 */
package com.bratanor.xst.adapter;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class StuPermissionSelStuAdapter$ViewHolder$$ViewInjector<T extends com.bratanor.xst.adapter.StuPermissionSelStuAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mCtvCls = finder.castView(finder.findRequiredView(source, R.id.ctv_cls, "field 'mCtvCls'"), R.id.ctv_cls, "field 'mCtvCls'");
  }

  public void reset(T target) {
    target.mCtvCls = null;
  }
}
