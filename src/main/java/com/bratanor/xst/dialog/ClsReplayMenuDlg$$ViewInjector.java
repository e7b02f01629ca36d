/*
 * Binds the five views of the replay menu dialog: inject finds each id in source and casts it to
 * the field's type, and reset clears those fields in the same order.
 */
package com.bratanor.xst.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.bratanor.xst.R;

public class ClsReplayMenuDlg$$ViewInjector<T extends ClsReplayMenuDlg> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_edit_cls_replay, "field 'mTvEditClsReplay'");
    target.mTvEditClsReplay = finder.castView(view, R.id.tv_edit_cls_replay, "field 'mTvEditClsReplay'");
    // This id must resolve to a LinearLayout, because castView casts to the field's declared type.
    view = finder.findRequiredView(source, R.id.root_hide_cls_replay, "field 'mRootHideClsReplay'");
    target.mRootHideClsReplay = finder.castView(view, R.id.root_hide_cls_replay, "field 'mRootHideClsReplay'");
    view = finder.findRequiredView(source, R.id.tv_hide_cls_replay_title, "field 'mTvHideClsReplayTitle'");
    target.mTvHideClsReplayTitle = finder.castView(view, R.id.tv_hide_cls_replay_title, "field 'mTvHideClsReplayTitle'");
    view = finder.findRequiredView(source, R.id.tv_hide_cls_replay_tip, "field 'mTvHideClsReplayTip'");
    target.mTvHideClsReplayTip = finder.castView(view, R.id.tv_hide_cls_replay_tip, "field 'mTvHideClsReplayTip'");
    view = finder.findRequiredView(source, R.id.tv_close, "field 'mTvClose'");
    target.mTvClose = finder.castView(view, R.id.tv_close, "field 'mTvClose'");
  }

  /**
   * After reset the dialog must not touch these fields until inject runs again.
   */
  @Override public void reset(T target) {
    target.mTvEditClsReplay = null;
    target.mRootHideClsReplay = null;
    target.mTvHideClsReplayTitle = null;
    target.mTvHideClsReplayTip = null;
    target.mTvClose = null;
  }
}
