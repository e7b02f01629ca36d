/*
 * Binds the five views of GalleryPreviewVideoFragment through ButterKnife. inject finds each id in
 * the source and casts it to its field's type, failing on a missing id with the quoted field
 * description, and reset nulls the same fields.
 */
package com.bratanor.xst.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class GalleryPreviewVideoFragment$$ViewInjector<T extends com.bratanor.xst.fragment.GalleryPreviewVideoFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.texture_view, "field 'mTextureView'");
    target.mTextureView = finder.castView(view, R.id.texture_view, "field 'mTextureView'");
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay'");
    target.ivPlay = finder.castView(view, R.id.iv_play, "field 'ivPlay'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
    target.ivBg = finder.castView(view, R.id.iv_bg, "field 'ivBg'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
  }

  /**
   * Drops every reference that inject set.
   */
  @Override public void reset(T target) {
    target.mTextureView = null;
    target.titleBack = null;
    target.ivPlay = null;
    target.ivBg = null;
    target.mBtnConfirm = null;
  }
}
