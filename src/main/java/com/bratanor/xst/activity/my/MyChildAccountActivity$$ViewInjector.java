/*
 * ButterKnife injector that binds the RecyclerView with id rv to the activity's mRv field and sets
 * it back to null on reset. If the view is missing from the layout, findRequiredView fails and
 * reports the given field description.
 */
package com.bratanor.xst.activity.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MyChildAccountActivity$$ViewInjector<T extends com.bratanor.xst.activity.my.MyChildAccountActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = (RecyclerView) finder.castView(view, R.id.rv, "field 'mRv'");
  }

  @Override public void reset(T target) {
    target.mRv = null;
  }

}
