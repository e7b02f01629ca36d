/*
 * Binds the nine views of a ParentMeetingListAdapter row holder. For each field, inject asks the
 * finder for the required view by resource id, with a description naming the field for the error
 * raised when the view is absent. It then casts the view to the field's type. reset nulls every
 * field, so a holder released from its layout stops referring to the views.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class ParentMeetingListAdapter$ViewHolder$$ViewInjector<T extends ParentMeetingListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is paired: findRequiredView fetches the view, then castView converts it,
    // reusing the same id and description for its error message.
    view = finder.findRequiredView(source, R.id.tv_class_name, "field 'tvClassName'");
    target.tvClassName = finder.castView(view, R.id.tv_class_name, "field 'tvClassName'");
    view = finder.findRequiredView(source, R.id.tv_item_status, "field 'tvItemStatus'");
    target.tvItemStatus = finder.castView(view, R.id.tv_item_status, "field 'tvItemStatus'");
    view = finder.findRequiredView(source, R.id.tv_unsponse, "field 'tvUnsponse'");
    target.tvUnsponse = finder.castView(view, R.id.tv_unsponse, "field 'tvUnsponse'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_change_del, "field 'tvChangeDel'");
    target.tvChangeDel = finder.castView(view, R.id.tv_change_del, "field 'tvChangeDel'");
    view = finder.findRequiredView(source, R.id.tv_cannel, "field 'tvCannel'");
    target.tvCannel = finder.castView(view, R.id.tv_cannel, "field 'tvCannel'");
    view = finder.findRequiredView(source, R.id.rl_rootView, "field 'rlRootView'");
    target.rlRootView = finder.castView(view, R.id.rl_rootView, "field 'rlRootView'");
    view = finder.findRequiredView(source, R.id.view_yellow_line_top, "field 'view_yellow_line_top'");
    // The two yellow-line fields are typed as plain View, so the found view is assigned directly
    // without castView.
    target.view_yellow_line_top = view;
    view = finder.findRequiredView(source, R.id.view_yellow_line_bottom, "field 'view_yellow_line_bottom'");
    target.view_yellow_line_bottom = view;
  }

  @Override
  public void reset(T target) {
    // Clears all nine fields in the same set that inject filled, so none of the bound views stays
    // referenced.
    target.tvClassName = null;
    target.tvItemStatus = null;
    target.tvUnsponse = null;
    target.tvDate = null;
    target.tvChangeDel = null;
    target.tvCannel = null;
    target.rlRootView = null;
    target.view_yellow_line_top = null;
    target.view_yellow_line_bottom = null;
  }
}
