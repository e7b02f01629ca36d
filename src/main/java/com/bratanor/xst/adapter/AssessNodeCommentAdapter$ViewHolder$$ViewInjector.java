/*
 * Binds the five view fields of the node-comment holder from an inflated row and clears them
 * again. `inject` looks up each view by resource id, casts it and assigns it. `reset` nulls the
 * same fields. The root field `llRootView` is bound to id `ll_rootView`, so the field name and the
 * id differ.
 */
package com.bratanor.xst.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

/**
 * Field view injection helper for {@link AssessNodeCommentAdapter.ViewHolder}.
 */
public class AssessNodeCommentAdapter$ViewHolder$$ViewInjector<T extends AssessNodeCommentAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup fails with an error naming the field if the id is missing from `source`. The root
   * view's description uses the field name `llRootView`, not the id.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_classcommentnode_time, "field 'tv_classcommentnode_time'");
    target.tv_classcommentnode_time = (android.widget.TextView) finder.castView(view, R.id.tv_classcommentnode_time, "field 'tv_classcommentnode_time'");
    view = finder.findRequiredView(source, R.id.tv_classcommentnode_content, "field 'tv_classcommentnode_content'");
    target.tv_classcommentnode_content = (android.widget.TextView) finder.castView(view, R.id.tv_classcommentnode_content, "field 'tv_classcommentnode_content'");
    view = finder.findRequiredView(source, R.id.iv_classcommentnode_del, "field 'iv_classcommentnode_del'");
    target.iv_classcommentnode_del = (android.widget.ImageView) finder.castView(view, R.id.iv_classcommentnode_del, "field 'iv_classcommentnode_del'");
    view = finder.findRequiredView(source, R.id.iv_classcommentnode_change, "field 'iv_classcommentnode_change'");
    target.iv_classcommentnode_change = (android.widget.ImageView) finder.castView(view, R.id.iv_classcommentnode_change, "field 'iv_classcommentnode_change'");
    view = finder.findRequiredView(source, R.id.ll_rootView, "field 'llRootView'");
    target.llRootView = (android.widget.LinearLayout) finder.castView(view, R.id.ll_rootView, "field 'llRootView'");
  }

  /**
   * Releases all five view references held by the holder.
   */
  @Override public void reset(T target) {
    target.tv_classcommentnode_time = null;
    target.tv_classcommentnode_content = null;
    target.iv_classcommentnode_del = null;
    target.iv_classcommentnode_change = null;
    target.llRootView = null;
  }
}
