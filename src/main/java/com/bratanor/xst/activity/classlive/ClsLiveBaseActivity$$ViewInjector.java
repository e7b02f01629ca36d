/*
 * Binds the views of a ClsLiveBaseActivity to its package-private fields, and clears them again.
 * inject first lets the parent injector bind the player-content fields. It then looks up each id
 * in source through the finder and casts the view to the field's type. reset nulls the parent's
 * fields first, then the twelve fields set here. Each lookup passes the field's name as the
 * description the finder uses when a required view is missing or has the wrong type.
 */
package com.bratanor.xst.activity.classlive;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.MNPlayerContentBaseActivity$$ViewInjector;
import com.bratanor.ygbase.view.SwitchClsLayout;

/**
 * Generic over T so that one injector serves ClsLiveBaseActivity and any subclass type, while
 * still reaching the package-private fields.
 */
public class ClsLiveBaseActivity$$ViewInjector<T extends ClsLiveBaseActivity>
        extends MNPlayerContentBaseActivity$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // The parent binds first, so the player and content fields it owns are already set when
        // this class's views are looked up.
        super.inject(finder, target, source);
        View view;
        // The course title is bound to the framework id android.R.id.text1 rather than an app id,
        // so the layout must give that TextView exactly that id.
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
        view = finder.findRequiredView(source, R.id.root_watch_time,
                "field 'mRootWatchTime'");
        // mRootWatchTime is declared as a plain View, so it needs no cast, but the required lookup
        // still fails if the id is absent.
        target.mRootWatchTime = view;
        view = finder.findRequiredView(source, R.id.btn_watch_time, "field 'mBtnWatchTime'");
        target.mBtnWatchTime = (Button) finder.castView(view, R.id.btn_watch_time, "field 'mBtnWatchTime'");
        view = finder.findRequiredView(source, R.id.tv_watch_time_countdown,
                "field 'mTvWatchTimeCountdown'");
        target.mTvWatchTimeCountdown = (TextView) finder
                .castView(view, R.id.tv_watch_time_countdown, "field 'mTvWatchTimeCountdown'");
        view = finder.findRequiredView(source, R.id.switch_cls, "field 'mSwitchCls'");
        target.mSwitchCls = (SwitchClsLayout) finder.castView(view, R.id.switch_cls, "field 'mSwitchCls'");
    }

    @Override
    public void reset(T target) {
        // Keep this list in step with inject: any field bound above needs a matching null here, or
        // the activity keeps a reference to the view after reset.
        super.reset(target);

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
