/*
 * Binds the seventeen view fields of HomepageParFragment to views in its layout, and clears them
 * again. inject looks up each view by resource id through the given ButterKnife Finder, casts it
 * to the field's declared type and assigns it. reset sets the same fields back to null so the
 * fragment stops holding the views.
 */
package com.bratanor.xst.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.widget.HackyViewPager;
import com.bratanor.widget.MeasureGridView;
import com.bratanor.xst.R;
import com.bratanor.ygbase.view.MNPlayer;

/**
 * The unchecked warning comes from the generic castView calls, whose return type is inferred from
 * each target field.
 */
@SuppressWarnings("unchecked")
public class HomepageParFragment$$ViewInjector<T extends HomepageParFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any of these ids makes injection
   * fail, with the quoted field description in the error message. The Finder decides how the ids
   * are looked up in source, so the same code serves any kind of source it supports.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup; only the cast result is kept in the target.
    View view;
    view = finder.findRequiredView(source, R.id.root_not_bottom_sheet, "field 'mRootNotBottomSheet'");
    target.mRootNotBottomSheet = finder.castView(view, R.id.root_not_bottom_sheet, "field 'mRootNotBottomSheet'");
    view = finder.findRequiredView(source, R.id.iv_sch_logo, "field 'mIvSchLogo'");
    target.mIvSchLogo = finder.castView(view, R.id.iv_sch_logo, "field 'mIvSchLogo'");
    view = finder.findRequiredView(source, R.id.tv_sch_name, "field 'mTvSchName'");
    target.mTvSchName = finder.castView(view, R.id.tv_sch_name, "field 'mTvSchName'");
    view = finder.findRequiredView(source, R.id.root_chg_cls, "field 'mRootChgCls'");
    target.mRootChgCls = finder.castView(view, R.id.root_chg_cls, "field 'mRootChgCls'");
    view = finder.findRequiredView(source, R.id.tv_cls_name, "field 'mTvClsName'");
    target.mTvClsName = finder.castView(view, R.id.tv_cls_name, "field 'mTvClsName'");
    view = finder.findRequiredView(source, R.id.gv, "field 'mGv'");
    target.mGv = finder.castView(view, R.id.gv, "field 'mGv'");
    view = finder.findRequiredView(source, R.id.tv_course_section, "field 'mTvCourseSection'");
    target.mTvCourseSection = finder.castView(view, R.id.tv_course_section, "field 'mTvCourseSection'");
    view = finder.findRequiredView(source, R.id.video_player, "field 'mPlayer'");
    target.mPlayer = finder.castView(view, R.id.video_player, "field 'mPlayer'");
    view = finder.findRequiredView(source, R.id.root_watch_time, "field 'mRootWatchTime'");
    target.mRootWatchTime = finder.castView(view, R.id.root_watch_time, "field 'mRootWatchTime'");
    view = finder.findRequiredView(source, R.id.btn_watch_time, "field 'mBtnWatchTime'");
    target.mBtnWatchTime = finder.castView(view, R.id.btn_watch_time, "field 'mBtnWatchTime'");
    view = finder.findRequiredView(source, R.id.tv_watch_time_countdown, "field 'mTvWatchTimeCountdown'");
    target.mTvWatchTimeCountdown = finder.castView(view, R.id.tv_watch_time_countdown, "field 'mTvWatchTimeCountdown'");
    // mVAdjust is declared as a plain View, so no cast is needed and the found view is assigned
    // directly.
    view = finder.findRequiredView(source, R.id.v_adjust, "field 'mVAdjust'");
    target.mVAdjust = view;
    view = finder.findRequiredView(source, R.id.root_bottom_sheet, "field 'mRootBottomSheet'");
    target.mRootBottomSheet = finder.castView(view, R.id.root_bottom_sheet, "field 'mRootBottomSheet'");
    view = finder.findRequiredView(source, R.id.iv_bottom_sheet_handler, "field 'mIvHandler'");
    target.mIvHandler = finder.castView(view, R.id.iv_bottom_sheet_handler, "field 'mIvHandler'");
    view = finder.findRequiredView(source, R.id.tl_bottom_sheet, "field 'mTlBottomSheet'");
    target.mTlBottomSheet = finder.castView(view, R.id.tl_bottom_sheet, "field 'mTlBottomSheet'");
    view = finder.findRequiredView(source, R.id.iv_add, "field 'mIvAdd'");
    target.mIvAdd = finder.castView(view, R.id.iv_add, "field 'mIvAdd'");
    view = finder.findRequiredView(source, R.id.vp_bottom_sheet, "field 'mVpBottomSheet'");
    target.mVpBottomSheet = finder.castView(view, R.id.vp_bottom_sheet, "field 'mVpBottomSheet'");
  }

  /**
   * After reset every injected field is null, so fragment code that runs later must check for null
   * before using them, as the guide methods do with mGv.
   */
  @Override public void reset(T target) {
    target.mRootNotBottomSheet = null;
    target.mIvSchLogo = null;
    target.mTvSchName = null;
    target.mRootChgCls = null;
    target.mTvClsName = null;
    target.mGv = null;
    target.mTvCourseSection = null;
    target.mPlayer = null;
    target.mRootWatchTime = null;
    target.mBtnWatchTime = null;
    target.mTvWatchTimeCountdown = null;
    target.mVAdjust = null;
    target.mRootBottomSheet = null;
    target.mIvHandler = null;
    target.mTlBottomSheet = null;
    target.mIvAdd = null;
    target.mVpBottomSheet = null;
  }
}
