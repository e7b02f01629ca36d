/*
 * Binds the three views of a question group row into AccessQuestAdapter.GroupHolder by resource
 * id, and reset() clears them again. findRequiredView fails when an id is missing from the
 * inflated layout. The field-name strings are only used in those error messages.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.bratanor.xst.R;

public class AccessQuestAdapter$GroupHolder$$ViewInjector<T extends AccessQuestAdapter.GroupHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_quest, "field 'tvQuest'");
    target.tvQuest = finder.castView(view, R.id.tv_quest, "field 'tvQuest'");
    view = finder.findRequiredView(source, R.id.iv, "field 'ivArrow'");
    target.ivArrow = finder.castView(view, R.id.iv, "field 'ivArrow'");
    view = finder.findRequiredView(source, R.id.tv_answer_top, "field 'tvAnswerTop'");
    target.tvAnswerTop = finder.castView(view, R.id.tv_answer_top, "field 'tvAnswerTop'");
  }

  /**
   * Nulls each bound field so the holder keeps no references to the row's views.
   */
  @Override public void reset(T target) {
    target.tvQuest = null;
    target.ivArrow = null;
    target.tvAnswerTop = null;
  }
}
