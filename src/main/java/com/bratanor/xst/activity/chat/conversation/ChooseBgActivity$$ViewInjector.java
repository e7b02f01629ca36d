/*
 * On inject, the grid with id gv_bg is bound into ChooseBgActivity.mGvBg, and reset clears it
 * again. findRequiredView fails when the layout has no view with that id.
 */
package com.bratanor.xst.activity.chat.conversation;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class ChooseBgActivity$$ViewInjector<T extends com.bratanor.xst.activity.chat.conversation.ChooseBgActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_bg, "field 'mGvBg'");
    target.mGvBg = finder.castView(view, R.id.gv_bg, "field 'mGvBg'");
  }

  @Override public void reset(T target) {
    target.mGvBg = null;
  }
}
