/*
 * Binds MainGuideActivity's view pager and add-icon fields from the inflated layout through
 * ButterKnife's Finder. Binding fails with the quoted field name if either view id is absent.
 * reset clears both fields again.
 */
package com.bratanor.xst.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bratanor.widget.HackyViewPager;
import com.bratanor.xst.R;

public class MainGuideActivity$$ViewInjector<T extends MainGuideActivity> implements ButterKnife.Injector<T> {


  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {

    target.mViewPager=(HackyViewPager)finder.castView((View)finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'");

    target.mIvAdd=(ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_add, "field 'mIvAdd'"), R.id.iv_add, "field 'mIvAdd'");

  }


  @Override
  public void reset(T target) {

    // Nulling both fields drops the activity's references to the views.
    target.mViewPager=null;

    target.mIvAdd=null;

  }

}
