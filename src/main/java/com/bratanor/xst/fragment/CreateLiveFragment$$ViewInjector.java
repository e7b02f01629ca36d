/*
 * Binds the create-live fragment's layout views to its fields with ButterKnife, after the base
 * injector has bound the inherited ones, and clears them again on reset. Each view is looked up as
 * required by its id and then cast to the field's type. The quoted description names the field in
 * the error ButterKnife raises when a required view is missing.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class CreateLiveFragment$$ViewInjector<T extends CreateLiveFragment> extends PublishMienBaseFragment$$ViewInjector<T> {
  /**
   * The super call goes first so that inherited fields are bound before this class's own views; a
   * single reused local carries each looked-up view into its cast.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'mIvCover'");
    target.mIvCover = (ImageView) finder.castView(view, R.id.iv_cover, "field 'mIvCover'");
    view = finder.findRequiredView(source, R.id.tv_chg_cover, "field 'mTvChgCover'");
    target.mTvChgCover = (TextView) finder.castView(view, R.id.tv_chg_cover, "field 'mTvChgCover'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'mEtTitle'");
    target.mEtTitle = (EditText) finder.castView(view, R.id.et_title, "field 'mEtTitle'");
    view = finder.findRequiredView(source, R.id.tv_live_device_phone, "field 'mTvPhone'");
    target.mTvPhone = (TextView) finder.castView(view, R.id.tv_live_device_phone, "field 'mTvPhone'");
    view = finder.findRequiredView(source, R.id.tv_live_device_cls, "field 'mTvClsCamera'");
    target.mTvClsCamera = (TextView) finder.castView(view, R.id.tv_live_device_cls, "field 'mTvClsCamera'");
    view = finder.findRequiredView(source, R.id.tv_live_device_other, "field 'mTvThirdDevice'");
    target.mTvThirdDevice = (TextView) finder.castView(view, R.id.tv_live_device_other, "field 'mTvThirdDevice'");
    view = finder.findRequiredView(source, R.id.root_appointment, "field 'mRootAppointment'");
    target.mRootAppointment = (ViewGroup) finder.castView(view, R.id.root_appointment, "field 'mRootAppointment'");
    view = finder.findRequiredView(source, R.id.tv_appointment, "field 'mTvAppointment'");
    target.mTvAppointment = (TextView) finder.castView(view, R.id.tv_appointment, "field 'mTvAppointment'");
    view = finder.findRequiredView(source, R.id.btn_start, "field 'mBtnStart'");
    target.mBtnStart = (Button) finder.castView(view, R.id.btn_start, "field 'mBtnStart'");
  }

  /**
   * Nulls the same nine fields after the base reset, so the fragment keeps no view references once
   * its views are released; a field added to inject must also be cleared here.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.mIvCover = null;
    target.mTvChgCover = null;
    target.mEtTitle = null;
    target.mTvPhone = null;
    target.mTvClsCamera = null;
    target.mTvThirdDevice = null;
    target.mRootAppointment = null;
    target.mTvAppointment = null;
    target.mBtnStart = null;
  }
}
