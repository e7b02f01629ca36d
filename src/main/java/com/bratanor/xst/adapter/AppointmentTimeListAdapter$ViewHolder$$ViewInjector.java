/*
 * Binds tvContent, viewLeft and viewMiddler of AppointmentTimeListAdapter.ViewHolder from an item
 * view by id, casting only the TextView. findRequiredView fails when an id is missing. reset()
 * nulls all three fields so the holder releases the views.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.bratanor.xst.R;

public class AppointmentTimeListAdapter$ViewHolder$$ViewInjector<T extends AppointmentTimeListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.view_left, "field 'viewLeft'");
    target.viewLeft = view;
    view = finder.findRequiredView(source, R.id.view_middler, "field 'viewMiddler'");
    target.viewMiddler = view;
  }

  @Override public void reset(T target) {
    target.tvContent = null;
    target.viewLeft = null;
    target.viewMiddler = null;
  }
}
