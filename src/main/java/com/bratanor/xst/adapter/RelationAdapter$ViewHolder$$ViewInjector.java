/*
 * Binds the four views of a relation list row to a RelationAdapter.ViewHolder. inject looks up
 * each id in the source, casts it and stores it in the holder field, and reset clears those
 * fields. The quoted field names only label error messages.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class RelationAdapter$ViewHolder$$ViewInjector<T extends RelationAdapter.ViewHolder>
    implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.tv_label_1, "field 'tvLabel1'");
    target.tvLabel1 = finder.castView(view, R.id.tv_label_1, "field 'tvLabel1'");
    view = finder.findRequiredView(source, R.id.v_divider_1, "field 'vDivider1'");
    target.vDivider1 = view;
    view = finder.findRequiredView(source, R.id.tv_label_2, "field 'tvLabel2'");
    target.tvLabel2 = finder.castView(view, R.id.tv_label_2, "field 'tvLabel2'");
    view = finder.findRequiredView(source, R.id.tv_label_3, "field 'tvLabel3'");
    target.tvLabel3 = finder.castView(view, R.id.tv_label_3, "field 'tvLabel3'");
  }

  @Override public void reset(T target) {
    target.tvLabel1 = null;
    target.vDivider1 = null;
    target.tvLabel2 = null;
    target.tvLabel3 = null;
  }
}
