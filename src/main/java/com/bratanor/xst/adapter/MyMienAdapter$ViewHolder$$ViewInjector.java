/*
 * Binds MyMienAdapter.ViewHolder's root layout, preview image, type icon, duration text and time
 * text from source by id. findRequiredView fails if a view is missing, and castView casts each
 * view to its field's type. reset nulls all five fields so a holder no longer references its
 * views.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MyMienAdapter$ViewHolder$$ViewInjector<T extends MyMienAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Five find-then-cast pairs, one for each field. The quoted field name is used in error messages
   * when a lookup fails.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRlRoot'");
    target.mRlRoot = finder.castView(view, R.id.rl_root, "field 'mRlRoot'");
    view = finder.findRequiredView(source, R.id.iv_preview, "field 'mIvPreview'");
    target.mIvPreview = finder.castView(view, R.id.iv_preview, "field 'mIvPreview'");
    view = finder.findRequiredView(source, R.id.iv_type, "field 'mIvType'");
    target.mIvType = finder.castView(view, R.id.iv_type, "field 'mIvType'");
    view = finder.findRequiredView(source, R.id.tv_duration, "field 'mTvDuration'");
    target.mTvDuration = finder.castView(view, R.id.tv_duration, "field 'mTvDuration'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
  }

  /**
   * Clears the same five fields that inject assigns. Both lists must change together if a field is
   * added.
   */
  @Override public void reset(T target) {
    target.mRlRoot = null;
    target.mIvPreview = null;
    target.mIvType = null;
    target.mTvDuration = null;
    target.mTvTime = null;
  }
}
