/*
 * Binds the app bar, collapsing toolbar and background image of the category list screen on top of
 * the views bound by the base-class injector. Each view is looked up as required, so a layout
 * missing one of these ids fails with the given field description. reset clears the same three
 * fields after the base reset.
 */
package com.bratanor.xst.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MienSubFragment$$ViewInjector<T extends MienSubFragment> extends MienListBaseFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The base injector binds its own fields first; this class only adds the header views.
    super.inject(finder, target, source);
    target.mAppBar = (AppBarLayout) finder.castView((View) finder.findRequiredView(
        source, R.id.app_bar, "field 'mAppBar'"), R.id.app_bar, "field 'mAppBar'");
    target.mToolbarLayout = (CollapsingToolbarLayout) finder.castView((View) finder.findRequiredView(
        source, R.id.toolbar_layout, "field 'mToolbarLayout'"), R.id.toolbar_layout, "field 'mToolbarLayout'");
    target.mIvBg = (ImageView) finder.castView((View) finder.findRequiredView(
        source, R.id.iv_bg, "field 'mIvBg'"), R.id.iv_bg, "field 'mIvBg'");
  }

  /**
   * Nulling the fields lets the fragment drop its references to the destroyed view tree.
   */
  @Override public void reset(T target) {
    super.reset(target);
    target.mAppBar = null;
    target.mToolbarLayout = null;
    target.mIvBg = null;
  }
}
