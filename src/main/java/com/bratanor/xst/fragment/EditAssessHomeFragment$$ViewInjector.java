/*
 * Binds the fourteen TextView fields of EditAssessHomeFragment to views in its layout and clears
 * them again. inject asks the ButterKnife Finder for each required view by id on the given source,
 * casts it to TextView and stores it on the target. The quoted field name identifies the field if
 * the view is missing or of the wrong type, and in that case the lookup fails rather than leaving
 * the field null. reset sets the same fourteen fields to null. The fragment's initViews, fillDate
 * and onClick all read these fields, so inject must have run first, and the fields must not be
 * used after reset.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class EditAssessHomeFragment$$ViewInjector<T extends EditAssessHomeFragment> implements ButterKnife.Injector<T> {
  /**
   * Every view here is cast to TextView, including the edit entries the fragment uses as click
   * targets. Changing one of them to another widget type in the layout would break its cast.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mTvEditTch = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_edit_tch, "field 'mTvEditTch'"), R.id.tv_edit_tch, "field 'mTvEditTch'");
    target.mTvTch = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tch, "field 'mTvTch'"), R.id.tv_tch, "field 'mTvTch'");
    target.mTvEditCls = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_edit_cls, "field 'mTvEditCls'"), R.id.tv_edit_cls, "field 'mTvEditCls'");
    target.mTvCls = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_cls, "field 'mTvCls'"), R.id.tv_cls, "field 'mTvCls'");
    target.mTvEditTimeTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_edit_time_tip, "field 'mTvEditTimeTip'"), R.id.tv_edit_time_tip, "field 'mTvEditTimeTip'");
    target.mTvEditTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_edit_time, "field 'mTvEditTime'"), R.id.tv_edit_time, "field 'mTvEditTime'");
    target.mTvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'"), R.id.tv_time, "field 'mTvTime'");
    target.mTvJudgeEndDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_judge_end_date, "field 'mTvJudgeEndDate'"), R.id.tv_judge_end_date, "field 'mTvJudgeEndDate'");
    target.mTvEditJudgeTch = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_edit_judge_tch, "field 'mTvEditJudgeTch'"), R.id.tv_edit_judge_tch, "field 'mTvEditJudgeTch'");
    target.mTvJudgeTch = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_judge_tch, "field 'mTvJudgeTch'"), R.id.tv_judge_tch, "field 'mTvJudgeTch'");
    target.mTvEditTable = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_edit_table, "field 'mTvEditTable'"), R.id.tv_edit_table, "field 'mTvEditTable'");
    target.mTvPreview = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_preview, "field 'mTvPreview'"), R.id.tv_preview, "field 'mTvPreview'");
    target.mTvAssessTable = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_assess_table, "field 'mTvAssessTable'"), R.id.tv_assess_table, "field 'mTvAssessTable'");
    target.mTvAspect = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_aspect, "field 'mTvAspect'"), R.id.tv_aspect, "field 'mTvAspect'");
  }

  /**
   * Nulls the same fourteen fields that inject filled, releasing the target's references to the
   * views.
   */
  @Override public void reset(T target) {
    target.mTvEditTch = null;
    target.mTvTch = null;
    target.mTvEditCls = null;
    target.mTvCls = null;
    target.mTvEditTimeTip = null;
    target.mTvEditTime = null;
    target.mTvTime = null;
    target.mTvJudgeEndDate = null;
    target.mTvEditJudgeTch = null;
    target.mTvJudgeTch = null;
    target.mTvEditTable = null;
    target.mTvPreview = null;
    target.mTvAssessTable = null;
    target.mTvAspect = null;
  }
}
