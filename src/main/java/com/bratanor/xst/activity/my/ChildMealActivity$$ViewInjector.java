/*
 * Binds the recycler view with id rv to the mRvMeal field of a ChildMealActivity, and reset clears
 * that field.
 */
package com.bratanor.xst.activity.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class ChildMealActivity$$ViewInjector<T extends com.bratanor.xst.activity.my.ChildMealActivity> implements ButterKnife.Injector<T>{
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.rv, "field 'mRvMeal'");
      target.mRvMeal = finder.castView(view, R.id.rv, "field 'mRvMeal'");
    }

    @Override public void reset(T target) {
      target.mRvMeal = null;
    }
  }
