/*
 * Binds the dialog's mRvDevice field to the rv_device RecyclerView in the inflated layout,
 * throwing if that id is missing, and sets the field back to null in reset.
 */
package com.bratanor.xst.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class ThirdDeviceDlg$$ViewInjector<T extends ThirdDeviceDlg> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_device, "field 'mRvDevice'");
    target.mRvDevice = finder.castView(view, R.id.rv_device, "field 'mRvDevice'");
  }

  @Override public void reset(T target) {
    target.mRvDevice = null;
  }
}
