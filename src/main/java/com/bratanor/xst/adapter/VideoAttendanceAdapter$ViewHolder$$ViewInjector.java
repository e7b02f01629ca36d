/*
 * Binds the four view fields of a VideoAttendanceAdapter row holder, the cover image, name text,
 * time text and root layout, to views found by id in the source, each lookup failing with the
 * quoted field name if the id is absent, and nulls all four in reset.
 */
package com.bratanor.xst.adapter;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class VideoAttendanceAdapter$ViewHolder$$ViewInjector<T extends com.bratanor.xst.adapter.VideoAttendanceAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mIv = finder.castView(finder.findRequiredView(source, R.id.iv, "field 'mIv'"), R.id.iv, "field 'mIv'");
    target.mTvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
    target.mTvTime = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'"), R.id.tv_time, "field 'mTvTime'");
    target.rlRootView = finder.castView(finder.findRequiredView(source, R.id.rl_rootView, "field 'rlRootView'"), R.id.rl_rootView, "field 'rlRootView'");
  }

  public void reset(T target) {
    target.mIv = null;
    target.mTvName = null;
    target.mTvTime = null;
    target.rlRootView = null;
  }
}
