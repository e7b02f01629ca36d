/*
 * Plays back a recorded class from one or more NVR cameras. onCreate reads the class id, replay
 * window and camera list from the launching intent, then asks the server for the course schedule.
 * If the first lesson's start falls inside the window, it becomes the playback offset handed to
 * play. play logs in to the camera at mIndex, sets the replay window and channel, and starts at
 * the offset after a 500 ms delay. The channel button stops playback, logs out and resumes the
 * next camera at the same position, and onDestroy posts the viewing duration as a statistic.
 */
package com.bratanor.xst.activity.classreplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bratanor.util.DateUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.xst.activity.publics.NvrPlayerActivity;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.LiveHelper;
import com.bratanor.xst.model.ClassLiveCourseRespVo;
import com.bratanor.xst.model.NvrInfoVo;
import com.bratanor.xst.model.request.StatisticsRequest;
import com.bratanor.xst.service.StatisticalJobService;
import com.bratanor.ygbase.view.PlayerControlView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 课程回放播放界面
 */
public class ClsReplayNvrPlayerActivity extends NvrPlayerActivity {
    private static final String EXTRA_CLS_ID = "name_key";
    private static final String EXTRA_START_TIME = "name_key_2";
    private static final String EXTRA_END_TIME = "name_key_3";
    private static final String EXTRA_LIVE_INFO_LIST = "name_key_4";

    private String mClsId;
    private String mStartTime;
    private String mEndTime;

    /**
     * Cameras available for switching. mIndex selects the one play uses; the channel button
     * advances it, and play resets it to 0 when it reaches the list size.
     */
    private List<NvrInfoVo> mLiveInfoList;
    private int mIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the parent's SDK setup failed, nothing here is set up, and onDestroy checks the
        // same flag before reporting.
        if (!mInitSdk) {
            return;
        }

        mClsId = getIntent().getStringExtra(EXTRA_CLS_ID);
        mStartTime = getIntent().getStringExtra(EXTRA_START_TIME);
        mEndTime = getIntent().getStringExtra(EXTRA_END_TIME);
        mLiveInfoList = getIntent().getParcelableArrayListExtra(EXTRA_LIVE_INFO_LIST);

        mPlayerControl.setLiveBarListener(new PlayerControlView.LiveBarListener() {
            @Override
            public void onChannel() {
                // The position is read before stop so the next camera resumes the replay at the
                // same point instead of at the beginning.
                int time = mPlayerControl.getCallback().getCurrentTime();
                mPlayerControl.stop();
                logout();
                mPlayerControl.showLoading(true);
                mIndex++;
                play(time);
            }

            @Override
            public void onQuality(int quality) {

            }
        });

        getFirstLessonTime(mClsId);
    }

    @Override
    protected void onDestroy() {
        //添加统计数据
        if (mInitSdk && mClsId != null) {
            // mClsId is parsed as an int here, so only a numeric class id can be reported; the
            // duration comes from the tracking switched on in initViews.
            StatisticalJobService.startService(this, StatisticalJobService.STATISTICAL_CLS_REPLAY, new StatisticsRequest(1, mPlayerControl.getStatisticalStayDuration(), CurrUserData.getInstance().getSchId(), Integer.parseInt(mClsId)));
        }
        super.onDestroy();
    }

    /**
     * 启动本活动
     *
     * @param activity
     * @param clsId     课程id
     * @param startTime 课程开始时间
     * @param endTime   课程结束时间
     * @param liveInfos nvr相机信息
     * @param requestCode 请求码
     */
    public static void startForResult(Activity activity, String clsId, String startTime, String endTime, ArrayList<NvrInfoVo> liveInfos,int requestCode) {
        Intent intent = new Intent(activity, ClsReplayNvrPlayerActivity.class);
        intent.putExtra(EXTRA_CLS_ID, clsId);
        intent.putExtra(EXTRA_START_TIME, startTime);
        intent.putExtra(EXTRA_END_TIME, endTime);
        intent.putParcelableArrayListExtra(EXTRA_LIVE_INFO_LIST, liveInfos);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Turns on the stay-duration tracking that onDestroy later reads for the statistics
        // request.
        mPlayerControl.setStatisticalStayDurationState(true);
    }

    private void getFirstLessonTime(String id) {
        addToSubscriptionList(LiveHelper.getCourse(id, new BaseHttpHelper.DataCallback<ClassLiveCourseRespVo>() {
            @Override
            public void onSuccessMain(ClassLiveCourseRespVo entity) {
                if(!ListUtils.isEmpty(entity.mList)) {
                    // The first 11 characters of the start and end strings are dropped and the
                    // rest is parsed with DateUtil.SDF_4, so only the time of day is compared with
                    // the course start.
                    Date star = DateUtil.parse(mStartTime.substring(11), DateUtil.SDF_4);
                    Date end = DateUtil.parse(mEndTime.substring(11), DateUtil.SDF_4);
                    // The course start keeps the hour in its first two characters and the minutes
                    // after them, so "0830" is rebuilt as "08:30:00" before parsing.
                    Date courseStartTime = DateUtil.parse(entity.mList.get(0).getStartTime().substring(0, 2) + ":" + entity.mList.get(0).getStartTime().substring(2) + ":00", DateUtil.SDF_4);
                    if (star != null && end != null && courseStartTime != null) {
                        // Both bounds are exclusive: a lesson starting exactly at the window
                        // start, or outside the window, plays from 0.
                        if (courseStartTime.after(star) && courseStartTime.before(end)) {
                            // Offset in milliseconds from the window start: with a window from
                            // 08:00:00 and a lesson at 08:30:00, this is 1,800,000.
                            int time3 = (int) (courseStartTime.getTime() - star.getTime());
                            play(time3);
                        } else {
                            play(0);
                        }
                    } else {
                        play(0);
                    }
                }else {
                    play(0);
                }
            }

            @Override
            public void onFail(YGException e) {
                // Without the schedule no offset can be chosen, so the screen closes.
                showError("获取第一节课时间失败");
                finish();
            }
        }));
    }

    private void play(final int time) {
        // Wraps the index after the channel button steps past the last camera; with three cameras,
        // index 3 becomes 0.
        if (mIndex == mLiveInfoList.size()) {
            mIndex = 0;
        }
        mSafeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The camera is read when the delayed task runs. Login comes before setVideo and
                // start, and the camera's channel number string is parsed as an int.
                NvrInfoVo vo = mLiveInfoList.get(mIndex);
                login(vo.getWanIp(), vo.getWanPort(), vo.getLoginId(),
                        vo.getLoginPwd());
                setVideo(mStartTime, mEndTime, Integer.parseInt(vo.getChannelNo()));

                mPlayerControl.start(time);
            }
        }, 500);
    }
}
