/*
 * Binds the four views of the class-switch dialog: inject looks up each id in source and casts it
 * onto the matching field of target, and reset nulls the same fields so the dialog holds no views
 * afterwards.
 */
package com.bratanor.xst.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.bratanor.xst.R;

public class ClsLiveChgClsDlg$$ViewInjector<T extends ClsLiveChgClsDlg> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message when the id is absent, so
    // every id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.et_content_input, "field 'mEtInput'");
    target.mEtInput = finder.castView(view, R.id.et_content_input, "field 'mEtInput'");
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'mIvClear'");
    target.mIvClear = finder.castView(view, R.id.iv_clear, "field 'mIvClear'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel'");
    target.mTvCancel = finder.castView(view, R.id.tv_cancel, "field 'mTvCancel'");
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
  }

  @Override public void reset(T target) {
    target.mEtInput = null;
    target.mIvClear = null;
    target.mTvCancel = null;
    target.mRv = null;
  }
}
