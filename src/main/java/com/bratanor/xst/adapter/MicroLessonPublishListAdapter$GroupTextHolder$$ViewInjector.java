/*
 * Fills a GroupTextHolder's four fields from its layout. The title, arrow and selected-content
 * views are optional and stay null when the layout lacks their ids, while view_line is required.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

/**
 * Field and method binding for Butter Knife's ViewHolder.
 */
public class MicroLessonPublishListAdapter$GroupTextHolder$$ViewInjector<T extends MicroLessonPublishListAdapter.GroupTextHolder> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.tv, null);
    target.tvTitle = (TextView) finder.castView(view, R.id.tv, "field 'tvTitle'");
    view = finder.findOptionalView(source, R.id.iv, null);
    target.ivArrow = (ImageView) finder.castView(view, R.id.iv, "field 'ivArrow'");
    // view_line is declared as a plain View, so the found view is stored directly without
    // castView.
    view = finder.findRequiredView(source, R.id.view_line, "field 'view_line'");
    target.view_line = view;
    view = finder.findOptionalView(source, R.id.tv_selected_content, null);
    target.tvSelectedContent = (TextView) finder.castView(view, R.id.tv_selected_content, "field 'tvSelectedContent'");
  }

  @Override public void reset(T target) {
    target.tvTitle = null;
    target.ivArrow = null;
    target.view_line = null;
    target.tvSelectedContent = null;
  }
}
