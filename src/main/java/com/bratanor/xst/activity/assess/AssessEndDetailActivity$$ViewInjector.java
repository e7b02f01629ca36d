/*
 * Binds the two header text views of the assessment detail screen onto the target activity. The
 * parent injector first binds the player and pager views the activity inherits. Reset clears the
 * same two fields again. Each view is looked up as required, so a missing view fails at lookup
 * time.
 */
package com.bratanor.xst.activity.assess;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.MNPlayerViewPagerBaseActivity$$ViewInjector;

// Generated code from Butter Knife. Do not modify!
public class AssessEndDetailActivity$$ViewInjector<T extends AssessEndDetailActivity> extends MNPlayerViewPagerBaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_assess_cls_name, "field 'mTvAssessClsName'");
    target.mTvAssessClsName = finder.castView(view, R.id.tv_assess_cls_name, "field 'mTvAssessClsName'");
    view = finder.findRequiredView(source, R.id.tv_assess_tch, "field 'mTvAssessTch'");
    target.mTvAssessTch = finder.castView(view, R.id.tv_assess_tch, "field 'mTvAssessTch'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mTvAssessClsName = null;
    target.mTvAssessTch = null;
  }
}
