/*
 * Binds the eight view fields of a LiveCourseAdapter row from its item view and nulls them all on
 * reset. Unlike the chat-row injectors, it has no parent injector to call first. The root and the
 * line are plain Views taken without a cast, and the course name is required. The time, teacher,
 * replay, living and remind texts are optional, so a layout lacking any of them leaves that field
 * null instead of failing.
 */
package com.bratanor.xst.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class LiveCourseAdapter$ViewHolder$$ViewInjector<T extends LiveCourseAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mVRoot = finder.findRequiredView(source, R.id.v_root, "field 'mVRoot'");
    target.mTvCourseTime = finder.castView((View) finder.findOptionalView(source, R.id.tv_course_time, null), R.id.tv_course_time, "field 'mTvCourseTime'");
    target.mTvCourseName = finder.castView((View) finder.findRequiredView(source, R.id.tv_course_name, "field 'mTvCourseName'"), R.id.tv_course_name, "field 'mTvCourseName'");
    target.mTvTchName = finder.castView((View) finder.findOptionalView(source, R.id.tv_tch_name, null), R.id.tv_tch_name, "field 'mTvTchName'");
    target.mTvReplay = finder.castView((View) finder.findOptionalView(source, R.id.tv_replay, null), R.id.tv_replay, "field 'mTvReplay'");
    target.mTvLiving = finder.castView((View) finder.findOptionalView(source, R.id.tv_living, null), R.id.tv_living, "field 'mTvLiving'");
    target.mTvRemind = finder.castView((View) finder.findOptionalView(source, R.id.tv_remind, null), R.id.tv_remind, "field 'mTvRemind'");
    target.mVLine = finder.findRequiredView(source, R.id.v_line, "field 'mVLine'");
  }

  @Override public void reset(T target) {
    target.mVRoot = null;
    target.mTvCourseTime = null;
    target.mTvCourseName = null;
    target.mTvTchName = null;
    target.mTvReplay = null;
    target.mTvLiving = null;
    target.mTvRemind = null;
    target.mVLine = null;
  }
}
