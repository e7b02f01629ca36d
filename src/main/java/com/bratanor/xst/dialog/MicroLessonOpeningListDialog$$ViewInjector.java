/*
 * Binds the cancel text and the opening list of MicroLessonOpeningListDialog from an inflated view
 * and nulls them on reset.
 */
package com.bratanor.xst.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MicroLessonOpeningListDialog$$ViewInjector<T extends com.bratanor.xst.dialog.MicroLessonOpeningListDialog> implements ButterKnife.Injector<T> {
  /**
   * A layout missing either id fails here with the quoted field name, so the dialog can call
   * methods on both fields without null checks.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel'");
    target.mTvCancel = finder.castView(view, R.id.tv_cancel, "field 'mTvCancel'");
    view = finder.findRequiredView(source, R.id.rv_microlesson_opening, "field 'mRvOpening'");
    target.mRvOpening = finder.castView(view, R.id.rv_microlesson_opening, "field 'mRvOpening'");
  }

  @Override public void reset(T target) {
    target.mTvCancel = null;
    target.mRvOpening = null;
  }
}
