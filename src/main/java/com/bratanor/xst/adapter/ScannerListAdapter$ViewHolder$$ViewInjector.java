/*
 * Binds a ScannerListAdapter.ViewHolder. inject finds and casts ivImage, ivPhotoCheaked, rlRoot
 * and tvTextRight, and stores v_shadown as a plain View with no cast. reset nulls all five. Each
 * lookup is required, so the item layout must contain every id.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class ScannerListAdapter$ViewHolder$$ViewInjector<T extends ScannerListAdapter.ViewHolder>
    implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivImage, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.ivImage, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.ivPhotoCheaked, "field 'ivPhotoCheaked'");
    target.ivPhotoCheaked = finder.castView(view, R.id.ivPhotoCheaked, "field 'ivPhotoCheaked'");
    view = finder.findRequiredView(source, R.id.rl_root, "field 'rlRoot'");
    // rlRoot is declared as a FrameLayout in the holder, so this id must be a FrameLayout or
    // castView throws.
    target.rlRoot = finder.castView(view, R.id.rl_root, "field 'rlRoot'");
    view = finder.findRequiredView(source, R.id.tv_text_right, "field 'tvTextRight'");
    target.tvTextRight = finder.castView(view, R.id.tv_text_right, "field 'tvTextRight'");
    view = finder.findRequiredView(source, R.id.v_shadown, "field 'v_shadown'");
    target.v_shadown = view;
  }

  @Override public void reset(T target) {
    target.ivImage = null;
    target.ivPhotoCheaked = null;
    target.rlRoot = null;
    target.tvTextRight = null;
    target.v_shadown = null;
  }
}
