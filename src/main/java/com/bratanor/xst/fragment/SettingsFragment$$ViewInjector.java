/*
 * Binds twelve views from the settings layout into SettingsFragment's package-private fields by
 * resource id, and clears them again. ButterKnife calls inject through ButterKnife.inject and
 * reset through ButterKnife.reset. inject looks up each id under source, casts the view to the
 * field's declared type and stores it in target. reset nulls exactly the same twelve fields, so
 * the fragment keeps no view references after it is reset.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.widget.SwitchView;
import com.bratanor.xst.R;

public class SettingsFragment$$ViewInjector<T extends com.bratanor.xst.fragment.SettingsFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws if the id is absent under source, and castView throws if the view is
   * not the expected class; both use the "field '...'" text to name the failing field in the
   * error.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTvChangePwd = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_change_pwd, "field 'mTvChangePwd'"), R.id.tv_change_pwd, "field 'mTvChangePwd'");
    target.mTvAboutApp = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_about_app, "field 'mTvAboutApp'"), R.id.tv_about_app, "field 'mTvAboutApp'");
    target.mTvNewVersion = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_new_version, "field 'mTvNewVersion'"), R.id.tv_new_version, "field 'mTvNewVersion'");
    target.mTvUserInstruction = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_user_instruction, "field 'mTvUserInstruction'"), R.id.tv_user_instruction, "field 'mTvUserInstruction'");
    target.mTvScoreMe = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_score_me, "field 'mTvScoreMe'"), R.id.tv_score_me, "field 'mTvScoreMe'");
    target.mTvFeedback = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_feedback, "field 'mTvFeedback'"), R.id.tv_feedback, "field 'mTvFeedback'");
    target.mTvCancellation = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_cancellation, "field 'mTvCancellation'"), R.id.tv_cancellation, "field 'mTvCancellation'");
    target.mTvLogout = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_logout, "field 'mTvLogout'"), R.id.tv_logout, "field 'mTvLogout'");
    target.tvChangePhone = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_change_phone, "field 'tvChangePhone'"), R.id.tv_change_phone, "field 'tvChangePhone'");
    // The view with id sw_change_internet must be the custom SwitchView, or castView fails; the
    // same applies to sw_eye_protection below.
    target.swChangeInternet = (SwitchView) finder.castView((View) finder.findRequiredView(source, R.id.sw_change_internet, "field 'swChangeInternet'"), R.id.sw_change_internet, "field 'swChangeInternet'");
    target.ivEyeProtection = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_eye_protection, "field 'ivEyeProtection'"), R.id.iv_eye_protection, "field 'ivEyeProtection'");
    target.swEyeProtection = (SwitchView) finder.castView((View) finder.findRequiredView(source, R.id.sw_eye_protection, "field 'swEyeProtection'"), R.id.sw_eye_protection, "field 'swEyeProtection'");
  }

  /**
   * Must null the same fields inject set; a field added to inject but not here stays referenced
   * after reset.
   */
  @Override public void reset(T target) {
    target.mTvChangePwd = null;
    target.mTvAboutApp = null;
    target.mTvNewVersion = null;
    target.mTvUserInstruction = null;
    target.mTvScoreMe = null;
    target.mTvFeedback = null;
    target.mTvCancellation = null;
    target.mTvLogout = null;
    target.tvChangePhone = null;
    target.swChangeInternet = null;
    target.ivEyeProtection = null;
    target.swEyeProtection = null;
  }
}
