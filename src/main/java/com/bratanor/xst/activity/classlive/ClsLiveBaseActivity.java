/*
 * Shows a class's live video, its course timetable and a push-to-talk overlay that speaks to the
 * camera device through HCNetSDK. start opens the admin subclass or the teacher/parent subclass
 * depending on the user's role. setContentView adds the extra layouts, and initViews wires the
 * player, course list and talk panel. loadLiveUrl fills mLiveList, which playLive, channel
 * switching and checkTalk all read. checkTalk logs into the device and reveals the mic button. A
 * touch on mIvTalk then runs startTalk and stopTalk, which coordinate through mTouchUpTime and
 * mStartTalkTime. finish logs out and releases the SDK.
 */
package com.bratanor.xst.activity.classlive;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bamboy.bamboyblur.util.UtilBlurBitmap;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.bratanor.util.DateUtil;
import com.bratanor.util.ImageUtil;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.PermissionUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.classreplay.ClsReplayWebPlayerActivity;
import com.bratanor.xst.activity.publics.MNPlayerContentBaseActivity;
import com.bratanor.xst.adapter.LiveCourseAdapter;
import com.bratanor.xst.data.ConstData;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.HaiKangHelper;
import com.bratanor.xst.helper.LiveHelper;
import com.bratanor.xst.helper.RemindHelper;
import com.bratanor.xst.model.ClassLiveCourseRespVo;
import com.bratanor.xst.model.CourseVo;
import com.bratanor.xst.model.LiveVo;
import com.bratanor.xst.model.RemindVo;
import com.bratanor.ygbase.view.PlayerControlView;
import com.bratanor.ygbase.view.SwitchClsLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public abstract class ClsLiveBaseActivity extends MNPlayerContentBaseActivity
        implements View.OnClickListener, View.OnTouchListener {
    TextView mTvCourseTitle;
    RecyclerView mRvCourse;
    ImageView mIvTalkWave1;
    ImageView mIvTalkWave2;
    ImageView mIvTalkWave3;
    ImageView mIvTalk;
    TextView mTvTalkTip;
    RelativeLayout mRootTalk;
    View mRootWatchTime;
    Button mBtnWatchTime;
    TextView mTvWatchTimeCountdown;
    SwitchClsLayout mSwitchCls;
    protected LiveCourseAdapter mCourseAdapter;
    protected int mVideoHeight;

    /**
     * Accepts an Activity or a support Fragment as the source. Any other type returns without
     * starting anything. For an Activity the Intent is built on the application context, and the
     * result still goes back to the caller because startActivityForResult is invoked on the source
     * itself.
     */
    public static <T> void start(T srcTc, int requestCode) {
        Context context;
        if (srcTc instanceof Activity) {
            context = ((Activity) srcTc).getApplicationContext();
        } else if (srcTc instanceof Fragment) {
            context = ((Fragment) srcTc).getContext();
        } else {
            return;
        }
        Intent i;
        // role id 1: administrator
        if (CurrUserData.getInstance().getRoleId() == 1) {
            i = new Intent(context, ClsLiveAdminActivity.class);
        } else {
            i = new Intent(context, ClsLiveTchParActivity.class);
        }

        Bundle options = null;
        // Below Lollipop options stays null, which startActivityForResult accepts as no
        // transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (srcTc instanceof Activity) {
                options = ActivityOptions.makeSceneTransitionAnimation((Activity) srcTc).toBundle();
            } else {
                options = ActivityOptions
                        .makeSceneTransitionAnimation(((Fragment) srcTc).getActivity()).toBundle();
            }
        }

        if (srcTc instanceof Activity) {
            ((Activity) srcTc).startActivityForResult(i, requestCode, options);
        } else {
            ((Fragment) srcTc).startActivityForResult(i, requestCode, options);
        }
    }

    /**
     * The extra layouts are attached here, after super.setContentView, because the containers they
     * go into are looked up by id in the hierarchy the parent has just installed. attachToRoot is
     * true, so each inflated layout becomes a child of its container.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.layout_cls_live_watch_time,
                        (ViewGroup) findViewById(R.id.mnp_mn_player_content), true);
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_cls_live,
                (ViewGroup) findViewById(R.id.root_mn_player_content), true);
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.include_switch_cls, mRootView,
                true);
    }

    /**
     * super.initViews must run first so that mMNPlayer, mToolbar and mRootContent are available to
     * the init steps. Enabling the drawing cache lets openTalk take a snapshot of mRootContent for
     * its blurred background.
     */
    @Override
    protected void initViews() {
        super.initViews();
        initVideoPlayer();
        initCourse();
        initTalk();
        mRootContent.setDrawingCacheEnabled(true);
    }

    private void initVideoPlayer() {
        mMNPlayer.setStatisticalStayDurationState(true);
        mMNPlayer.setLiveBarListener(new PlayerControlView.LiveBarListener() {
            // Cycles to the next stream and wraps around. With three streams, index 2 goes back to
            // 0. With one stream or none, the tap does nothing.
            @Override
            public void onChannel() {
                if (mLiveList != null && mLiveList.size() > 1) {
                    mMNPlayer.stop();
                    if (mCurrIndex < mLiveList.size() - 1) {
                        mCurrIndex++;
                    } else {
                        mCurrIndex = 0;
                    }
                    playLive(mLiveList.get(mCurrIndex), mHD);
                }
            }

            @Override
            public void onQuality(int position) {

            }
        });
    }

    private void initCourse() {
        mTvCourseTitle.getPaint().setFakeBoldText(true);
        mRvCourse.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mCourseAdapter = new LiveCourseAdapter(mCourseList, new LiveCourseAdapter.Callback() {
            // Start and end times are handled as strings whose first two characters are the hour.
            // For example, "0830" and "0915" become "<today> 08:30-09:15".
            @Override
            public void onReplay(CourseVo item) {
                String time = DateUtil.getSystemDate(DateUtil.SDF_3) + " " + item.getStartTime()
                        .substring(0, 2) + ":" + item.getStartTime().substring(2) + "-"
                        + item.getEndTime().substring(0, 2)
                        + ":" + item.getEndTime().substring(2);
                ClsReplayWebPlayerActivity
                        .start(ClsLiveBaseActivity.this, item.getId(), getCurrentClassName(),
                                item.getFileUrl(), item.getTitle(), time);
            }

            @Override
            public void onRemind(final CourseVo item, final TextView tvRemind) {
                PermissionUtils.getInstance().checkCalendarPermission(ClsLiveBaseActivity.this,
                        new PermissionUtils.ReadPermissionListener() {
                            @Override
                            public void onSuccess(Object info) {
                                RemindVo remindVo = new RemindVo();
                                remindVo.setId(item.getId());
                                remindVo.setTitle(item.getTitle());
                                remindVo.setTime(DateUtil.getSystemDate(DateUtil.SDF_3) + " "
                                        + item.getStartTime().substring(0, 2) + ":"
                                        + item.getStartTime().substring(2) + ":00");
                                remindVo.setFlag(!tvRemind.isSelected());
                                if (remindVo.isFlag()) {
                                    try {
                                        RemindHelper.getInstance().addData(remindVo);
                                        showYgToast("成功预约提醒", true);
                                        tvRemind.setSelected(true);
                                        setResult(100);
                                    } catch (Exception e) {
                                        showYgToast(e.getMessage(), false);
                                    }
                                } else {
                                    RemindHelper.getInstance().deleteData(remindVo);
                                    showYgToast("取消提醒", true);
                                    tvRemind.setSelected(false);
                                    setResult(100);
                                }
                            }

                            @Override
                            public void onFailed(String errInfo) {
                            }
                        });
            }
        });
        mRvCourse.setAdapter(mCourseAdapter);
        // The adapter shows its waiting state until loadCourse delivers data or an error.
        mCourseAdapter.notifyWaiting();
    }

    /**
     * The mic button is only made INVISIBLE here. checkTalk reveals it after a successful device
     * login.
     */
    private void initTalk() {
        mToolbar.setRightBtn(R.drawable.ic_mic, null, this);
        mToolbar.getRightBtn().setVisibility(View.INVISIBLE);
        mAnimatorSet1 = (AnimatorSet) AnimatorInflater
                .loadAnimator(getApplicationContext(), R.animator.talk_wave);
        mAnimatorSet1.setTarget(mIvTalkWave1);
        // All three wave images use the same animator resource, started 0, 750 and 1500 ms apart,
        // which produces a staggered ripple.
        mAnimatorSet2 = (AnimatorSet) AnimatorInflater
                .loadAnimator(getApplicationContext(), R.animator.talk_wave);
        mAnimatorSet2.setStartDelay(750);
        mAnimatorSet2.setTarget(mIvTalkWave2);
        mAnimatorSet3 = (AnimatorSet) AnimatorInflater
                .loadAnimator(getApplicationContext(), R.animator.talk_wave);
        mAnimatorSet3.setStartDelay(750 * 2);
        mAnimatorSet3.setTarget(mIvTalkWave3);
        // The overlay starts hidden. Both it and the talk button route their touches to onTouch.
        mRootTalk.setVisibility(View.GONE);
        mRootTalk.setOnTouchListener(this);
        mIvTalk.setOnTouchListener(this);
        initHc();
    }

    protected abstract String getCurrentClassName();

    /**
     * Checked after the live list loads. If it returns false, the streams are stored and the talk
     * check runs, but nothing plays.
     */
    protected abstract boolean checkPlayable();

    /**
     * Shared by loadLiveUrl, the channel button and checkTalk. mCurrIndex indexes into it and is
     * reset to 0 on every successful load.
     */
    protected List<LiveVo> mLiveList = new ArrayList<>();
    /**
     * This same list instance is handed to the adapter, so it is cleared and refilled in place and
     * never reassigned.
     */
    protected List<CourseVo> mCourseList = new ArrayList<>();
    protected int mCurrIndex = 0;

    /**
     * The player is stopped and shows a wait notice before the request. On failure only the notice
     * changes, and mLiveList keeps its previous contents.
     */
    protected void loadLiveUrl(String courseCode, String code) {
        mMNPlayer.stop();
        mMNPlayer.showNotice(getString(R.string.please_wait));
        addToSubscriptionList(LiveHelper.getLiveList(courseCode, code,
                new BaseHttpHelper.DataListCallback<LiveVo>() {
                    @Override
                    public void onSuccessMain(List<LiveVo> liveVoList) {
                        mCurrIndex = 0;
                        mLiveList.clear();
                        if (!ListUtils.isEmpty(liveVoList)) {
                            mMNPlayer.hideNotice();
                            mLiveList.addAll(liveVoList);
                            // checkTalk runs even when checkPlayable is false, so the talk button
                            // can appear without video.
                            checkTalk();
                            if (checkPlayable()) {
                                // The channel button is enabled only when there is more than one
                                // stream to cycle through.
                                mMNPlayer.setEnabledChannel(liveVoList.size() > 1);
                                playLive(mLiveList.get(mCurrIndex), mHD);
                            }
                        } else {
                            mRootWatchTime.setVisibility(View.GONE);
                            mMNPlayer.showNotice("无视频信息");
                        }
                    }

                    @Override
                    public void onFail(YGException e) {
                        mMNPlayer.showNotice(getString(R.string.err_code_is, "获取直播地址失败",
                                e.getType().getCode()));
                    }
                }));
    }

    protected void playLive(LiveVo live, boolean isHD) {
        // Any watch-time panel is hidden before every play attempt, including the case of a
        // missing URL.
        mRootWatchTime.setVisibility(View.GONE);
        if (StringUtil.isEmpty(live.getRtmpUrl())) {
            mMNPlayer.showNotice("无直播地址");
        } else {
            mMNPlayer.setVideoPath(live.getRtmpUrl(), true);
            mMNPlayer.start();
        }
    }

    /**
     * The list is cleared and set to waiting at once, so stale courses from the previous class are
     * never shown while the request runs.
     */
    protected void loadCourse(String clsId) {
        mCourseList.clear();
        mCourseAdapter.notifyWaiting();
        addToSubscriptionList(LiveHelper
                .getCourse(clsId, new BaseHttpHelper.DataCallback<ClassLiveCourseRespVo>() {
                    @Override
                    public void onSuccessMain(ClassLiveCourseRespVo classLiveCourseRespVo) {
                        mCourseList.clear();
                        if (!ListUtils.isEmpty(classLiveCourseRespVo.mList)) {
                            mCourseList.addAll(classLiveCourseRespVo.mList);
                        }
                        mCourseAdapter.notifyDataListChanged();
                        scrollCourse();
                    }

                    @Override
                    public void onFail(YGException e) {
                        mCourseList.clear();
                        mCourseAdapter.notifyError(
                                getString(R.string.err_code_is, "获取课程信息失败",
                                        e.getType().getCode()));
                    }
                }));
    }

    /**
     * Chooses the row to scroll to. If a course is live, the row just above it is placed at the
     * top and the scan stops. Otherwise the row shown is the last course whose start time is
     * earlier than now. Times are compared as strings, so the system time and the start times must
     * share one fixed-width format. For example, with starts "0800", "0900", "1000", a time of
     * "0930" and none live, replayPos ends at 1.
     */
    private void scrollCourse() {
        if (!ListUtils.isEmpty(mCourseList)) {
            String systemTime = DateUtil.getSystemDate(DateUtil.SDF_5);
            int replayPos = -1;
            for (int i = 0; i < mCourseList.size(); i++) {
                if (systemTime.compareTo(mCourseList.get(i).getStartTime()) > 0) {
                    replayPos = i;
                }

                if (mCourseList.get(i).isLive()) {
                    ((LinearLayoutManager) mRvCourse.getLayoutManager()).scrollToPositionWithOffset(
                            i - 1, 0);
                    replayPos = -1;
                    break;
                }
            }
            if (replayPos != -1) {
                ((LinearLayoutManager) mRvCourse.getLayoutManager())
                        .scrollToPositionWithOffset(replayPos, 0);
            }
        }
    }

    /////////////////////////////////////////////// HC ///////////////////////////////////////////////
    private boolean mInitHc;
    /**
     * -1 means not logged in. Only a successful loginHC sets it, and only a successful logout
     * resets it.
     */
    private int m_iLogID = -1;
    /**
     * Filled by the login call. startTalk reads its byStartDTalkChan to work out the talk channel.
     */
    private NET_DVR_DEVICEINFO_V30 m_oNetDvrDeviceInfoV30 = null;

    /**
     * If SDK init fails, mInitHc stays false. loginHC and checkTalk then return early, so the mic
     * button never appears.
     */
    private void initHc() {
        boolean initSuccess = HCNetSDK.getInstance().NET_DVR_Init();
        if (!initSuccess) {
            Log.e(TAG, "HCNetSDK init is failed!");
            return;
        }
        String strDirPath = ConstData.CACHE_ROOT_PATH + "haikangsdklog/";
        HCNetSDK.getInstance().NET_DVR_SetLogToFile(3, strDirPath, true);
        mInitHc = true;
    }

    /**
     * On a failed login m_iLogID is left untouched. Callers detect the failure by finding it still
     * at -1.
     */
    private void loginHC(String ip, int port, String name, String pwd) {
        if (!mInitHc) {
            return;
        }
        //注册
        m_oNetDvrDeviceInfoV30 = new NET_DVR_DEVICEINFO_V30();
        int iLogID = HCNetSDK.getInstance()
                .NET_DVR_Login_V30(ip, port, name, pwd, m_oNetDvrDeviceInfoV30);
        if (iLogID < 0) {
            Log.e(TAG,
                    "NET_DVR_Login is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return;
        }
        m_iLogID = iLogID;
    }

    /**
     * Returns true when no session was open or the logout succeeded. On an SDK error or an
     * exception it returns false and keeps the old id.
     */
    protected boolean logout() {
        try {
            if (m_iLogID >= 0) {
                if (!HCNetSDK.getInstance().NET_DVR_Logout_V30(m_iLogID)) {
                    Log.e(TAG,
                            " NET_DVR_Logout is failed!Err:" + HCNetSDK.getInstance()
                                    .NET_DVR_GetLastError());
                    return false;
                }
                m_iLogID = -1;
            }
        } catch (Exception e) {
            Log.e(TAG, "error: " + e.toString());
            return false;
        }
        return true;
    }

    private void cleanup() {

        HCNetSDK.getInstance().NET_DVR_Cleanup();
    }

    private LiveVo mTalkLiveInfo;

    /**
     * Hides the mic button and re-derives the talk stream from mLiveList. If several streams have
     * type 2, the last one wins because the loop never breaks. The button is shown only if that
     * stream has mSpeak 0 and connection info, the SDK is initialized, and a fresh login succeeds.
     * A non-numeric port makes Integer.parseInt throw out of this call.
     */
    private void checkTalk() {
        mToolbar.getRightBtn().setVisibility(View.INVISIBLE);
        mTalkLiveInfo = null;
        for (LiveVo liveVo : mLiveList) {
            // type 2: the stream that supports voice talk
            if (liveVo.mType == 2) {
                mTalkLiveInfo = liveVo;
            }
        }

        if (mTalkLiveInfo != null && mTalkLiveInfo.mSpeak == 0
                && mTalkLiveInfo.mLiveInfo != null) {
            if (!mInitHc) {
                return;
            }
            // Any earlier session is closed before logging in again, so reloading the live list
            // does not leave a stale login.
            if (m_iLogID != -1) {
                logout();
            }
            loginHC(mTalkLiveInfo.mLiveInfo.getWanIp(),
                    Integer.parseInt(mTalkLiveInfo.mLiveInfo.getWanPort()),
                    mTalkLiveInfo.mLiveInfo.getLoginId(), mTalkLiveInfo.mLiveInfo.getLoginPwd());
            if (m_iLogID == -1) {
                return;
            }
            UIUtils.visibleFade(mToolbar.getRightBtn());
        }
    }

    //////////////////////////////////////////// talk ////////////////////////////////////////////
    private void toggleTalk() {
        if (mRootTalk.getVisibility() == View.VISIBLE) {
            if (mIvTalk.isEnabled()) {
                closeTalk();
            }
        } else {
            openTalk();
        }
    }

    /**
     * The snapshot is scaled to 300 px wide at the same aspect ratio, then blurred with radius 4.
     * For example, 1080x1920 becomes 300x533 after integer division. Destroying the cache
     * afterwards makes the next open take a fresh snapshot.
     */
    private void openTalk() {
        Bitmap bitmap = mRootContent.getDrawingCache();
        if (bitmap != null) {
            Bitmap zoomBitmap = ImageUtil.zoom(bitmap, 300, bitmap.getHeight() * 300
                    / bitmap.getWidth());
            Bitmap view = UtilBlurBitmap
                    .blurBitmap(getApplicationContext(), zoomBitmap, 4);
            mRootTalk.setBackground(new BitmapDrawable(getApplicationContext().getResources(), view));
        }
        mRootContent.destroyDrawingCache();

        UIUtils.visibleFade(mRootTalk);
        mTvTalkTip.setText("按住按钮开始喊话");
        mIvTalk.setEnabled(true);
        mIvTalkWave1.setAlpha(0.0f);
        mIvTalkWave2.setAlpha(0.0f);
        mIvTalkWave3.setAlpha(0.0f);
    }

    /**
     * Unsubscribing the pending start and stop calls keeps their callbacks from changing the talk
     * UI after the overlay is closed.
     */
    private void closeTalk() {
        UIUtils.goneFade(mRootTalk);
        if (mSubscriptionStartTalk != null) {
            mSubscriptionStartTalk.unsubscribe();
            mSubscriptionStartTalk = null;
        }
        if (mSubscriptionStopTalk != null) {
            mSubscriptionStopTalk.unsubscribe();
            mSubscriptionStopTalk = null;
        }
    }

    /**
     * 0 while the finger is down, then set to the release time. A start callback that finishes
     * late reads it to decide whether to stop straight away.
     */
    private long mTouchUpTime;
    private Subscription mSubscriptionStartTalk;
    private AnimatorSet mAnimatorSet1, mAnimatorSet2, mAnimatorSet3;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On press both timestamps are reset and startTalk runs only after audio permission is
        // granted. On release the button is disabled and the waves are cleared. If no start is
        // pending, for example because permission was denied or the start failed, talkEnd
        // re-enables the button directly. Returning true consumes the gesture so the release
        // reaches this listener.
        if (v == mIvTalk) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mTouchUpTime = 0;
                    mStartTalkTime = 0;
                    mIvTalk.setPressed(true);
                    PermissionUtils.getInstance()
                            .checkAudioPermission(ClsLiveBaseActivity.this,
                                    new PermissionUtils.ReadPermissionListener() {
                                        @Override
                                        public void onSuccess(Object info) {
                                            mTvTalkTip.setText("建立连接中…");
                                            startTalk();
                                        }

                                        @Override
                                        public void onFailed(String errInfo) {
                                            showYgToast("录音权限受限", false);
                                        }
                                    });
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mIvTalk.setPressed(false);
                    mIvTalk.setEnabled(false);
                    mAnimatorSet1.end();
                    mAnimatorSet2.end();
                    mAnimatorSet3.end();
                    mIvTalkWave1.setAlpha(0.0f);
                    mIvTalkWave2.setAlpha(0.0f);
                    mIvTalkWave3.setAlpha(0.0f);
                    mTouchUpTime = SystemClock.elapsedRealtime();
                    // Stop only if the start already finished. Otherwise a pending start callback
                    // sees mTouchUpTime and stops on its own.
                    if (mStartTalkTime > 0) {
                        stopTalk();
                    } else if (mSubscriptionStartTalk == null) {
                        talkEnd();
                    }
                    break;
            }
            return true;
        } else if (v == mRootTalk) {
            // A press on the overlay outside the button closes it, but only when no talk is in
            // progress.
            if (event.getAction() == MotionEvent.ACTION_DOWN && mIvTalk.isEnabled()) {
                toggleTalk();
            }
            return true;
        }
        return false;
    }

    /**
     * 0 until the device confirms the talk has started. onTouch uses a non-zero value to know that
     * stopTalk is needed.
     */
    private long mStartTalkTime;

    /**
     * The device channel is byStartDTalkChan plus the 1-based channel number minus one. For
     * example, a start channel of 1 and channelNo "3" give channel 3.
     */
    private void startTalk() {
        mSubscriptionStartTalk = HaiKangHelper.startVoiceTalk(m_iLogID,
                m_oNetDvrDeviceInfoV30.byStartDTalkChan + (Integer
                        .parseInt(mTalkLiveInfo.mLiveInfo.getChannelNo()) - 1),
                new HaiKangHelper.OperateCallback() {
                    @Override
                    public void onSuccessMain(String ret) {
                        mStartTalkTime = SystemClock.elapsedRealtime();
                        // The finger was lifted before the connection finished, so the talk is
                        // stopped at once without muting or animating.
                        if (mTouchUpTime > 0) {
                            stopTalk();
                            mSubscriptionStartTalk = null;
                        } else {
                            // The player is muted only if it was not muted already. mTalkMute
                            // records this so talkEnd undoes only its own change.
                            if (!mMNPlayer.mIvMute.isSelected()) {
                                mMNPlayer._toggleMute();
                                mTalkMute = true;
                            }
                            Vibrator vibrator = (Vibrator) getSystemService(
                                    Context.VIBRATOR_SERVICE);
                            if (vibrator != null) {
                                vibrator.vibrate(100);
                            }
                            mTvTalkTip.setText("松开结束喊话");
                            mAnimatorSet1.start();
                            mAnimatorSet2.start();
                            mAnimatorSet3.start();
                            mSubscriptionStartTalk = null;
                        }
                    }

                    @Override
                    public void onFail(YGException yge) {
                        L.e(TAG, "startTalk", yge);
                        mSubscriptionStartTalk = null;
                        // A failed start re-enables the button and restores the prompt, and no
                        // stop is sent.
                        talkEnd();
                    }
                });
        addToSubscriptionList(mSubscriptionStartTalk);
    }

    /**
     * Talk durations shorter than this many milliseconds get a delayed stop.
     */
    private final long MIN_TALK_DURATION = 500;
    private Subscription mSubscriptionStopTalk;

    /**
     * If the talk lasted under 500 ms, 500 ms is passed as the stop delay and a toast is shown.
     * For example, a start at 1000 and a release at 1300 give 300 ms, so the delay is 500. Success
     * and failure both end in talkEnd, so the button always becomes usable again.
     */
    private void stopTalk() {
        long delay = 0;
        if (SystemClock.elapsedRealtime() - mStartTalkTime < MIN_TALK_DURATION) {
            delay = MIN_TALK_DURATION;
            showYgToast("手指松开太快啦", false);
        }
        mSubscriptionStopTalk = HaiKangHelper.stopVoiceTalk(delay,
                new HaiKangHelper.OperateCallback() {
                    @Override
                    public void onSuccessMain(String ret) {
                        talkEnd();
                        mSubscriptionStopTalk = null;
                    }

                    @Override
                    public void onFail(YGException yge) {
                        L.e(TAG, "stopTalk", yge);
                        talkEnd();
                        mSubscriptionStopTalk = null;
                    }
                });
        addToSubscriptionList(mSubscriptionStopTalk);
    }

    private boolean mTalkMute;

    /**
     * Called after every start failure and every stop, and on release when no start is pending. It
     * re-enables mIvTalk, which onTouch disabled on release.
     */
    private void talkEnd() {
        if (mTalkMute) {
            mMNPlayer._toggleMute();
            mTalkMute = false;
        }
        mTvTalkTip.setText("按住按钮开始喊话");
        mIvTalk.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar mic button is registered with this listener, through setRightBtn in
        // initTalk.
        if (v == mToolbar.getRightBtn()) {
            toggleTalk();
        }
    }

    @Override
    protected void onFullScreen(boolean isFullScreen) {
        super.onFullScreen(isFullScreen);
        // In full screen the class switcher and course list are hidden, and leaving full screen
        // shows them again.
        if (isFullScreen) {
            mSwitchCls.setVisibility(View.GONE);
            mRvCourse.setVisibility(View.GONE);
        } else {
            mSwitchCls.setVisibility(View.VISIBLE);
            mRvCourse.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // The player gets the first chance to handle back. After that an open talk overlay is
        // closed, but only if no talk is in progress, since toggleTalk checks mIvTalk.
        if (mMNPlayer.onBackPressed()) {
            return;
        } else if (mRootTalk.getVisibility() == View.VISIBLE) {
            toggleTalk();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    public void finish() {
        // The device session is logged out before the SDK is cleaned up. The animators are
        // null-checked because finish can run before initTalk has created them.
        logout();
        cleanup();
        if (mAnimatorSet1 != null) {
            mAnimatorSet1.cancel();
        }
        if (mAnimatorSet2 != null) {
            mAnimatorSet2.cancel();
        }
        if (mAnimatorSet3 != null) {
            mAnimatorSet3.cancel();
        }
        super.finish();
    }
}
