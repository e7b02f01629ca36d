/*
 * Binds the subject header row's title and icon views to the holder by id, and reset drops both
 * references. Both lookups are required, so a group layout missing either id fails at injection
 * rather than leaving a null field for expand or collapse to hit.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class CreateAssessSelectJudgeAdapter$AssessGroupViewHolder$$ViewInjector<T extends CreateAssessSelectJudgeAdapter.AssessGroupViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv, "field 'mTv'");
    target.mTv = (TextView) finder.castView(view, R.id.tv, "field 'mTv'");
    view = finder.findRequiredView(source, R.id.iv, "field 'mIv'");
    target.mIv = (ImageView) finder.castView(view, R.id.iv, "field 'mIv'");
  }

  @Override public void reset(T target) {
    target.mTv = null;
    target.mIv = null;
  }
}
