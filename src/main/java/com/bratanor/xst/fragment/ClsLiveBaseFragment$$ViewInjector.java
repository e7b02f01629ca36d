/*
 * Looks up every view the live-class fragment needs by resource id and stores it in the matching
 * package-private field on the target. inject runs once the layout exists, taking a Finder and a
 * source that holds the views. reset later clears the same fields. Both methods touch only these
 * fields, so adding a view to the fragment means adding a find line here and a null line in reset.
 */
package com.bratanor.xst.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.ygbase.view.MNPlayer;
import com.bratanor.ygbase.view.SwitchClsLayout;

/**
 * Parameterized on the fragment type so subclasses of ClsLiveBaseFragment reuse the same bindings.
 */
public class ClsLiveBaseFragment$$ViewInjector<T extends com.bratanor.xst.fragment.ClsLiveBaseFragment> implements ButterKnife.Injector<T> {
  /**
   * Each pair of lines finds a view in source by id and casts it to the field's type; the quoted
   * field description appears in the error raised when the id is missing or the view has the wrong
   * type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_player, "field 'mPlayer'");
    target.mPlayer = (MNPlayer) finder.castView(view, R.id.video_player, "field 'mPlayer'");
    // Uses the platform id android.R.id.text1, so the layout must give the course title that id
    // rather than an app id.
    view = finder.findRequiredView(source, android.R.id.text1, "field 'mTvCourseTitle'");
    target.mTvCourseTitle = (TextView) finder.castView(view, android.R.id.text1, "field 'mTvCourseTitle'");
    view = finder.findRequiredView(source, R.id.rv_course, "field 'mRvCourse'");
    target.mRvCourse = (RecyclerView) finder.castView(view, R.id.rv_course, "field 'mRvCourse'");
    view = finder.findRequiredView(source, R.id.iv_talk_wave_1, "field 'mIvTalkWave1'");
    target.mIvTalkWave1 = (ImageView) finder.castView(view, R.id.iv_talk_wave_1, "field 'mIvTalkWave1'");
    view = finder.findRequiredView(source, R.id.iv_talk_wave_2, "field 'mIvTalkWave2'");
    target.mIvTalkWave2 = (ImageView) finder.castView(view, R.id.iv_talk_wave_2, "field 'mIvTalkWave2'");
    view = finder.findRequiredView(source, R.id.iv_talk_wave_3, "field 'mIvTalkWave3'");
    target.mIvTalkWave3 = (ImageView) finder.castView(view, R.id.iv_talk_wave_3, "field 'mIvTalkWave3'");
    view = finder.findRequiredView(source, R.id.iv_talk, "field 'mIvTalk'");
    target.mIvTalk = (ImageView) finder.castView(view, R.id.iv_talk, "field 'mIvTalk'");
    view = finder.findRequiredView(source, R.id.tv_talk_tip, "field 'mTvTalkTip'");
    target.mTvTalkTip = (TextView) finder.castView(view, R.id.tv_talk_tip, "field 'mTvTalkTip'");
    view = finder.findRequiredView(source, R.id.root_talk, "field 'mRootTalk'");
    target.mRootTalk = (RelativeLayout) finder.castView(view, R.id.root_talk, "field 'mRootTalk'");
    view = finder.findRequiredView(source, R.id.root_watch_time, "field 'mRootWatchTime'");
    // No cast is needed because the field is declared as a plain View.
    target.mRootWatchTime = view;
    view = finder.findRequiredView(source, R.id.btn_watch_time, "field 'mBtnWatchTime'");
    target.mBtnWatchTime = (Button) finder.castView(view, R.id.btn_watch_time, "field 'mBtnWatchTime'");
    view = finder.findRequiredView(source, R.id.tv_watch_time_countdown, "field 'mTvWatchTimeCountdown'");
    target.mTvWatchTimeCountdown = (TextView) finder.castView(view, R.id.tv_watch_time_countdown, "field 'mTvWatchTimeCountdown'");
    view = finder.findRequiredView(source, R.id.switch_cls, "field 'mSwitchCls'");
    target.mSwitchCls = (SwitchClsLayout) finder.castView(view, R.id.switch_cls, "field 'mSwitchCls'");
  }

  /**
   * Nulls the same thirteen fields that inject set, so the fragment keeps no view references after
   * this call.
   */
  @Override public void reset(T target) {
    target.mPlayer = null;
    target.mTvCourseTitle = null;
    target.mRvCourse = null;
    target.mIvTalkWave1 = null;
    target.mIvTalkWave2 = null;
    target.mIvTalkWave3 = null;
    target.mIvTalk = null;
    target.mTvTalkTip = null;
    target.mRootTalk = null;
    target.mRootWatchTime = null;
    target.mBtnWatchTime = null;
    target.mTvWatchTimeCountdown = null;
    target.mSwitchCls = null;
  }
}
