package com.bratanor.xst.activity.main;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MainActivity$$ViewInjector<T extends com.bratanor.xst.activity.main.MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, so every field bound here must
    // exist in activity_main.
    view = finder.findRequiredView(source, R.id.root_main_toolbar, "field 'mRootMainToolbar'");
    // The fields are assigned directly, so they must stay non-private and in this package.
    target.mRootMainToolbar = finder.castView(view, R.id.root_main_toolbar, "field 'mRootMainToolbar'");
    view = finder.findRequiredView(source, R.id.iv_sch_logo, "field 'mIvSchLogo'");
    target.mIvSchLogo = finder.castView(view, R.id.iv_sch_logo, "field 'mIvSchLogo'");
    view = finder.findRequiredView(source, R.id.tv_sch_name, "field 'mTvSchName'");
    target.mTvSchName = finder.castView(view, R.id.tv_sch_name, "field 'mTvSchName'");
    view = finder.findRequiredView(source, R.id.tv_cls_name, "field 'mTvClsName'");
    target.mTvClsName = finder.castView(view, R.id.tv_cls_name, "field 'mTvClsName'");
    view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.banner, "field 'mBanner'");
    view = finder.findRequiredView(source, R.id.v_banner_cover, "field 'mVBannerCover'");
    // mVBannerCover is declared as a plain View, so it needs no cast.
    target.mVBannerCover = view;
    view = finder.findRequiredView(source, R.id.rv_main_menu, "field 'mRvMainMenu'");
    target.mRvMainMenu = finder.castView(view, R.id.rv_main_menu, "field 'mRvMainMenu'");
    view = finder.findRequiredView(source, R.id.tv_create_micro_lesson, "field 'mTvCreateMicroLesson'");
    target.mTvCreateMicroLesson = finder.castView(view, R.id.tv_create_micro_lesson, "field 'mTvCreateMicroLesson'");
    view = finder.findRequiredView(source, R.id.tv_create_live, "field 'mTvCreateLive'");
    target.mTvCreateLive = finder.castView(view, R.id.tv_create_live, "field 'mTvCreateLive'");
    view = finder.findRequiredView(source, R.id.tv_create_video, "field 'mTvCreateVideo'");
    target.mTvCreateVideo = finder.castView(view, R.id.tv_create_video, "field 'mTvCreateVideo'");
    view = finder.findRequiredView(source, R.id.switch_cls, "field 'mSwitchCls'");
    target.mSwitchCls = finder.castView(view, R.id.switch_cls, "field 'mSwitchCls'");
  }

  /**
   * Nulls every injected view so none are held after reset.
   */
  @Override public void reset(T target) {
    target.mRootMainToolbar = null;
    target.mIvSchLogo = null;
    target.mTvSchName = null;
    target.mTvClsName = null;
    target.mBanner = null;
    target.mVBannerCover = null;
    target.mRvMainMenu = null;
    target.mTvCreateMicroLesson = null;
    target.mTvCreateLive = null;
    target.mTvCreateVideo = null;
    target.mSwitchCls = null;
  }
}
