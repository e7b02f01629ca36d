/*
 * Binds the single CheckedTextView field of a StuPermissionSelClsAdapter holder to the view with
 * id ctv_cls inside the source, failing if it is absent, and resets it to null.
 */
package com.bratanor.xst.adapter;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class StuPermissionSelClsAdapter$ViewHolder$$ViewInjector<T extends com.bratanor.xst.adapter.StuPermissionSelClsAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mCtvCls = finder.castView(finder.findRequiredView(source, R.id.ctv_cls, "field 'mCtvCls'"), R.id.ctv_cls, "field 'mCtvCls'");
  }

  public void reset(T target) {
    target.mCtvCls = null;
  }
}
