/*
 * Binds the week and day text views of SelDateAdapter.ViewHolder by ID when ButterKnife.inject
 * runs, with findRequiredView failing if either is missing, and clears both fields in reset.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class SelDateAdapter$ViewHolder$$ViewInjector<T extends SelDateAdapter.ViewHolder>
  implements ButterKnife.Injector<T>
{
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    target.mTvWeek = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_week, "field 'mTvWeek'"), R.id.tv_week, "field 'mTvWeek'"));
    target.mTvDay = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_day, "field 'mTvDay'"), R.id.tv_day, "field 'mTvDay'"));
  }

  public void reset(T target)
  {
    target.mTvWeek = null;
    target.mTvDay = null;
  }
}
