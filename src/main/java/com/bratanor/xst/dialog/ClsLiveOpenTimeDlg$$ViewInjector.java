/*
 * Binds the open-time list and the cancel button by id on inject, and nulls both fields on reset;
 * a missing id makes inject fail with a message naming the field.
 */
package com.bratanor.xst.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.bratanor.xst.R;

public class ClsLiveOpenTimeDlg$$ViewInjector<T extends ClsLiveOpenTimeDlg> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_open_time, "field 'mRvOpenTime'");
    target.mRvOpenTime = finder.castView(view, R.id.rv_open_time, "field 'mRvOpenTime'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel'");
    target.mTvCancel = finder.castView(view, R.id.tv_cancel, "field 'mTvCancel'");
  }

  @Override public void reset(T target) {
    target.mRvOpenTime = null;
    target.mTvCancel = null;
  }
}
