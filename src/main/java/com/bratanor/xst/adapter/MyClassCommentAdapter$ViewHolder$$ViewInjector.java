/*
 * Binds MyClassCommentAdapter.ViewHolder's title and content text views by id. findRequiredView
 * fails if a view is missing, and castView casts it to the field type. reset nulls both so the
 * holder drops the views.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MyClassCommentAdapter$ViewHolder$$ViewInjector<T extends MyClassCommentAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * For each field, finds the required view in source and casts it. The quoted name appears in
   * error messages.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_myclasscomment_title, "field 'tv_myclasscomment_title'");
    target.tv_myclasscomment_title = finder.castView(view, R.id.tv_myclasscomment_title, "field 'tv_myclasscomment_title'");
    view = finder.findRequiredView(source, R.id.tv_myclasscomment_content, "field 'tv_myclasscomment_content'");
    target.tv_myclasscomment_content = finder.castView(view, R.id.tv_myclasscomment_content, "field 'tv_myclasscomment_content'");
  }

  /**
   * Nulls the two fields set by inject.
   */
  @Override public void reset(T target) {
    target.tv_myclasscomment_title = null;
    target.tv_myclasscomment_content = null;
  }
}
