/*
 * Binds the class search screen's views into the fields of a SearchClsActivity and sends their
 * clicks to its onClick. inject looks up each view by id, casts it into the matching field, and
 * wraps click handling in debouncing listeners. reset clears the four bound fields.
 */
package com.bratanor.xst.activity.classlive;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.xst.R;

// Generated code from Butter Knife. Do not modify!
public class SearchClsActivity$$ViewInjector<T extends com.bratanor.xst.activity.classlive.SearchClsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout lacks this id, and the quoted field name
    // labels that error.
    view = finder.findRequiredView(source, R.id.et_content_input, "field 'etContentInput'");
    target.etContentInput = finder.castView(view, R.id.et_content_input, "field 'etContentInput'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    // Cancel and clear clicks both go to the single onClick, which tells them apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'ivClear'");
    target.ivClear = finder.castView(view, R.id.iv_clear, "field 'ivClear'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    // bt_ok and bt_Reset are optional, so a layout without them binds normally and only gets
    // listeners when the view exists; they have no field, and reset does not touch them.
    view = finder.findOptionalView(source, R.id.bt_ok, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onClick(p0);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.bt_Reset, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onClick(p0);
          }
        });
    }
  }

  /**
   * Only the field references are nulled; listeners already set on the views stay attached.
   */
  @Override public void reset(T target) {
    target.etContentInput = null;
    target.tv_cancel = null;
    target.ivClear = null;
    target.mRv = null;
  }
}
