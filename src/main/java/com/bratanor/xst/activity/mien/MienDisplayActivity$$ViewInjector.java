/*
 * Binds the view with id video_player into MienDisplayActivity.mVideoPlayer as an MNPlayer and
 * clears it on reset; ButterKnife's findRequiredView throws if the layout lacks that view.
 */
package com.bratanor.xst.activity.mien;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.ygbase.view.MNPlayer;

public class MienDisplayActivity$$ViewInjector<T extends com.bratanor.xst.activity.mien.MienDisplayActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_player, "field 'mVideoPlayer'");
    target.mVideoPlayer = (MNPlayer) finder.castView(view, R.id.video_player, "field 'mVideoPlayer'");
  }

  @Override
  public void reset(T target) {
    target.mVideoPlayer = null;
  }
}
