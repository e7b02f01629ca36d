/*
 * Binds the RecyclerView with id rv into StuPermissionListFragment.mRv, throwing if it is missing
 * or of another class, and nulls mRv again on reset.
 */
package com.bratanor.xst.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class StuPermissionListFragment$$ViewInjector<T extends com.bratanor.xst.fragment.StuPermissionListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv, "field 'mRv'"), R.id.rv, "field 'mRv'");
  }

  @Override public void reset(T target) {
    target.mRv = null;
  }
}
