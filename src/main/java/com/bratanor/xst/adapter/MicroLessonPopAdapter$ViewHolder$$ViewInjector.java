/*
 * Fills a MicroLessonPopAdapter.ViewHolder from its item layout, tv_text into textview and
 * ll_rootView into ll_rootView. Both lookups are required, so a layout missing either id fails at
 * binding time with the quoted field name.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

/**
 * Field and method binding for Butter Knife's ViewHolder.
 */
public class MicroLessonPopAdapter$ViewHolder$$ViewInjector<T extends MicroLessonPopAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_text, "field 'textview'");
    target.textview = (TextView) finder.castView(view, R.id.tv_text, "field 'textview'");
    view = finder.findRequiredView(source, R.id.ll_rootView, "field 'll_rootView'");
    target.ll_rootView = (LinearLayout) finder.castView(view, R.id.ll_rootView, "field 'll_rootView'");
  }

  /**
   * Nulls both fields so the holder drops its references to the layout's views.
   */
  @Override 
  public void reset(T target) {
    target.textview = null;
    target.ll_rootView = null;
  }
}
