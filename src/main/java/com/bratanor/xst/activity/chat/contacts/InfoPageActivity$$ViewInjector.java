/*
 * Binds the views of InfoPageActivity's layout to its package-private fields by resource id, using
 * ButterKnife's Finder, and clears them again on reset. Each lookup is a required one: a missing
 * id or a view of the wrong class fails here, and the quoted field name goes into that error. Only
 * the add-friend view also gets a click handler, and it forwards to the activity's own onClick.
 * The field assignments do not depend on each other, so their order carries no meaning; the
 * add-friend view only needs its cast before the listener is attached.
 */
package com.bratanor.xst.activity.chat.contacts;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.widget.RoundedImageView;
import com.bratanor.widget.SlidingTabLayout;
import com.bratanor.xst.R;

public class InfoPageActivity$$ViewInjector<T extends InfoPageActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.flHead = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_head, "field 'flHead'"), R.id.fl_head, "field 'flHead'");
    target.tvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvIntegral = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_integral, "field 'tvIntegral'"), R.id.tv_integral, "field 'tvIntegral'");
    target.tvDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'"), R.id.tv_desc, "field 'tvDesc'");
    target.mStl = (SlidingTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.stl_common, "field 'mStl'"), R.id.stl_common, "field 'mStl'");
    target.vpContent = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_content_classevaluation, "field 'vpContent'"), R.id.vp_content_classevaluation, "field 'vpContent'");
    // The add-friend lookup is kept in a local variable so that the same View instance can be cast
    // into the field and also get the listener below.
    view = (View) finder.findRequiredView(source, R.id.tv_add_friend, "field 'tvAddFriend'");
    target.tvAddFriend = (TextView) finder.castView(view, R.id.tv_add_friend, "field 'tvAddFriend'");
    // DebouncingOnClickListener drops rapid repeat taps. The activity then tells this view apart
    // from the toolbar's right button by comparing view ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.ivHead = (RoundedImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'"), R.id.iv_head, "field 'ivHead'");
    target.tvRole = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_role, "field 'tvRole'"), R.id.tv_role, "field 'tvRole'");
    target.ivBg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'"), R.id.iv_bg, "field 'ivBg'");
    target.mCollapsingToolbarLayout = (CollapsingToolbarLayout) finder.castView((View) finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'"), R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
    target.mAblayout = (AppBarLayout) finder.castView((View) finder.findRequiredView(source, R.id.ab_layout, "field 'mAblayout'"), R.id.ab_layout, "field 'mAblayout'");
  }

  @Override
  public void reset(T target) {
    target.flHead = null;
    target.tvName = null;
    target.tvIntegral = null;
    target.tvDesc = null;
    target.mStl = null;
    target.vpContent = null;
    target.tvAddFriend = null;
    target.ivHead = null;
    target.tvRole = null;
    target.ivBg = null;
    target.mCollapsingToolbarLayout = null;
    target.mAblayout = null;
  }
}
