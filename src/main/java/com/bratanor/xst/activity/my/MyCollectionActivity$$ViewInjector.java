/*
 * ButterKnife injector for the collection screen. It finds the sliding tab strip (stl_common) and
 * the pager (vp_content) in the source, casts them and stores them in mStl and mVpContent. Both
 * views are required, so a layout that lacks either one fails during inject; reset sets both
 * fields back to null.
 */
package com.bratanor.xst.activity.my;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.widget.SlidingTabLayout;
import com.bratanor.xst.R;

public class MyCollectionActivity$$ViewInjector<T extends com.bratanor.xst.activity.my.MyCollectionActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stl_common, "field 'mStl'");
    target.mStl = (SlidingTabLayout) finder.castView(view, R.id.stl_common, "field 'mStl'");
    view = finder.findRequiredView(source, R.id.vp_content, "field 'mVpContent'");
    target.mVpContent = (ViewPager) finder.castView(view, R.id.vp_content, "field 'mVpContent'");
  }

  @Override public void reset(T target) {
    target.mStl = null;
    target.mVpContent = null;
  }

}
