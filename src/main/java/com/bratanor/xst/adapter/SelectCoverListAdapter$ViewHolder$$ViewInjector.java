/*
 * Binds the cover row's image, check mark, root FrameLayout and overlay view to the
 * SelectCoverListAdapter holder in inject, and nulls all four in reset. Each lookup fails if its
 * id is absent from the layout.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class SelectCoverListAdapter$ViewHolder$$ViewInjector<T extends SelectCoverListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivImage, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.ivImage, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.ivPhotoCheaked, "field 'ivPhotoCheaked'");
    target.ivPhotoCheaked = finder.castView(view, R.id.ivPhotoCheaked, "field 'ivPhotoCheaked'");
    view = finder.findRequiredView(source, R.id.rl_root, "field 'rlRoot'");
    target.rlRoot = finder.castView(view, R.id.rl_root, "field 'rlRoot'");
    // The overlay field is a plain View, so the found view is assigned directly without a castView
    // step.
    view = finder.findRequiredView(source, R.id.v_shadown, "field 'v_shadown'");
    target.v_shadown = view;
  }

  @Override public void reset(T target) {
    target.ivImage = null;
    target.ivPhotoCheaked = null;
    target.rlRoot = null;
    target.v_shadown = null;
  }
}
