/*
 * Binds the child row views of the judge-selection list to the holder's fields by id, and reset
 * drops those references again. Each lookup is optional, so a field stays null when the inflated
 * row lacks that id. The holder's getCheckable relies on this to choose between mCtv and
 * mCtvSection.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class CreateAssessSelectJudgeAdapter$AssessChildViewHolder$$ViewInjector<T extends CreateAssessSelectJudgeAdapter.AssessChildViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.tv_section, null);
    target.mTvSection = (TextView) finder.castView(view, R.id.tv_section, "field 'mTvSection'");
    view = finder.findOptionalView(source, R.id.ctv_section, null);
    target.mCtvSection = (CheckedTextView) finder.castView(view, R.id.ctv_section, "field 'mCtvSection'");
    view = finder.findOptionalView(source, R.id.ctv, null);
    target.mCtv = (CheckedTextView) finder.castView(view, R.id.ctv, "field 'mCtv'");
  }

  /**
   * Nulls every bound field so the holder stops referencing the row's views.
   */
  @Override public void reset(T target) {
    target.mTvSection = null;
    target.mCtvSection = null;
    target.mCtv = null;
  }
}
