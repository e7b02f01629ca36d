/*
 * Class live view for teachers and parents. It fetches the user's classes, or children, picks a
 * starting entry, and loads that entry's live stream and courses through the base activity. For
 * role id 4, playback is gated by watch-time windows. checkPlayable starts a once-per-second tick
 * that adds the elapsed time since then to the live entry's service time. The tick plays the
 * stream inside a window, and otherwise shows a countdown or the next opening date. Entries with
 * no days left get an expiry notice instead of a stream. Stay duration is reported per entry on
 * every switch and on destroy.
 */
package com.bratanor.xst.activity.classlive;

import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.dialog.ClsLiveOpenTimeDlg;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.LiveHelper;
import com.bratanor.xst.model.ClsLiveTchParVo;
import com.bratanor.xst.model.LiveVo;
import com.bratanor.xst.model.request.StatisticsRequest;
import com.bratanor.xst.service.StatisticalJobService;
import com.bratanor.ygbase.view.ProgressLayout;
import com.bratanor.ygbase.view.SwitchClsAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClsLiveTchParActivity extends ClsLiveBaseActivity implements View.OnClickListener {
    /**
     * Message code for the one-second watch-time tick on mSafeHandler.
     */
    private static final int WHAT_TIMER = 1;
    private List<ClsLiveTchParVo> mClsList = new ArrayList<>();
    protected ClsLiveTchParVo mCurrCls;
    private ClsLiveOpenTimeDlg mOpenTimeDlg;
    /**
     * Elapsed-realtime reading taken in checkPlayable. elapsedRealtime is monotonic, so changing
     * the device clock does not shift the tick's estimate of the current server time.
     */
    private long mServerTimeTimestamp;
    /**
     * Even index of the window that is playing now, or -1 when outside any window. It keeps the
     * tick from restarting playback every second.
     */
    private int mWatchTimeIndex = -1;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the tick for role 4 only when a live list is loaded and no tick is already
        // queued, so two timers never run at once.
        if (CurrUserData.getInstance().getRoleId() == 4 && !ListUtils.isEmpty
                (mLiveList) && !mSafeHandler.hasMessages(WHAT_TIMER)) {
            mSafeHandler.sendEmptyMessage(WHAT_TIMER);
        }
    }

    @Override
    public void onDestroy() {
        sendStatistics();
        super.onDestroy();
    }

    private void sendStatistics() {
        if (mCurrCls != null) {
            // For role 4 the school id comes from the selected entry; for other roles it comes
            // from the current user.
            String schId = CurrUserData.getInstance().getRoleId() == 4 ?
                    mCurrCls.mSchId : CurrUserData.getInstance().getSchId();
            StatisticalJobService.startService(this,
                    StatisticalJobService.STATISTICAL_CLS_LIVE,
                    new StatisticsRequest(2, mMNPlayer.getStatisticalStayDuration(),
                            schId, Integer.parseInt(mCurrCls.mClsId)));
        }
    }

    @Override
    protected boolean checkPlayable() {
        // Other roles play at once. Role 4 records the start time and returns false, leaving
        // playback to the tick.
        if (CurrUserData.getInstance().getRoleId() != 4) {
            return true;
        }
        mServerTimeTimestamp = SystemClock.elapsedRealtime();
        mSafeHandler.sendEmptyMessage(WHAT_TIMER);
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mOpenTimeDlg = new ClsLiveOpenTimeDlg(this);
        initClassView();
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(this);
    }

    @Override
    protected String getCurrentClassName() {
        return mCurrCls.mClsName;
    }

    private void initClassView() {
        addToSubscriptionList(LiveHelper.getClassList(new BaseHttpHelper.DataListCallback<ClsLiveTchParVo>() {

            @Override
            public void onSuccessMain(List<ClsLiveTchParVo> ret) {

                if (ListUtils.isEmpty(ret)) {
                    showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_empty_class1));
                    return;
                }

                showContent();
                mClsList.clear();
                mClsList.addAll(ret);

                // Picks the first entry whose mIsAdvisor is 1. If none matches and the role is 4,
                // it picks the entry whose mStuId equals the current child; each mStuId must be
                // non-null for that check. Otherwise it falls back to the first entry.
                int index = -1;
                for (int i = 0; i < mClsList.size(); i++) {
                    if (mClsList.get(i).mIsAdvisor == 1) {
                        index = i;
                        break;
                    }
                }
                if (index == -1 && CurrUserData.getInstance().getRoleId() == 4) {
                    for (int i = 0; i < mClsList.size(); i++) {
                        if (mClsList.get(i).mStuId.equals(CurrUserData.getInstance().getCurrChildId())) {
                            index = i;
                            break;
                        }
                    }
                }
                if (index == -1) {
                    index = 0;
                }
                load(index);
                // The dropdown arrow and the switcher appear only when there is more than one
                // entry to choose from.
                if (mClsList.size() > 1) {
                    mToolbar.getTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.img_dropdown_arrow_black, 0);
                    mToolbar.getTitleView().setBackgroundResource(R.drawable.shape_transparent_selector);
                    mToolbar.getTitleView().setOnClickListener(ClsLiveTchParActivity.this);
                    initSwitchCls(index);
                }
            }

            @Override
            public void onFail(YGException e) {

                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        }));
    }

    private void initSwitchCls(int index) {
        if (mClsList.size() > 1) {
            mSwitchCls.setVisibility(View.VISIBLE);
            mSwitchCls.setAdapter(new SwitchClsAdapter<ClsLiveTchParVo>(mSwitchCls, mClsList, index) {
                @Override
                protected String getText(int index) {
                    // Role 4 labels each switcher entry with the student name; other roles use the
                    // class name.
                    if (CurrUserData.getInstance().getRoleId() == 4) {
                        return mClsList.get(index).mStuName;
                    }
                    return mClsList.get(index).mClsName;
                }

                @Override
                protected void onClick(int index) {
                    sendStatistics();
                    // Statistics for the old entry go out first. The live index and the playing
                    // window are then reset, so the next tick judges the new entry from scratch.
                    mCurrIndex = 0;
                    mWatchTimeIndex = -1;
                    load(index);
                }
            });
        }
    }

    private void load(int index) {
        mCurrCls = mClsList.get(index);
        // For role 4 the chosen student becomes the current child, and that is the child the
        // selection loop matches on the next list load when no entry has mIsAdvisor 1.
        if (CurrUserData.getInstance().getRoleId() == 4) {
            CurrUserData.getInstance().setCurrChildId(mCurrCls.mStuId);
            CurrUserData.getInstance().setCurrChildSchId(mCurrCls.mSchId);
        }
        // Cancels the queued tick and clears the subscription list before the new entry loads, so
        // a tick cannot read the previous entry's live list in between.
        mSafeHandler.removeMessages(WHAT_TIMER);
        clearSubscriptionList();
        // Zero or fewer days left skips the stream and shows the expiry notice, and the course
        // adapter is then told the entry has ended.
        if (mCurrCls.mEndDays <= 0) {
            promptEndDay(mCurrCls);
        } else {
            loadLiveUrl(mCurrCls.mClsId, mCurrCls.mStuId);
        }
        mCourseAdapter.setEndDay(mCurrCls.mEndDays <= 0);
        if (!StringUtil.isEmpty(mCurrCls.mStuName)) {
            mToolbar.getTitleView().setText(mCurrCls.mStuName);
        } else {
            mToolbar.getTitleView().setText(mCurrCls.mClsName);
        }
        UIUtils.goneFade(mRootTalk);
        loadCourse(mCurrCls.mClsId);
    }

    private void promptEndDay(ClsLiveTchParVo vo) {
        mRootWatchTime.setVisibility(View.GONE);
        mMNPlayer.stop();
        mMNPlayer.showNotice("账号已到期");
        getYGDialog().setAlert(getString(R.string.prompt_end_day, vo.mStuName)).show();
    }

    @Override
    public void onClick(View v) {
        if (v == mToolbar.getTitleView()) {
            mSwitchCls.expand();
        } else if (v == mBtnWatchTime) {
            mOpenTimeDlg.show(mCurrCls.mClsId);
        } else if (v.getId() == R.id.btn_yg_err) {
            showLoading();
            initClassView();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == WHAT_TIMER) {
            checkWatchTime();
            mSafeHandler.sendEmptyMessageDelayed(WHAT_TIMER, 1000);
            return true;
        } else {
            return super.handleMessage(msg);
        }
    }

    private void checkWatchTime() {
        LiveVo vo = mLiveList.get(mCurrIndex);
        if (!ListUtils.isEmpty(vo.getWatchTimeList())) {
            long startTime = vo.getServiceTime().getTime();
            // Watch times come in pairs: an even position is a window start and the next position
            // is its end. Example: service time 10:00 with 90 s elapsed and a pair of 10:05 to
            // 10:30 gives a countdown of 300000 ms, which is more than 90000 ms, so 210000 ms
            // remaining is shown.
            for (int i = 0; i < vo.getWatchTimeList().size(); i += 2) {
                long nextStartTime = vo.getWatchTimeList().get(i).getTime();
                long nextEndTime = vo.getWatchTimeList().get(i + 1).getTime();
                long countdown = nextStartTime - startTime;
                // The first window that has not started yet ends the scan, so the pairs are read
                // as being in time order.
                if (countdown > (SystemClock.elapsedRealtime() - mServerTimeTimestamp)) {
                    promptNextWatchTime(countdown - (SystemClock.elapsedRealtime() - mServerTimeTimestamp));
                    mWatchTimeIndex = -1;
                    return;
                }
                // A window that has already ended is skipped, and the scan moves to the next pair.
                if (nextEndTime - startTime <= (SystemClock.elapsedRealtime() - mServerTimeTimestamp)) {
                    mWatchTimeIndex = -1;
                    continue;
                }
                // Inside a window, only the first tick for that window starts playback, and only
                // if the player is idle. Channel switching is enabled when there is more than one
                // live entry.
                if (mWatchTimeIndex != i) {
                    mWatchTimeIndex = i;
                    if (!mMNPlayer.isPlaying()) {
                        mMNPlayer.setEnabledChannel(mLiveList.size() > 1);
                        playLive(mLiveList.get(mCurrIndex), mHD);
                    }
                }
                break;
            }
            // When every window has passed, the entry's next start time is shown as a date.
            if (mWatchTimeIndex == -1) {
                promptNextWatchTime(vo.getNextStartTime());
            }
        } else {
            // An entry with no windows shows an empty notice, with the player stopped.
            mWatchTimeIndex = -1;
            promptNextWatchTime((Date) null);
        }
        L.v(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>mWatchTimeIndex=" + mWatchTimeIndex);
    }

    private void promptNextWatchTime(long countdown) {
        mMNPlayer.stop();
        mMNPlayer.setEnabledChannel(false);

        // Splits the countdown into days, hours, minutes and seconds, leaving out zero days, hours
        // and minutes but always showing seconds. For example, 3725000 ms gives 1 hour, 2 minutes
        // and 5 seconds.
        long second = countdown / 1000;
        long minute = second / 60;
        long hour = minute / 60;
        int day = (int) (hour / 24);
        String time = "距离下个开放时段还有  ";
        if (day > 0) {
            time = "距离下个开放时段还有  " + day + "天";
        }
        int hour2 = (int) (hour % 24);
        if (hour2 > 0) {
            time += hour2 + "小时";
        }
        int minute2 = (int) (minute % 60);
        if (minute2 > 0) {
            time += minute2 + "分";
        }
        int second2 = (int) (second % 60);
        time += second2 + "秒";

        mRootWatchTime.setVisibility(View.VISIBLE);
        // Shows the watch-time panel; its button opens the opening-times dialog for the current
        // class.
        mBtnWatchTime.setOnClickListener(this);
        mTvWatchTimeCountdown.setText(time);
        L.v(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>countdown=" + countdown);
    }

    private void promptNextWatchTime(Date nextWatchTime) {
        mMNPlayer.stop();
        mMNPlayer.setEnabledChannel(false);
        String time = "";
        // A null date leaves the notice text empty.
        if (nextWatchTime != null) {
            time = "下个开放时间是  " + mDateFormat.format(nextWatchTime);
        }
        mRootWatchTime.setVisibility(View.VISIBLE);
        mBtnWatchTime.setOnClickListener(this);
        mTvWatchTimeCountdown.setText(time);
    }

}
