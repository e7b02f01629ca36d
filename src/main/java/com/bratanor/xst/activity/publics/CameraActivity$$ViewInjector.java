/*
 * Binds ten view fields of a CameraActivity to views in its layout, and later clears them. For
 * each field, inject finds the required view by resource id in the given source, then casts it to
 * the field's type and assigns it. The quoted string names the field in the error raised when a
 * view is absent or has the wrong type. reset sets the same fields back to null, so the target
 * keeps no view references after unbinding.
 */
package com.bratanor.xst.activity.publics;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class CameraActivity$$ViewInjector<T extends com.bratanor.xst.activity.publics.CameraActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup stands alone, so the order does not change the result. A missing id throws at
    // that lookup, and any fields after it stay unset.
    view = finder.findRequiredView(source, R.id.sv_video, "field 'mTextureView'");
    target.mTextureView = finder.castView(view, R.id.sv_video, "field 'mTextureView'");
    view = finder.findRequiredView(source, R.id.ib_close, "field 'mIbClose'");
    target.mIbClose = finder.castView(view, R.id.ib_close, "field 'mIbClose'");
    view = finder.findRequiredView(source, R.id.ib_camera, "field 'mIbCamera'");
    target.mIbCamera = finder.castView(view, R.id.ib_camera, "field 'mIbCamera'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'mTvTip'");
    target.mTvTip = finder.castView(view, R.id.tv_tip, "field 'mTvTip'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.btn_record, "field 'mBtnRecord'");
    target.mBtnRecord = finder.castView(view, R.id.btn_record, "field 'mBtnRecord'");
    view = finder.findRequiredView(source, R.id.pw_time, "field 'mPwTime'");
    target.mPwTime = finder.castView(view, R.id.pw_time, "field 'mPwTime'");
    view = finder.findRequiredView(source, R.id.iv_pic_preview, "field 'mIvPicPreview'");
    target.mIvPicPreview = finder.castView(view, R.id.iv_pic_preview, "field 'mIvPicPreview'");
    view = finder.findRequiredView(source, R.id.ib_back, "field 'mIbBack'");
    target.mIbBack = finder.castView(view, R.id.ib_back, "field 'mIbBack'");
    view = finder.findRequiredView(source, R.id.ib_confirm, "field 'mIbConfirm'");
    target.mIbConfirm = finder.castView(view, R.id.ib_confirm, "field 'mIbConfirm'");
  }

  @Override public void reset(T target) {
    target.mTextureView = null;
    target.mIbClose = null;
    target.mIbCamera = null;
    target.mTvTip = null;
    target.mTvTime = null;
    target.mBtnRecord = null;
    target.mPwTime = null;
    target.mIvPicPreview = null;
    target.mIbBack = null;
    target.mIbConfirm = null;
  }
}
