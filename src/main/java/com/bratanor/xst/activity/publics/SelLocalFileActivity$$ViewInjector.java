/*
 * Wires five views of a SelLocalFileActivity from the given source and unwires them. For each
 * field, inject finds the required view by id and castView stores it in the field; reset sets the
 * same fields back to null.
 */
package com.bratanor.xst.activity.publics;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class SelLocalFileActivity$$ViewInjector<T extends com.bratanor.xst.activity.publics.SelLocalFileActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only labels the field in the message raised if the required view is
    // missing or of the wrong type.
    view = finder.findRequiredView(source, R.id.tl_file_type, "field 'mTlFileType'");
    target.mTlFileType = finder.castView(view, R.id.tl_file_type, "field 'mTlFileType'");
    view = finder.findRequiredView(source, R.id.vp_file, "field 'mVpFile'");
    target.mVpFile = finder.castView(view, R.id.vp_file, "field 'mVpFile'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'mTvTotal'");
    target.mTvTotal = finder.castView(view, R.id.tv_total, "field 'mTvTotal'");
    view = finder.findRequiredView(source, R.id.tv_size_err, "field 'mTvSizeErr'");
    target.mTvSizeErr = finder.castView(view, R.id.tv_size_err, "field 'mTvSizeErr'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'mBtnSend'");
    target.mBtnSend = finder.castView(view, R.id.btn_send, "field 'mBtnSend'");
  }

  /**
   * Must list the same fields as inject, or a view reference stays behind on the target after
   * reset.
   */
  @Override public void reset(T target) {
    target.mTlFileType = null;
    target.mVpFile = null;
    target.mTvTotal = null;
    target.mTvSizeErr = null;
    target.mBtnSend = null;
  }
}
