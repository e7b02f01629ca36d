/*
 * Binds the required `video_player` view into the activity's `mVideoPlayer`, casting it to
 * `YGSimpleVideoPlayer`, and sets the field back to null on reset.
 */
package com.bratanor.xst.activity.mien;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.ygbase.view.YGSimpleVideoPlayer;

public class VideoMienDisplayActivity$$ViewInjector<T extends com.bratanor.xst.activity.mien.VideoMienDisplayActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_player, "field 'mVideoPlayer'");
    target.mVideoPlayer = (YGSimpleVideoPlayer) finder.castView(view, R.id.video_player, "field 'mVideoPlayer'");
  }

  @Override public void reset(T target) {
    target.mVideoPlayer = null;
  }
}
