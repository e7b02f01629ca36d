/*
 * Binds the RecyclerView with id rv into ChgClsActivity.mRv during injection, where ButterKnife's
 * findRequiredView throws if that view is absent, and sets the field back to null on reset.
 */
package com.bratanor.xst.activity.classlive;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class ChgClsActivity$$ViewInjector<T extends com.bratanor.xst.activity.classlive.ChgClsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
  }

  @Override public void reset(T target) {
    target.mRv = null;
  }
}
