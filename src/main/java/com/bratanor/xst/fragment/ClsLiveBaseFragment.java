/*
 * Plays a class's live video streams and shows the day's course schedule, with a push-to-talk
 * overlay on top. loadLiveUrl fills mLiveList and plays the entry at mCurrIndex, and the player's
 * channel button cycles through the list. checkTalk picks the talk-capable stream, logs in to it
 * through HCNetSDK and only then shows the mic button. Pressing and releasing the talk button
 * starts and stops voice talk through HaiKangHelper. Two timestamps decide which side stops the
 * talk when the finger lifts before the start request returns. Subclasses supply checkPlayable and
 * getCurrentClassName and trigger loadLiveUrl and loadCourse; the view fields must be injected
 * before initViews, which dereferences them.
 */
package com.bratanor.xst.fragment;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Service;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bamboy.bamboyblur.util.UtilBitmap;
import com.bamboy.bamboyblur.util.UtilBlurBitmap;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.bratanor.util.DateUtil;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.PermissionUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.classreplay.ClsReplayWebPlayerActivity;
import com.bratanor.xst.adapter.LiveCourseAdapter;
import com.bratanor.xst.data.ConstData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.HaiKangHelper;
import com.bratanor.xst.helper.LiveHelper;
import com.bratanor.xst.helper.RemindHelper;
import com.bratanor.xst.model.ClassLiveCourseRespVo;
import com.bratanor.xst.model.CourseVo;
import com.bratanor.xst.model.LiveVo;
import com.bratanor.xst.model.RemindVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.MNPlayer;
import com.bratanor.ygbase.view.PlayerControlView;
import com.bratanor.ygbase.view.SwitchClsLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

@Deprecated
public abstract class ClsLiveBaseFragment extends YGFrameBaseFragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Filled by ClsLiveBaseFragment$$ViewInjector and set back to null by its reset.
     */
    MNPlayer mPlayer;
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

    /**
     * Non-null only while the start request is pending; each callback and closing the overlay set
     * it back to null.
     */
    private Subscription mSubscriptionStartTalk;
    /**
     * Non-null only while the stop request is pending; toggleTalk checks it to tell whether a talk
     * is still running.
     */
    private Subscription mSubscriptionStopTalk;

    protected LiveCourseAdapter mCourseAdapter;

    /**
     * Set from elapsedRealtime when the start request succeeds and 0 while it is pending, so a
     * positive value means the talk channel is open.
     */
    private long mStartTalkTime;
    /**
     * Set from elapsedRealtime when the finger lifts and 0 while it is held, letting the start
     * callback detect an early release.
     */
    private long mTouchUpTime;
    /**
     * True only after NET_DVR_Init succeeded; loginHC and checkTalk do nothing without it.
     */
    private boolean mInitHc;
    /**
     * True only when starting a talk muted the player, so talkEnd unmutes only what it muted.
     */
    private boolean mTalkMute;
    /**
     * Milliseconds; a talk shorter than this gets its stop delayed by this amount.
     */
    private final long MIN_TALK_DURATION = 500;
    private AnimatorSet mAnimatorSet1;
    private AnimatorSet mAnimatorSet2;
    private AnimatorSet mAnimatorSet3;
    /**
     * The last entry of mLiveList with mType 2, or null when there is none; startTalk reads its
     * channel number.
     */
    private LiveVo talkLiveVo;
    protected List<LiveVo> mLiveList;
    protected List<CourseVo> mCourseList;

    /**
     * Index into mLiveList of the stream playing now; reset to 0 on every reload.
     */
    protected int mCurrIndex;
    protected boolean mHD;
    /**
     * -1 means not logged in; any other value is the id returned by NET_DVR_Login_V30.
     */
    private int m_iLogID;
    private NET_DVR_DEVICEINFO_V30 m_oNetDvrDeviceInfoV30;

    protected int mVideoHeight;

    /**
     * The lists are created once here and are only cleared and refilled in place afterwards, never
     * replaced.
     */
    public ClsLiveBaseFragment() {
        mLiveList = new ArrayList<>();
        mCourseList = new ArrayList<>();
        mCurrIndex = 0;
        mHD = true;

        m_iLogID = -1;
        m_oNetDvrDeviceInfoV30 = null;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_cls_live;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPlayer.onResume();
    }

    @Override
    public void onPause() {
        // The player pauses before the superclass, mirroring onResume, where it resumes after.
        mPlayer.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mPlayer.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        // The mic button routes to onClick and stays hidden until checkTalk logs in successfully.
        mToolbar.setRightBtn(R.drawable.ic_mic, null, this);
        mToolbar.getRightBtn().setVisibility(View.GONE);

        initVideoPlayer();

        initCourse();

        // The same animator is loaded three times and started with delays of 0, 750 and 1500 ms,
        // so the three wave images pulse one after another instead of together.
        mAnimatorSet1 = (AnimatorSet) AnimatorInflater.loadAnimator(getApplicationContext(), R.animator.talk_wave);
        mAnimatorSet1.setTarget(mIvTalkWave1);

        mAnimatorSet2 = (AnimatorSet) AnimatorInflater.loadAnimator(getApplicationContext(), R.animator.talk_wave);
        mAnimatorSet2.setStartDelay(750);
        mAnimatorSet2.setTarget(mIvTalkWave2);

        mAnimatorSet3 = (AnimatorSet) AnimatorInflater.loadAnimator(getApplicationContext(), R.animator.talk_wave);
        mAnimatorSet3.setStartDelay(1500);
        mAnimatorSet3.setTarget(mIvTalkWave3);

        mRootTalk.setVisibility(View.GONE);
        // Both the overlay and the talk button go through onTouch, which tells them apart by the
        // view passed in.
        mRootTalk.setOnTouchListener(this);
        mIvTalk.setOnTouchListener(this);

        initHc();
    }

    private void initVideoPlayer() {
        mPlayer.init();
        mPlayer.setStatisticalStayDurationState(true);
        mPlayer.setLiveBarListener(new PlayerControlView.LiveBarListener() {
            @Override
            public void onQuality(int quality) {
            }

            @Override
            public void onChannel() {
                // With zero or one stream there is nothing to switch to. Otherwise the index
                // wraps: with three streams, index 2 goes back to 0.
                if (mLiveList == null || mLiveList.size() <= 1) {
                    return;
                }

                mPlayer.stop();
                if (mCurrIndex < mLiveList.size() - 1) {
                    mCurrIndex++;
                } else {
                    mCurrIndex = 0;
                }
                playLive(mLiveList.get(mCurrIndex), mHD);
            }
        });
        mPlayer.enableOrientation();
    }

    private void initCourse() {
        mTvCourseTitle.getPaint().setFakeBoldText(true);

        mRvCourse.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mCourseAdapter = new LiveCourseAdapter(mCourseList,
                new LiveCourseAdapter.Callback() {
                    @Override
                    public void onReplay(CourseVo vo) {
                        // Start and end times are four-character strings split after two
                        // characters, so "0830" becomes "08:30", and each must have at least two
                        // characters.
                        ClsReplayWebPlayerActivity.start(ClsLiveBaseFragment.this, vo.getId(),
                            getCurrentClassName(),
                            vo.getFileUrl(), vo.getTitle(),
                            DateUtil.getSystemDate(DateUtil.SDF_3) + " "
                                + vo.getStartTime().substring(0, 2) + ":"
                                + vo.getStartTime().substring(2) + "-"
                                + vo.getEndTime().substring(0, 2) + ":"
                                + vo.getEndTime().substring(2));
                    }

                    @Override
                    public void onRemind(final CourseVo vo, final TextView tv) {
                        PermissionUtils.getInstance().checkCalendarPermission(mContext,
                            new PermissionUtils.ReadPermissionListener() {

                                @Override
                                public void onSuccess(Object obj) {
                                    RemindVo remind = new RemindVo();
                                    remind.setId(vo.getId());
                                    remind.setTitle(vo.getTitle());
                                    // The reminder time is today's date plus the course start as
                                    // hours and minutes with seconds fixed at 00.
                                    remind.setTime(DateUtil.getSystemDate(DateUtil.SDF_3) + " "
                                        + vo.getStartTime().substring(0, 2) + ":"
                                        + vo.getStartTime().substring(2) + ":00");
                                    // The TextView's selected state records whether a reminder
                                    // exists, so a tap adds when it is unselected and deletes when
                                    // it is selected.
                                    remind.setFlag(!tv.isSelected());
                                    if (remind.isFlag()) {
                                        try {
                                            RemindHelper.getInstance().addData(remind);
                                            showYgToast("成功预约提醒", true);
                                            tv.setSelected(true);
                                            // Result code 100 is set after an add or a delete, but
                                            // not when adding throws.
                                            getActivity().setResult(100);
                                        } catch (Exception e) {
                                            showYgToast(e.getMessage(), false);
                                        }
                                    } else {
                                        RemindHelper.getInstance().deleteData(remind);
                                        showYgToast("取消提醒", true);
                                        tv.setSelected(false);
                                        getActivity().setResult(100);
                                    }
                                }

                                @Override
                                public void onFailed(String message) {

                                }
                            });
                    }
                });
        mRvCourse.setAdapter(mCourseAdapter);
        // Keeps a drawing cache of the course list so toggleTalk can blur a snapshot of it as the
        // overlay background.
        mRvCourse.setDrawingCacheEnabled(true);
    }

    /**
     * 从服务器获取直播链接
     */
    protected void loadLiveUrl(final String classId, final String termId) {
        // Hides the mic button and stops playback before the request, so stale streams and talk
        // controls do not show while the new list loads.
        mToolbar.getRightBtn().setVisibility(View.GONE);

        mPlayer.stop();
        mPlayer.showNotice(getString(R.string.please_wait));

        addToSubscriptionList(LiveHelper.getLiveList(classId, termId, new BaseHttpHelper.DataListCallback<LiveVo>() {
            @Override
            public void onSuccessMain(List<LiveVo> response) {
                mCurrIndex = 0;
                // The list is cleared even when the response is empty, so an empty reply leaves no
                // stale streams behind.
                mLiveList.clear();
                if (!ListUtils.isEmpty(response)) {
                    mPlayer.hideNotice();
                    mLiveList.addAll(response);
                    // The talk check runs before checkPlayable, so the mic can be offered even
                    // when the subclass refuses playback; the channel button is enabled only with
                    // more than one stream.
                    checkTalk();
                    if (checkPlayable()) {
                        mPlayer.setEnabledChannel(response.size() > 1);
                        playLive(mLiveList.get(mCurrIndex), mHD);
                    }
                } else {
                    mRootWatchTime.setVisibility(View.GONE);
                    mPlayer.showNotice("无视频信息");
                }
            }

            @Override
            public void onFail(YGException e) {
                mPlayer.showNotice(getString(R.string.err_code_is, "获取直播地址失败", e.getType().getCode()));
            }
        }));
    }

    protected void playLive(LiveVo liveVo, boolean HD) {
        // The watch-time panel is hidden before every play attempt, including one that fails for
        // lack of a URL.
        mRootWatchTime.setVisibility(View.GONE);

        if (StringUtil.isEmpty(liveVo.getRtmpUrl())) {
            mPlayer.showNotice("无直播地址");
            return;
        }
        mPlayer.setVideoPath(liveVo.getRtmpUrl(), true);
        mPlayer.start();
    }

    protected void loadCourse(final String classId) {
        mCourseList.clear();
        // Clears the list and puts the adapter in its waiting state; the success path clears
        // again, so a repeated call cannot leave duplicate entries.
        mCourseAdapter.notifyWaiting();
        addToSubscriptionList(LiveHelper.getCourse(classId, new BaseHttpHelper.DataCallback<ClassLiveCourseRespVo>() {
            @Override
            public void onSuccessMain(ClassLiveCourseRespVo resp) {
                mCourseList.clear();
                if (!ListUtils.isEmpty(resp.mList)) {
                    mCourseList.addAll(resp.mList);
                }

                mCourseAdapter.notifyDataListChanged();
                scrollCourse();
            }

            @Override
            public void onFail(YGException e) {
                mCourseList.clear();
                mCourseAdapter.notifyError(getString(R.string.err_code_is, "获取课程信息失败", e.getType().getCode()));
            }
        }));
    }

    protected abstract boolean checkPlayable();

    protected abstract String getCurrentClassName();

    /**
     * Scrolls to the current lesson. Times are compared as strings, so the order is lexicographic.
     * pos ends on the last course whose start is before now. A live course overrides that: the
     * list scrolls to the row above it, and pos is reset so no second scroll follows. Example:
     * starts 0800, 1000 and 1400, now 1100, none live, gives pos 1.
     */
    private void scrollCourse() {
        if (ListUtils.isEmpty(mCourseList)) {
            return;
        }

        int pos = -1;
        String currTime = DateUtil.getSystemDate(DateUtil.SDF_5);
        for (int i = 0; i < mCourseList.size(); i++) {
            if (currTime.compareTo(mCourseList.get(i).getStartTime()) > 0) {
                pos = i;
            }
            if (mCourseList.get(i).isLive()) {
                pos = -1;
                ((LinearLayoutManager) mRvCourse.getLayoutManager()).scrollToPositionWithOffset(i - 1, 0);
                break;
            }
        }
        if (pos != -1) {
            ((LinearLayoutManager) mRvCourse.getLayoutManager()).scrollToPositionWithOffset(pos, 0);
        }
    }

    private void initHc() {
        boolean initSuc = HCNetSDK.getInstance().NET_DVR_Init();
        if (!initSuc) {
            Log.e(TAG, "HCNetSDK init is failed!");
            return;
        }
        // Sends SDK logs to a folder under the cache root before marking the SDK ready.
        HCNetSDK.getInstance().NET_DVR_SetLogToFile(3, ConstData.CACHE_ROOT_PATH + "haikangsdklog/", true);
        mInitHc = true;
    }

    /**
     * Stores the login id only on success; on failure m_iLogID keeps its previous value, which is
     * -1 when called from checkTalk.
     */
    private void loginHC(String sDVRIP, int wDVRPort, String sUserName, String sPassword) {
        if (!mInitHc) {
            return;
        }
        m_oNetDvrDeviceInfoV30 = new NET_DVR_DEVICEINFO_V30();
        int loginId = HCNetSDK.getInstance().NET_DVR_Login_V30(sDVRIP, wDVRPort, sUserName, sPassword,
            m_oNetDvrDeviceInfoV30);
        if (loginId < 0) {
            Log.e(TAG, "NET_DVR_Login is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
        } else {
            m_iLogID = loginId;
        }
    }

    private void logoutHC() {
        // m_iLogID stays unchanged when logout fails.
        if (!HCNetSDK.getInstance().NET_DVR_Logout_V30(m_iLogID)) {
            Log.e(TAG, " NET_DVR_Logout is failed!");
            return;
        }
        m_iLogID = -1;
    }

    private void checkTalk() {
        mToolbar.getRightBtn().setVisibility(View.GONE);
        talkLiveVo = null;
        // Every entry is scanned, so the last type-2 stream wins.
        for (LiveVo vo : mLiveList) {
            if (vo.mType == 2) {
                talkLiveVo = vo;
            }
        }
        // The mic is offered only for a talk stream with mSpeak 0, live info, an initialised SDK
        // and a successful login. Any earlier session is logged out first.
        if (talkLiveVo != null && talkLiveVo.mSpeak == 0) {
            if (talkLiveVo.mLiveInfo == null) {
                return;
            }

            if (!mInitHc) {
                return;
            }
            if (m_iLogID != -1) {
                logoutHC();
            }
            // The port is parsed with Integer.parseInt, so it must be decimal text.
            loginHC(talkLiveVo.mLiveInfo.getWanIp(), Integer.parseInt(talkLiveVo.mLiveInfo.getWanPort()), talkLiveVo.mLiveInfo.getLoginId(), talkLiveVo.mLiveInfo.getLoginPwd());
            if (m_iLogID == -1) {
                return;
            }

            UIUtils.visibleFade(mToolbar.getRightBtn());
        }
    }

    private void toggleTalk() {
        if (mRootTalk.getVisibility() == View.VISIBLE) {
            // close
            UIUtils.goneFade(mRootTalk);
            // Closing the overlay cancels any pending start request so its callback no longer
            // updates the talk views. A pending stop is replaced by an immediate one.
            if (mSubscriptionStartTalk != null) {
                mSubscriptionStartTalk.unsubscribe();
                mSubscriptionStartTalk = null;
            }
            if (mSubscriptionStopTalk != null) {
                mSubscriptionStopTalk.unsubscribe();
                mSubscriptionStopTalk = null;
                // Stops at once with no delay. talkEnd restores the UI immediately rather than
                // waiting for this request.
                addToSubscriptionList(HaiKangHelper.stopVoiceTalk(0, new HaiKangHelper.OperateCallback() {
                    @Override
                    public void onSuccessMain(String result) {
                    }

                    @Override
                    public void onFail(YGException e) {
                        L.e(TAG, "stopTalk", e);
                    }
                }));
                talkEnd();
            }
        } else {
            // open
            Bitmap bm = mRvCourse.getDrawingCache();
            if (bm != null) {
                Bitmap b = UtilBitmap.coverColor(getApplicationContext(), bm, Color.parseColor("#7fffffff"));
                b = UtilBlurBitmap.blurBitmap(getApplicationContext(), b, 10);
                mRootTalk.setBackground(new BitmapDrawable(getApplicationContext().getResources(), b));
            }
            mRvCourse.destroyDrawingCache();
            UIUtils.visibleFade(mRootTalk);
            mTvTalkTip.setText("按住按钮开始喊话");
            mIvTalk.setEnabled(true);
            // Wave images start invisible; the animators fade them in only after a talk actually
            // starts.
            mIvTalkWave1.setAlpha(0f);
            mIvTalkWave2.setAlpha(0f);
            mIvTalkWave3.setAlpha(0f);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == mIvTalk) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Talk starts only once audio permission is granted. Both timestamps are
                    // zeroed first so the start and release paths can see each other's progress.
                    PermissionUtils.getInstance().checkAudioPermission(mContext, new PermissionUtils.ReadPermissionListener() {
                        @Override
                        public void onSuccess(Object obj) {
                            mTvTalkTip.setText("建立连接中…");
                            mIvTalk.setPressed(true);
                            mTouchUpTime = 0;
                            mStartTalkTime = 0;
                            startTalk();
                        }

                        @Override
                        public void onFailed(String message) {

                        }
                    });
                    break;
                case MotionEvent.ACTION_UP:
                    mIvTalk.setPressed(false);
                    // The button is disabled until talkEnd, blocking a new press and closing of
                    // the overlay while a stop is pending. If the start has not returned yet, its
                    // callback sees mTouchUpTime and stops the talk itself.
                    mIvTalk.setEnabled(false);
                    mTouchUpTime = SystemClock.elapsedRealtime();
                    if (mStartTalkTime > 0) {
                        stopTalk();
                    }
                    break;
                default:
                    break;
            }
            // Consuming DOWN is what makes Android deliver the matching UP to this listener.
            return true;
        } else if (v == mRootTalk) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A tap on the overlay closes it only while the button is enabled, that is,
                    // not during a talk or its stop.
                    if (mIvTalk.isEnabled()) {
                        toggleTalk();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
        return false;
    }

    private void startTalk() {
        // The talk channel is the device's first talk channel plus the stream's channel number
        // minus one; for example, a start channel of 3 and channel number "2" give 4.
        mSubscriptionStartTalk = HaiKangHelper.startVoiceTalk(m_iLogID, m_oNetDvrDeviceInfoV30.byStartDTalkChan
                + Integer.parseInt(talkLiveVo.mLiveInfo.getChannelNo()) - 1,
            new HaiKangHelper.OperateCallback() {
                @Override
                public void onSuccessMain(String result) {
                    mStartTalkTime = SystemClock.elapsedRealtime();
                    // The finger lifted before the start returned. stopTalk then sees almost no
                    // elapsed time and delays the stop by MIN_TALK_DURATION.
                    if (mTouchUpTime > 0) {
                        stopTalk();
                        mSubscriptionStartTalk = null;
                    } else {
                        // Mutes the player only if it is not already muted, and records that so
                        // talkEnd undoes just this change.
                        if (!mPlayer.mIvMute.isSelected()) {
                            mPlayer._toggleMute();
                            mTalkMute = true;
                        }

                        Vibrator vibrator = (Vibrator) mContext.getSystemService(Service.VIBRATOR_SERVICE);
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
                public void onFail(YGException e) {
                    L.e(TAG, "startTalk", e);
                    talkEnd();
                    mSubscriptionStartTalk = null;
                }
            });
        addToSubscriptionList(mSubscriptionStartTalk);
    }

    private void stopTalk() {
        long delayMs = 0;
        // A talk shorter than MIN_TALK_DURATION gets its stop delayed. For example, a start at
        // 10000 and a release at 10200 are 200 ms apart, which is under 500, so the stop waits 500
        // ms and a toast is shown.
        if (SystemClock.elapsedRealtime() - mStartTalkTime < MIN_TALK_DURATION) {
            delayMs = MIN_TALK_DURATION;
            showYgToast("手指松开太快啦", false);
        }
        mSubscriptionStopTalk = HaiKangHelper.stopVoiceTalk(delayMs, new HaiKangHelper.OperateCallback() {
            @Override
            public void onSuccessMain(String result) {
                // talkEnd runs on success and on failure alike, so the button is always
                // re-enabled.
                talkEnd();

                mSubscriptionStopTalk = null;
            }

            @Override
            public void onFail(YGException e) {
                L.e(TAG, "stopTalk", e);
                talkEnd();

                mSubscriptionStopTalk = null;
            }
        });
        addToSubscriptionList(mSubscriptionStopTalk);
    }

    private void talkEnd() {
        // Restores the mute state, resets the tip text, re-enables the button and ends all three
        // wave animators.
        if (mTalkMute) {
            mPlayer._toggleMute();
            mTalkMute = false;
        }

        mTvTalkTip.setText("按住按钮开始喊话");
        mIvTalk.setEnabled(true);
        mAnimatorSet1.end();
        mAnimatorSet2.end();
        mAnimatorSet3.end();
    }

    @Override
    public void onClick(View v) {
        if (v == mToolbar.getRightBtn()) {
            toggleTalk();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape hides the toolbar, class switcher and course list so the player can fill the
        // screen; portrait shows them again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setToolBarVisibility(false);
            mSwitchCls.setVisibility(View.GONE);
            mRvCourse.setVisibility(View.GONE);
            mPlayer.configurationChanged(newConfig);
        } else {
            setToolBarVisibility(true);
            mSwitchCls.setVisibility(View.VISIBLE);
            mRvCourse.setVisibility(View.VISIBLE);
            mPlayer.configurationChanged(newConfig);
        }
    }

    @Override
    public boolean onBackPressed() {

        // Back first leaves landscape, then closes the talk overlay. Returning false only when
        // neither applies lets the caller handle back.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        if (mRootTalk.getVisibility() == View.VISIBLE) {
            toggleTalk();
            return true;
        }

        return false;
    }
}
