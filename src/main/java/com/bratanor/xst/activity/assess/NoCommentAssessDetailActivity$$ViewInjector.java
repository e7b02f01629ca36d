/*
 * Binds the assessment detail screen's views and click handlers through ButterKnife. inject looks
 * up each view in source by resource id, casts it into the matching field of target, and sends
 * clicks on the two buttons and the optional toolbar-right view to target.onClick. reset sets the
 * nine fields back to null, so inject must run again before the target reads them.
 */
package com.bratanor.xst.activity.assess;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.xst.R;

public class NoCommentAssessDetailActivity$$ViewInjector<T extends com.bratanor.xst.activity.assess.NoCommentAssessDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when the id is missing from source, and the quoted string names the
   * field in that failure message. Because of this, a layout without one of these ids stops
   * binding at that view.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup. Each listener must therefore be set on the
    // view just found, before the variable is reassigned to the next lookup.
    View view;
    view = finder.findRequiredView(source, R.id.bt_classevaluation_cancel, "field 'bt_classevaluation_cancel'");
    target.bt_classevaluation_cancel = finder.castView(view, R.id.bt_classevaluation_cancel, "field 'bt_classevaluation_cancel'");
    // DebouncingOnClickListener ignores a repeat click that arrives before the earlier click has
    // been handled. It then passes the clicked view on, so target.onClick can tell the buttons
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clicked
      ) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_classevaluation_live_share, "field 'bt_classevaluation_live_share'");
    target.bt_classevaluation_live_share = finder.castView(view, R.id.bt_classevaluation_live_share, "field 'bt_classevaluation_live_share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clicked
      ) {
        target.onClick(clicked);
      }
    });
    // The text views and the list get a field but no listener; the activity only writes text and
    // visibility to them.
    view = finder.findRequiredView(source, R.id.tv_item_classcomment_tch_name_desc, "field 'tvItemClasscommentTchNameDesc'");
    target.tvItemClasscommentTchNameDesc = finder.castView(view, R.id.tv_item_classcomment_tch_name_desc, "field 'tvItemClasscommentTchNameDesc'");
    view = finder.findRequiredView(source, R.id.tv_item_classcomment_tch_name, "field 'tvItemClasscommentTchName'");
    target.tvItemClasscommentTchName = finder.castView(view, R.id.tv_item_classcomment_tch_name, "field 'tvItemClasscommentTchName'");
    view = finder.findRequiredView(source, R.id.tv_item_classcomment_classname, "field 'tvItemClasscommentClassname'");
    target.tvItemClasscommentClassname = finder.castView(view, R.id.tv_item_classcomment_classname, "field 'tvItemClasscommentClassname'");
    view = finder.findRequiredView(source, R.id.tv_item_classcomment_time, "field 'tvItemClasscommentTime'");
    target.tvItemClasscommentTime = finder.castView(view, R.id.tv_item_classcomment_time, "field 'tvItemClasscommentTime'");
    view = finder.findRequiredView(source, R.id.tv_item_classcomment_end_time, "field 'tvItemClasscommentEndTime'");
    target.tvItemClasscommentEndTime = finder.castView(view, R.id.tv_item_classcomment_end_time, "field 'tvItemClasscommentEndTime'");
    view = finder.findRequiredView(source, R.id.tv_item_classcomment_groupteacher, "field 'tvItemClasscommentGroupteacher'");
    target.tvItemClasscommentGroupteacher = finder.castView(view, R.id.tv_item_classcomment_groupteacher, "field 'tvItemClasscommentGroupteacher'");
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'");
    target.rv_list = finder.castView(view, R.id.rv_list, "field 'rv_list'");
    // tvToolBarRight is looked up as optional, with no field name, so a missing view causes no
    // failure. Its listener is attached only when the view is found, and no field stores it.
    view = finder.findOptionalView(source, R.id.tvToolBarRight, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    }
  }

  /**
   * Only the nine fields are cleared. The click listeners set in inject stay on their views, and
   * the toolbar view has no field to clear.
   */
  @Override public void reset(T target) {
    target.bt_classevaluation_cancel = null;
    target.bt_classevaluation_live_share = null;
    target.tvItemClasscommentTchNameDesc = null;
    target.tvItemClasscommentTchName = null;
    target.tvItemClasscommentClassname = null;
    target.tvItemClasscommentTime = null;
    target.tvItemClasscommentEndTime = null;
    target.tvItemClasscommentGroupteacher = null;
    target.rv_list = null;
  }
}
