/*
 * Binds the collect, share and delete text views of a MienHelper.MenuViewHolder from the given
 * source by resource ID, and clears all three fields again in reset.
 */
package com.bratanor.xst.helper;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MienHelper$MenuViewHolder$$ViewInjector<T extends com.bratanor.xst.helper.MienHelper.MenuViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when an ID is absent, so the source
    // layout must contain all three IDs.
    view = finder.findRequiredView(source, R.id.tv_menu_collect, "field 'mTvMenuCollect'");
    target.mTvMenuCollect = finder.castView(view, R.id.tv_menu_collect, "field 'mTvMenuCollect'");
    view = finder.findRequiredView(source, R.id.tv_menu_share, "field 'mTvMenuShare'");
    target.mTvMenuShare = finder.castView(view, R.id.tv_menu_share, "field 'mTvMenuShare'");
    view = finder.findRequiredView(source, R.id.tv_menu_delete, "field 'mTvMenuDelete'");
    target.mTvMenuDelete = finder.castView(view, R.id.tv_menu_delete, "field 'mTvMenuDelete'");
  }

  @Override public void reset(T target) {
    target.mTvMenuCollect = null;
    target.mTvMenuShare = null;
    target.mTvMenuDelete = null;
  }
}
