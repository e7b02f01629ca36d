/*
 * Binds the six views of a selectable-file row to the holder's fields, and clears them again.
 * inject looks up each required view by resource id in the source, casts it to the field's
 * declared type, and stores it on the target. reset sets the same six fields back to null so the
 * holder stops referring to those views.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class SelFileAdapter$ViewHolder$$ViewInjector<T extends SelFileAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the text ButterKnife puts in the error it raises when the id is
    // missing from the source or the view has another type.
    view = finder.findRequiredView(source, R.id.root_sel_file, "field 'mRootSelFie'");
    target.mRootSelFie = (ViewGroup) finder.castView(view, R.id.root_sel_file, "field 'mRootSelFie'");
    view = finder.findRequiredView(source, R.id.cb, "field 'mCb'");
    target.mCb = (CheckBox) finder.castView(view, R.id.cb, "field 'mCb'");
    view = finder.findRequiredView(source, R.id.iv, "field 'mIv'");
    target.mIv = (ImageView) finder.castView(view, R.id.iv, "field 'mIv'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'mTvInfo'");
    target.mTvInfo = (TextView) finder.castView(view, R.id.tv_info, "field 'mTvInfo'");
    view = finder.findRequiredView(source, R.id.tv_preview, "field 'mTvPreview'");
    target.mTvPreview = (TextView) finder.castView(view, R.id.tv_preview, "field 'mTvPreview'");
  }

  /**
   * Clears every field that inject sets, in the same set, so a field added to inject needs a
   * matching line here.
   */
  @Override public void reset(T target) {
    target.mRootSelFie = null;
    target.mCb = null;
    target.mIv = null;
    target.mTvName = null;
    target.mTvInfo = null;
    target.mTvPreview = null;
  }
}
