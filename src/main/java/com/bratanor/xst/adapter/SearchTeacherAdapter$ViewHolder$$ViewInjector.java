/*
 * Binds the two text fields of SearchTeacherAdapter.ViewHolder by view ID when ButterKnife.inject
 * runs, and nulls them in reset. findRequiredView fails if either ID is absent from the row.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class SearchTeacherAdapter$ViewHolder$$ViewInjector<T extends SearchTeacherAdapter.ViewHolder>
  implements ButterKnife.Injector<T>
{
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    target.mTvTchName = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_tch_name, "field 'mTvTchName'"), R.id.tv_tch_name, "field 'mTvTchName'"));
    target.mTvSubjectName = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_subject_name, "field 'mTvSubjectName'"), R.id.tv_subject_name, "field 'mTvSubjectName'"));
  }

  public void reset(T target)
  {
    target.mTvTchName = null;
    target.mTvSubjectName = null;
  }
}
