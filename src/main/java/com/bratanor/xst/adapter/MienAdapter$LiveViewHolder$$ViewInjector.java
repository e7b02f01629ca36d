/*
 * Binds a live row's holder. inject first runs the base injector for the shared fields, then adds
 * the preview image, the mark text and the play icon. reset clears the base fields before its own
 * three.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MienAdapter$LiveViewHolder$$ViewInjector<T extends com.bratanor.xst.adapter.MienAdapter.LiveViewHolder> extends com.bratanor.xst.adapter.MienAdapter$BaseViewHolder$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // super must run first so the shared fields are set, which means item_mien_live must contain
    // both the base ids and these three.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_preview, "field 'mIvPreview'");
    target.mIvPreview = (android.widget.ImageView) finder.castView(view, R.id.iv_preview, "field 'mIvPreview'");
    view = finder.findRequiredView(source, R.id.tv_mark, "field 'mTvMark'");
    target.mTvMark = (android.widget.TextView) finder.castView(view, R.id.tv_mark, "field 'mTvMark'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'mIvPlay'");
    target.mIvPlay = (android.widget.ImageView) finder.castView(view, R.id.iv_play, "field 'mIvPlay'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mIvPreview = null;
    target.mTvMark = null;
    target.mIvPlay = null;
  }
}
