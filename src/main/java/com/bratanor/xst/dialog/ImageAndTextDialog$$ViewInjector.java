/*
 * Binds the views of an ImageAndTextDialog by id. It looks up each required view, casts it to the
 * field's type and assigns it to the target. Both the OK and Cancel buttons get debouncing click
 * listeners that pass the click to the target's own onClick. reset sets every bound field back to
 * null.
 */
package com.bratanor.xst.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.xst.R;

public class ImageAndTextDialog$$ViewInjector<T extends com.bratanor.xst.dialog.ImageAndTextDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the quoted field description, when the layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.iv_top_bg, "field 'ivTopBg'");
    target.ivTopBg = finder.castView(view, R.id.iv_top_bg, "field 'ivTopBg'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.bt_ok, "field 'btOk'");
    target.btOk = finder.castView(view, R.id.bt_ok, "field 'btOk'");
    // The debouncing wrapper drops rapid repeat taps, so target.onClick runs once per burst of
    // taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_cancel, "field 'btCancel'");
    target.btCancel = finder.castView(view, R.id.bt_cancel, "field 'btCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears the references so that the target no longer holds views from the released layout.
   */
  @Override public void reset(T target) {
    target.ivTopBg = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.btOk = null;
    target.btCancel = null;
  }
}
