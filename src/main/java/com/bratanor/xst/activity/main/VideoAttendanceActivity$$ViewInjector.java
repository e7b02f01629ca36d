/*
 * Binds VideoAttendanceActivity's mStl tab strip and mVpVideoAttendance pager to their views by id
 * through ButterKnife's Finder, which fails if either view is missing. Both fields are set back to
 * null on reset.
 */
package com.bratanor.xst.activity.main;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.widget.SlidingTabLayout;
import com.bratanor.xst.R;

public class VideoAttendanceActivity$$ViewInjector<T extends com.bratanor.xst.activity.main.VideoAttendanceActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stl_common, "field 'mStl'");
    target.mStl = (SlidingTabLayout) finder.castView(view, R.id.stl_common, "field 'mStl'");
    view = finder.findRequiredView(source, R.id.vp_video_attendance, "field 'mVpVideoAttendance'");
    target.mVpVideoAttendance = (ViewPager) finder.castView(view, R.id.vp_video_attendance, "field 'mVpVideoAttendance'");
  }

  @Override public void reset(T target) {
    target.mStl = null;
    target.mVpVideoAttendance = null;
  }
}
