/*
 * Binds the nine view fields of the assessment-list row holder from an inflated row, and clears
 * them again. `inject` handles each field the same way: it looks up the view by resource id
 * through the finder, casts it to the field's widget type and assigns it on the target. `reset`
 * nulls the same fields in the same order. The holder's constructor calls
 * `ButterKnife.inject(this, view)`, and ButterKnife reaches this class by its name.
 */
package com.bratanor.xst.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

/**
 * Field view injection helper for {@link AssessListAdminAdapter.ViewHolder}.
 */
public class AssessListAdminAdapter$ViewHolder$$ViewInjector<T extends AssessListAdminAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * `findRequiredView` throws if the id is absent from `source`, and the quoted description names
   * the field in that error. `castView` then reports a type mismatch with the same text. So a
   * layout missing any of these ids fails here, not later in binding. Every field needs both
   * calls, because the lookup alone returns a plain `View`.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup. Each assignment reads it right after it is set.
    View view;
    view = finder.findRequiredView(source, R.id.ll_rootView, "field 'll_rootView'");
    target.ll_rootView = (android.widget.LinearLayout) finder.castView(view, R.id.ll_rootView, "field 'll_rootView'");
    view = finder.findRequiredView(source, R.id.iv_right_status, "field 'iv_right_status'");
    target.iv_right_status = (android.widget.ImageView) finder.castView(view, R.id.iv_right_status, "field 'iv_right_status'");
    view = finder.findRequiredView(source, R.id.tv_right_status, "field 'tv_right_status'");
    target.tv_right_status = (android.widget.TextView) finder.castView(view, R.id.tv_right_status, "field 'tv_right_status'");
    view = finder.findRequiredView(source, R.id.tv_item_classcomment_classname, "field 'tv_item_classcomment_classname'");
    target.tv_item_classcomment_classname = (android.widget.TextView) finder.castView(view, R.id.tv_item_classcomment_classname, "field 'tv_item_classcomment_classname'");
    view = finder.findRequiredView(source, R.id.tv_item_classcomment_teacher, "field 'tv_item_classcomment_teacher'");
    target.tv_item_classcomment_teacher = (android.widget.TextView) finder.castView(view, R.id.tv_item_classcomment_teacher, "field 'tv_item_classcomment_teacher'");
    view = finder.findRequiredView(source, R.id.tv_item_classcomment_time, "field 'tv_item_classcomment_time'");
    target.tv_item_classcomment_time = (android.widget.TextView) finder.castView(view, R.id.tv_item_classcomment_time, "field 'tv_item_classcomment_time'");
    view = finder.findRequiredView(source, R.id.tv_item_classcomment_end_time, "field 'tv_item_classcomment_end_time'");
    target.tv_item_classcomment_end_time = (android.widget.TextView) finder.castView(view, R.id.tv_item_classcomment_end_time, "field 'tv_item_classcomment_end_time'");
    view = finder.findRequiredView(source, R.id.tv_item_classcomment_type_desc, "field 'tv_item_classcomment_type_desc'");
    target.tv_item_classcomment_type_desc = (android.widget.TextView) finder.castView(view, R.id.tv_item_classcomment_type_desc, "field 'tv_item_classcomment_type_desc'");
    view = finder.findRequiredView(source, R.id.tv_item_classcomment_endstatus, "field 'tv_item_classcomment_endstatus'");
    target.tv_item_classcomment_endstatus = (android.widget.TextView) finder.castView(view, R.id.tv_item_classcomment_endstatus, "field 'tv_item_classcomment_endstatus'");
  }

  /**
   * Drops every view reference the holder was given, so it no longer points into the old layout. A
   * field added to `inject` has to be nulled here too.
   */
  @Override public void reset(T target) {
    target.ll_rootView = null;
    target.iv_right_status = null;
    target.tv_right_status = null;
    target.tv_item_classcomment_classname = null;
    target.tv_item_classcomment_teacher = null;
    target.tv_item_classcomment_time = null;
    target.tv_item_classcomment_end_time = null;
    target.tv_item_classcomment_type_desc = null;
    target.tv_item_classcomment_endstatus = null;
  }
}
