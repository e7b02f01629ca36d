/*
 * Binds the twelve view fields of CreateStuPermissionFragment to views in its layout, and later
 * clears them. inject asks the ButterKnife Finder for each required view by resource id on the
 * given source. It casts that view to the field's declared type and stores it on the target; the
 * quoted field name describes the field if the lookup or cast fails. reset sets the same twelve
 * fields back to null. The fragment's initViews and onClick read these fields, so inject has to
 * have run on it before they do.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class CreateStuPermissionFragment$$ViewInjector<T extends CreateStuPermissionFragment> implements ButterKnife.Injector<T> {
  /**
   * Every line takes the same two steps for one id, find then cast. Because findRequiredView is
   * used, a view missing from the inflated layout makes the lookup fail instead of leaving the
   * field null.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mTvCls = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_cls, "field 'mTvCls'"), R.id.tv_cls, "field 'mTvCls'");
    target.mRlCls = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_cls, "field 'mRlCls'"), R.id.rl_cls, "field 'mRlCls'");
    target.mTvStu = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_stu, "field 'mTvStu'"), R.id.tv_stu, "field 'mTvStu'");
    // The field named mRlStu is bound to the ll_stu id and typed LinearLayout, while the other row
    // fields are RelativeLayouts; this cast must match the layout's actual view class.
    target.mRlStu = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_stu, "field 'mRlStu'"), R.id.ll_stu, "field 'mRlStu'");
    target.mTvRangeStartTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_range_start_time, "field 'mTvRangeStartTime'"), R.id.tv_range_start_time, "field 'mTvRangeStartTime'");
    target.mRlRangeStartTime = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_range_start_time, "field 'mRlRangeStartTime'"), R.id.rl_range_start_time, "field 'mRlRangeStartTime'");
    target.mTvRangeEndTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_range_end_time, "field 'mTvRangeEndTime'"), R.id.tv_range_end_time, "field 'mTvRangeEndTime'");
    target.mRlRangeEndTime = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_range_end_time, "field 'mRlRangeEndTime'"), R.id.rl_range_end_time, "field 'mRlRangeEndTime'");
    target.mTvValidTermStartTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_valid_term_start_time, "field 'mTvValidTermStartTime'"), R.id.tv_valid_term_start_time, "field 'mTvValidTermStartTime'");
    target.mRlValidTermStartTime = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_valid_term_start_time, "field 'mRlValidTermStartTime'"), R.id.rl_valid_term_start_time, "field 'mRlValidTermStartTime'");
    target.mTvValidTermEndTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_valid_term_end_time, "field 'mTvValidTermEndTime'"), R.id.tv_valid_term_end_time, "field 'mTvValidTermEndTime'");
    target.mRlValidTermEndTime = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_valid_term_end_time, "field 'mRlValidTermEndTime'"), R.id.rl_valid_term_end_time, "field 'mRlValidTermEndTime'");
  }

  /**
   * Drops every reference that inject set, so the target no longer holds the views; any read of
   * these fields after reset sees null.
   */
  @Override public void reset(T target) {
    target.mTvCls = null;
    target.mRlCls = null;
    target.mTvStu = null;
    target.mRlStu = null;
    target.mTvRangeStartTime = null;
    target.mRlRangeStartTime = null;
    target.mTvRangeEndTime = null;
    target.mRlRangeEndTime = null;
    target.mTvValidTermStartTime = null;
    target.mRlValidTermStartTime = null;
    target.mTvValidTermEndTime = null;
    target.mRlValidTermEndTime = null;
  }
}
