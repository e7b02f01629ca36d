/*
 * Binds the five view fields of a StuPermissionListAdapter row holder to views looked up by
 * resource id within the given source. inject must run before the holder's fields are read, and
 * reset sets all five back to null.
 */
package com.bratanor.xst.adapter;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class StuPermissionListAdapter$ViewHolder$$ViewInjector<T extends com.bratanor.xst.adapter.StuPermissionListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required: findRequiredView fails with the quoted field description if the id
    // is absent from the layout, and castView converts the found view to the field's declared
    // type.
    target.mTvStuName = finder.castView(finder.findRequiredView(source, R.id.tv_stu_name, "field 'mTvStuName'"), R.id.tv_stu_name, "field 'mTvStuName'");
    target.mTvDel = finder.castView(finder.findRequiredView(source, R.id.tv_del, "field 'mTvDel'"), R.id.tv_del, "field 'mTvDel'");
    target.mTvRange = finder.castView(finder.findRequiredView(source, R.id.tv_course_open_range, "field 'mTvRange'"), R.id.tv_course_open_range, "field 'mTvRange'");
    target.mTvValidTerm = finder.castView(finder.findRequiredView(source, R.id.tv_valid_term, "field 'mTvValidTerm'"), R.id.tv_valid_term, "field 'mTvValidTerm'");
    target.mRlRoot = finder.castView(finder.findRequiredView(source, R.id.rl_root, "field 'mRlRoot'"), R.id.rl_root, "field 'mRlRoot'");
  }

  public void reset(T target) {
    target.mTvStuName = null;
    target.mTvDel = null;
    target.mTvRange = null;
    target.mTvValidTerm = null;
    target.mRlRoot = null;
  }
}
