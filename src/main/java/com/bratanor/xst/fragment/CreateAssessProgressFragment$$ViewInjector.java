/*
 * Binds the nineteen views of the assessment progress screen into the fragment's fields, and
 * clears them again. These are the start label and icon, five step labels with their numbers, four
 * arrows between steps, the end icon and label, and the start button. inject resolves each field
 * from the source by resource id. reset nulls every field so the fragment holds no views once it
 * is torn down.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class CreateAssessProgressFragment$$ViewInjector<T extends CreateAssessProgressFragment> implements ButterKnife.Injector<T> {
  /**
   * Each line follows the same two steps: findRequiredView looks up the id in the source, and
   * castView converts the result to the field's declared type. The quoted field name is used only
   * in the message that ButterKnife raises when the view is missing or has the wrong type. If one
   * id is absent from the layout, binding stops at that line, and the fields after it stay
   * unassigned.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mTvStart = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_start, "field 'mTvStart'"), R.id.tv_start, "field 'mTvStart'");
    target.mTvStep1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_step_1, "field 'mTvStep1'"), R.id.tv_step_1, "field 'mTvStep1'");
    target.mTvStepNo1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_step_no_1, "field 'mTvStepNo1'"), R.id.tv_step_no_1, "field 'mTvStepNo1'");
    target.mTvStep2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_step_2, "field 'mTvStep2'"), R.id.tv_step_2, "field 'mTvStep2'");
    target.mTvStepNo2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_step_no_2, "field 'mTvStepNo2'"), R.id.tv_step_no_2, "field 'mTvStepNo2'");
    target.mTvStep3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_step_3, "field 'mTvStep3'"), R.id.tv_step_3, "field 'mTvStep3'");
    target.mTvStepNo3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_step_no_3, "field 'mTvStepNo3'"), R.id.tv_step_no_3, "field 'mTvStepNo3'");
    target.mTvStep4 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_step_4, "field 'mTvStep4'"), R.id.tv_step_4, "field 'mTvStep4'");
    target.mTvStepNo4 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_step_no_4, "field 'mTvStepNo4'"), R.id.tv_step_no_4, "field 'mTvStepNo4'");
    target.mTvStep5 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_step_5, "field 'mTvStep5'"), R.id.tv_step_5, "field 'mTvStep5'");
    target.mTvStepNo5 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_step_no_5, "field 'mTvStepNo5'"), R.id.tv_step_no_5, "field 'mTvStepNo5'");
    // This is the only view bound as a Button, which the fragment uses for its start action and
    // hides after the first step.
    target.mBtnStart = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_start, "field 'mBtnStart'"), R.id.btn_start, "field 'mBtnStart'");
    target.mIvStart = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_start, "field 'mIvStart'"), R.id.iv_start, "field 'mIvStart'");
    // The four arrows sit between consecutive steps, so there is one fewer arrow than there are
    // steps.
    target.mIvArrow1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_arrow_1, "field 'mIvArrow1'"), R.id.iv_arrow_1, "field 'mIvArrow1'");
    target.mIvArrow2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_arrow_2, "field 'mIvArrow2'"), R.id.iv_arrow_2, "field 'mIvArrow2'");
    target.mIvArrow3 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_arrow_3, "field 'mIvArrow3'"), R.id.iv_arrow_3, "field 'mIvArrow3'");
    target.mIvArrow4 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_arrow_4, "field 'mIvArrow4'"), R.id.iv_arrow_4, "field 'mIvArrow4'");
    target.mIvEnd = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_end, "field 'mIvEnd'"), R.id.iv_end, "field 'mIvEnd'");
    target.mTvEnd = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_end, "field 'mTvEnd'"), R.id.tv_end, "field 'mTvEnd'");
  }

  /**
   * Clears the same nineteen fields that inject assigned. A new field added to inject needs a
   * matching line here, or it keeps its old view after reset.
   */
  @Override public void reset(T target) {
    target.mTvStart = null;
    target.mTvStep1 = null;
    target.mTvStepNo1 = null;
    target.mTvStep2 = null;
    target.mTvStepNo2 = null;
    target.mTvStep3 = null;
    target.mTvStepNo3 = null;
    target.mTvStep4 = null;
    target.mTvStepNo4 = null;
    target.mTvStep5 = null;
    target.mTvStepNo5 = null;
    target.mBtnStart = null;
    target.mIvStart = null;
    target.mIvArrow1 = null;
    target.mIvArrow2 = null;
    target.mIvArrow3 = null;
    target.mIvArrow4 = null;
    target.mIvEnd = null;
    target.mTvEnd = null;
  }
}
