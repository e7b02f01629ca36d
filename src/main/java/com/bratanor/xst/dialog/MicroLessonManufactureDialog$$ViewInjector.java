/*
 * Fills the four menu view fields of MicroLessonManufactureDialog from an inflated view and clears
 * them again; ButterKnife.inject in the dialog's initInflateView reaches inject here.
 */
package com.bratanor.xst.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MicroLessonManufactureDialog$$ViewInjector<T extends com.bratanor.xst.dialog.MicroLessonManufactureDialog> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up by id under source and then cast to its field's type. A layout missing
   * one of these ids fails here with the quoted field name, not later with a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_phone_record, "field 'mTvPhoneRecord'");
    target.mTvPhoneRecord = finder.castView(view, R.id.tv_phone_record, "field 'mTvPhoneRecord'");
    view = finder.findRequiredView(source, R.id.tv_nvr_record, "field 'mTvNvrRecord'");
    target.mTvNvrRecord = finder.castView(view, R.id.tv_nvr_record, "field 'mTvNvrRecord'");
    view = finder.findRequiredView(source, R.id.tv_nvr_cutting, "field 'mTvNvrCutting'");
    target.mTvNvrCutting = finder.castView(view, R.id.tv_nvr_cutting, "field 'mTvNvrCutting'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose'");
    target.mIvClose = finder.castView(view, R.id.iv_close, "field 'mIvClose'");
  }

  /**
   * Nulls the same four fields. After this, the dialog's show() skips its animations, because
   * mTvPhoneRecord is null again.
   */
  @Override public void reset(T target) {
    target.mTvPhoneRecord = null;
    target.mTvNvrRecord = null;
    target.mTvNvrCutting = null;
    target.mIvClose = null;
  }
}
