/*
 * Binds the ten TextView fields of AssessBaseDataFragment to views found by id in a given source,
 * and clears them again. In inject, the ButterKnife.Finder looks up each id in the source and
 * casts the result to the field's type. reset sets every one of those fields back to null, so the
 * fragment keeps no view references once its views are torn down.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class AssessBaseDataFragment$$ViewInjector<T extends com.bratanor.xst.fragment.AssessBaseDataFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is missing from the
   * source, so each of these ten ids must exist in the inflated layout. castView then hands the
   * found view to the TextView field, failing with the same description if the view is of another
   * type. The label views and the value views are bound alike, so initData can set text on any of
   * them right after this runs.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.tvClassNameDesc = finder.castView(finder.findRequiredView(source, R.id.tv_class_name_desc, "field 'tvClassNameDesc'"), R.id.tv_class_name_desc, "field 'tvClassNameDesc'");
    target.tvTeacherNameDesc = finder.castView(finder.findRequiredView(source, R.id.tv_teacher_name_desc, "field 'tvTeacherNameDesc'"), R.id.tv_teacher_name_desc, "field 'tvTeacherNameDesc'");
    target.tvTimeDesc = finder.castView(finder.findRequiredView(source, R.id.tv_time_desc, "field 'tvTimeDesc'"), R.id.tv_time_desc, "field 'tvTimeDesc'");
    target.tvEndtimeDesc = finder.castView(finder.findRequiredView(source, R.id.tv_endtime_desc, "field 'tvEndtimeDesc'"), R.id.tv_endtime_desc, "field 'tvEndtimeDesc'");
    target.tvTeachersDesc = finder.castView(finder.findRequiredView(source, R.id.tv_teachers_desc, "field 'tvTeachersDesc'"), R.id.tv_teachers_desc, "field 'tvTeachersDesc'");
    target.tvClassName = finder.castView(finder.findRequiredView(source, R.id.tv_class_name, "field 'tvClassName'"), R.id.tv_class_name, "field 'tvClassName'");
    target.tvTeacherName = finder.castView(finder.findRequiredView(source, R.id.tv_teacher_name, "field 'tvTeacherName'"), R.id.tv_teacher_name, "field 'tvTeacherName'");
    target.tvTime = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
    target.tvEndtime = finder.castView(finder.findRequiredView(source, R.id.tv_endtime, "field 'tvEndtime'"), R.id.tv_endtime, "field 'tvEndtime'");
    target.tvTeachers = finder.castView(finder.findRequiredView(source, R.id.tv_teachers, "field 'tvTeachers'"), R.id.tv_teachers, "field 'tvTeachers'");
  }

  /**
   * Nulls exactly the ten fields that inject assigned, so the detached views can be collected; any
   * later setText on them in the fragment would throw a NullPointerException.
   */
  @Override public void reset(T target) {
    target.tvClassNameDesc = null;
    target.tvTeacherNameDesc = null;
    target.tvTimeDesc = null;
    target.tvEndtimeDesc = null;
    target.tvTeachersDesc = null;
    target.tvClassName = null;
    target.tvTeacherName = null;
    target.tvTime = null;
    target.tvEndtime = null;
    target.tvTeachers = null;
  }
}
