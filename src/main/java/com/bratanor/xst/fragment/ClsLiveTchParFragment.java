/*
 * Shows class live streams for teachers and parents, with a class or child switcher and a schedule
 * of viewing windows for parents. initClassView fetches the classes and picks a default, and
 * load() then sets the selection, checks the account end date and requests the stream and courses.
 * For the parent role, checkPlayable blocks direct playback and starts a one-second handler loop;
 * checkWatchTime compares server-relative time with each window to play, stop or show a countdown.
 * Switching classes sends a stay statistic, resets the indexes, stops the loop and reloads.
 */
package com.bratanor.xst.fragment;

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

/**
 * 即将弃用
 */
@Deprecated
public class ClsLiveTchParFragment extends ClsLiveBaseFragment implements View.OnClickListener {

    /**
     * Message code for the one-second watch-time polling loop.
     */
    private static final int WHAT_TIMER = 1;

    protected ClsLiveTchParVo mCurrCls;
    private List<ClsLiveTchParVo> mClsList = new ArrayList<>();

    private ClsLiveOpenTimeDlg mOpenTimeDlg;
    /**
     * Formats the next opening time as month, day, hour and minute for the notice.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
    /**
     * elapsedRealtime captured when playback was checked; time elapsed since then, added to the
     * live's service time, gives the current server-relative time.
     */
    private long mServerTimeTimestamp;
    //  时段索引,检测是否需要重置直播
    private int mWatchTimeIndex = -1;

    @Override
    public void onResume() {
        super.onResume();
        // For parents (role 4), the loop restarts on resume only when streams are loaded and no
        // tick is already queued, which avoids two loops running at once.
        if (CurrUserData.getInstance().getRoleId() == 4 && !ListUtils.isEmpty(mLiveList) && !mSafeHandler.hasMessages(WHAT_TIMER)) {
            mSafeHandler.sendEmptyMessage(WHAT_TIMER);
        }
    }

    @Override
    public void onDestroy() {
        sendStatistics();
        super.onDestroy();
    }

    public static ClsLiveTchParFragment newInstance() {
        return new ClsLiveTchParFragment();
    }

    private void sendStatistics() {
        if (mCurrCls != null) {
            // A parent's statistic uses the school of the selected child's class; other roles use
            // their own school.
            String mSchId = CurrUserData.getInstance().getRoleId() == 4 ? mCurrCls.mSchId : CurrUserData.getInstance().getSchId();
            StatisticalJobService.startService(getActivity(), StatisticalJobService.STATISTICAL_CLS_LIVE, new StatisticsRequest(2, mPlayer.getStatisticalStayDuration(), mSchId, Integer.parseInt(mCurrCls.mClsId)));
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        mOpenTimeDlg = new ClsLiveOpenTimeDlg(getActivity());
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        initClassView();
    }

    @Override
    protected String getCurrentClassName() {
        return mCurrCls.mClsName;
    }

    private void initClassView() {
        showLoading();
        addToSubscriptionList(LiveHelper.getClassList(new BaseHttpHelper.DataListCallback<ClsLiveTchParVo>() {
            @Override
            public void onSuccessMain(List<ClsLiveTchParVo> list) {
                if (ListUtils.isEmpty(list)) {
                    showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_empty_class1));
                    return;
                }
                showContent();
                mClsList.clear();
                mClsList.addAll(list);
                // Default selection order: the first class the user advises, then for parents the
                // current child's class, then index 0.
                int index = -1;
                for (int i = 0; i < mClsList.size(); i++) {
                    if (mClsList.get(i).mIsAdvisor == 1) {
                        index = i;
                        break;
                    }
                }
                if (index == -1 && CurrUserData.getInstance().getRoleId() == 4) {
                    // 家长默认选中当前孩子所在的班级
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
                // The dropdown title and switcher appear only with more than one class.
                if (mClsList.size() > 1) {
                    mToolbar.getTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable
                            .img_dropdown_arrow_black, 0);
                    mToolbar.getTitleView().setBackgroundResource(R.drawable.shape_transparent_selector);
                    mToolbar.getTitleView().setOnClickListener(ClsLiveTchParFragment.this);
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
                protected String getText(int position) {
                    // Parents pick by child name, others by class name.
                    if (CurrUserData.getInstance().getRoleId() == 4) {
                        return mClsList.get(position).mStuName;
                    } else {
                        return mClsList.get(position).mClsName;
                    }
                }

                @Override
                protected void onClick(int position) {
                    sendStatistics();
                    // Clearing both indexes makes the new class start at its first stream and
                    // re-evaluate its windows from scratch.
                    mCurrIndex = 0;
                    mWatchTimeIndex = -1;
                    load(position);
                }
            });
        }
    }

    private void load(int position) {
        mCurrCls = mClsList.get(position);
        if (CurrUserData.getInstance().getRoleId() == 4) {
            // A parent's choice also becomes the app-wide current child and school.
            CurrUserData.getInstance().setCurrChildId(mCurrCls.mStuId);
            CurrUserData.getInstance().setCurrChildSchId(mCurrCls.mSchId);
        }
        //  清除校验定时器
        mSafeHandler.removeMessages(WHAT_TIMER);
        // Subscriptions are cleared too, so requests for the previous class cannot fill in the new
        // one.
        clearSubscriptionList();
        // An expired account (end days zero or less) gets no stream request; the player is stopped
        // with a notice instead.
        if (mCurrCls.mEndDays <= 0) {
            promptEndDay(mCurrCls);
        } else {
            loadLiveUrl(mCurrCls.mClsId, mCurrCls.mStuId);
        }
        mCourseAdapter.setEndDay(mCurrCls.mEndDays > 0 ? false : true);
        if (!StringUtil.isEmpty(mCurrCls.mStuName)) {
            mToolbar.getTitleView().setText(mCurrCls.mStuName);
        } else {
            mToolbar.getTitleView().setText(mCurrCls.mClsName);
        }
        UIUtils.goneFade(mRootTalk);
        loadCourse(mCurrCls.mClsId);
    }

    private void promptEndDay(ClsLiveTchParVo clsInfo) {
        mRootWatchTime.setVisibility(View.GONE);
        mPlayer.stop();
        mPlayer.showNotice("账号已到期");
        getYGDialog().setAlert(getString(R.string.prompt_end_day, clsInfo.mStuName)).show();
    }

    @Override
    protected boolean checkPlayable() {
        if (CurrUserData.getInstance().getRoleId() != 4)
            return true;
        // For parents the base class must not play on its own: the time base is recorded, the loop
        // starts, and checkWatchTime decides.
        mServerTimeTimestamp = SystemClock.elapsedRealtime();
        mSafeHandler.sendEmptyMessage(WHAT_TIMER);
        return false;
    }

    private void checkWatchTime() {
        // Window times come in pairs, start at even i and end at i+1, each taken relative to the
        // service time. Example: with a window 60 s to 1800 s after the service time and 30 s
        // elapsed, 60000 > 30000 shows a 30000 ms countdown; at 90 s elapsed, 60000 <= 90000 and
        // 1800000 > 90000, so the window is playing.
        LiveVo live = mLiveList.get(mCurrIndex);
        // 没有时段显示提示
        if (ListUtils.isEmpty(live.getWatchTimeList())) {
            mWatchTimeIndex = -1;
            // A null argument selects the Date overload, because a primitive long cannot take
            // null.
            promptNextWatchTime(null);
        } else {
            long diffTemp = 0;
            long diff = 0;
            boolean waiting = false;
            long startTime = live.getServiceTime().getTime();
            for (int i = 0; i < live.getWatchTimeList().size(); i += 2) {
                diffTemp = live.getWatchTimeList().get(i).getTime() - startTime;
                if (diffTemp > SystemClock.elapsedRealtime() - mServerTimeTimestamp) {
                    promptNextWatchTime(diffTemp - (SystemClock.elapsedRealtime() - mServerTimeTimestamp));
                    mWatchTimeIndex = -1;
                    waiting = true;
                    break;
                }
                diff = live.getWatchTimeList().get(i + 1).getTime() - startTime;
                // A window that has already ended is skipped and the next pair is tried.
                if (diff <= SystemClock.elapsedRealtime() - mServerTimeTimestamp) {
                    mWatchTimeIndex = -1;
                    continue;
                }
                // Only the first tick inside a window starts playback; later ticks in the same
                // window just break out of the loop.
                if (mWatchTimeIndex != i) {
                    mWatchTimeIndex = i;

                    // 已在播放则不重复播放
                    if (!mPlayer.isPlaying()) {
                        // Channel switching is allowed only when the class has more than one
                        // stream.
                        mPlayer.setEnabledChannel(mLiveList.size() > 1 ? true : false);
                        playLive(mLiveList.get(mCurrIndex), mHD);
                    }
                }
                break;
            }
            // When every window has ended, the notice shows the live's next start time instead of
            // a countdown.
            if (mWatchTimeIndex == -1 && !waiting) {
                promptNextWatchTime(live.getNextStartTime());
            }
        }
        L.v(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>mWatchTimeIndex=" + mWatchTimeIndex);
    }

    private void promptNextWatchTime(long countdown) {
        //  停止播放
        mPlayer.stop();
        mPlayer.setEnabledChannel(false);
        String notice = "距离下个开放时段还有  ";
        // Example: 90061000 ms gives 90061 s, 1501 min, 25 h and 1 day; the remainders give 1
        // hour, 1 minute and 1 second, so the text reads "1天1小时1分1秒". The seconds part is always
        // added, even when it is 0.
        long second = countdown / 1000;
        long minute = second / 60;
        long hour = minute / 60;
        long day = hour / 24;
        if (day > 0)
            notice += day + "天";
        hour %= 24;
        if (hour > 0)
            notice += hour + "小时";
        minute %= 60;
        if (minute > 0)
            notice += minute + "分";
        notice += second % 60 + "秒";
        mRootWatchTime.setVisibility(View.VISIBLE);
        mBtnWatchTime.setOnClickListener(this);
        mTvWatchTimeCountdown.setText(notice);
        L.v(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>countdown=" + countdown);
    }

    private void promptNextWatchTime(Date waitTime) {
        //  停止播放
        mPlayer.stop();
        mPlayer.setEnabledChannel(false);

        String notice = "";
        // With a null time, the panel is still shown but its text is empty.
        if (waitTime != null)
            notice = "下个开放时间是  " + mDateFormat.format(waitTime);

        mRootWatchTime.setVisibility(View.VISIBLE);
        mBtnWatchTime.setOnClickListener(this);
        mTvWatchTimeCountdown.setText(notice);
    }

    @Override
    public void onClick(View v) {
        if (v == mToolbar.getTitleView()) {
            mSwitchCls.expand();
        } else if (v == mBtnWatchTime) {
            // Shows the opening times for the current class.
            mOpenTimeDlg.show(mCurrCls.mClsId);
        } else if (v.getId() == R.id.btn_yg_err) {
            lazyLoad();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_TIMER:
                checkWatchTime();
                // Each tick schedules the next one a second later, so the loop keeps running until
                // load removes WHAT_TIMER; ending a window therefore stops the player on the next
                // tick.
                mSafeHandler.sendEmptyMessageDelayed(WHAT_TIMER, 1000);
                return true;
        }
        return super.handleMessage(msg);
    }
}
