/*
 * Binds a video row's holder. After the base injector fills the shared fields, it binds the
 * preview image, the container that MienAdapter shows while the item has no url, and the play
 * icon. reset undoes both steps.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MienAdapter$VideoViewHolder$$ViewInjector<T extends com.bratanor.xst.adapter.MienAdapter.VideoViewHolder> extends com.bratanor.xst.adapter.MienAdapter$BaseViewHolder$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_preview, "field 'mIvPreview'");
    target.mIvPreview = (android.widget.ImageView) finder.castView(view, R.id.iv_preview, "field 'mIvPreview'");
    view = finder.findRequiredView(source, R.id.root_generating, "field 'mRootGenerating'");
    // Cast to ViewGroup to match mRootGenerating's declared type; the adapter only changes its
    // visibility.
    target.mRootGenerating = (android.view.ViewGroup) finder.castView(view, R.id.root_generating, "field 'mRootGenerating'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'mIvPlay'");
    target.mIvPlay = (android.widget.ImageView) finder.castView(view, R.id.iv_play, "field 'mIvPlay'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mIvPreview = null;
    target.mRootGenerating = null;
    target.mIvPlay = null;
  }
}
