/*
 * Binds the two views a ClsReplayAllDayAdapter.ViewHolder needs. inject looks up tv_time and
 * rl_replay in the given source, casts each one to its field's type and stores it on the holder.
 * reset sets both fields back to null.
 */
package com.bratanor.xst.adapter;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class ClsReplayAllDayAdapter$ViewHolder$$ViewInjector<T extends ClsReplayAllDayAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTvTime = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'"), R.id.tv_time, "field 'mTvTime'");
    target.mRlPlay = finder.castView(finder.findRequiredView(source, R.id.rl_replay, "field 'mRlPlay'"), R.id.rl_replay, "field 'mRlPlay'");
  }

  @Override public void reset(T target) {
    target.mTvTime = null;
    target.mRlPlay = null;
  }
}
