/*
 * Binds the six views of one SelLocalFileAdapter row to the holder's fields by resource id and
 * clears them again. inject looks up each view in source and casts it to the declared type of its
 * field. reset nulls every field that inject set.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class SelLocalFileAdapter$ViewHolder$$ViewInjector<T extends SelLocalFileAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from the
    // row layout. A layout change that drops an id therefore breaks binding instead of leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.root_sel_file, "field 'mRootSelFie'");
    target.mRootSelFie = finder.castView(view, R.id.root_sel_file, "field 'mRootSelFie'");
    view = finder.findRequiredView(source, R.id.cb, "field 'mCb'");
    target.mCb = finder.castView(view, R.id.cb, "field 'mCb'");
    view = finder.findRequiredView(source, R.id.iv, "field 'mIv'");
    target.mIv = finder.castView(view, R.id.iv, "field 'mIv'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'mTvInfo'");
    target.mTvInfo = finder.castView(view, R.id.tv_info, "field 'mTvInfo'");
    view = finder.findRequiredView(source, R.id.tv_preview, "field 'mTvPreview'");
    target.mTvPreview = finder.castView(view, R.id.tv_preview, "field 'mTvPreview'");
  }

  /**
   * Releases the holder's view references; the fields stay null until inject runs again.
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
