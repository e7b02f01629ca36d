/*
 * Wraps the live-classroom server requests and the timing logic that decides when a student may
 * enter a live class. Request methods build a parameter map and pass it to the inherited
 * BaseHttpHelper fetchers, returning the RxJava Subscription so callers can cancel. Timing uses
 * three values: the start time, the server time (both parsed with DateUtil.SDF) and the
 * SystemClock.elapsedRealtime() reading taken when the server time arrived. getCountdownMs
 * combines them, so the device's wall clock never matters. checkCanEnter gives a one-off verdict,
 * while LiveHandler with a HandlerCallback ticks a countdown once per second until playback should
 * start.
 */
package com.bratanor.xst.helper;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.bratanor.util.DateUtil;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.model.ClassListRespVo;
import com.bratanor.xst.model.ClassLiveCourseRespVo;
import com.bratanor.xst.model.ClsLiveAllOpenTimeVo;
import com.bratanor.xst.model.ClsLiveTchParVo;
import com.bratanor.xst.model.GradeVo;
import com.bratanor.xst.model.LiveVo;
import com.bratanor.xst.model.TeacherClassVo;
import com.bratanor.ygbase.utils.SafeHandler;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class LiveHelper extends BaseHttpHelper {
    private static final String TAG = LiveHelper.class.getSimpleName();

    /**
     * 获取班级列表 教师
     */
    public static Subscription getClassList(final DataListCallback<ClsLiveTchParVo> dataCallback) {
        return getDataListWithRetry(null, "realTimeClassroom!dropDownBoxList", ClsLiveTchParVo.class, dataCallback);
    }

    /**
     * 获取班级列表 管理员
     */
    public static Subscription getClassListForAdmin(final DataListCallback<GradeVo> callback) {
        // Grades whose class list is empty are removed before the callback, so the caller only
        // sees grades that have classes; a null grade list is passed on as null.
        return getDataListFirstWithRetry(null, "school!getSchStructure.action", ClassListRespVo.class, new DataCallback<ClassListRespVo>() {
            @Override
            public void onSuccessMain(ClassListRespVo respVo) {
                if (respVo.getGradeList() != null) {
                    List<GradeVo> gradeVoList = respVo.getGradeList();
                    if (!ListUtils.isEmpty(gradeVoList)) {
                        for (int i = 0; i < gradeVoList.size(); i++) {
                            // Removing shifts the next grade into index i, so i is stepped back to
                            // examine it; e.g. with grades [A(empty), B], A is removed, i returns
                            // to 0 and B is checked next.
                            if (ListUtils.isEmpty(gradeVoList.get(i).getClsList())) {
                                gradeVoList.remove(i);
                                i--;
                            }
                        }
                    }
                    callback.onSuccessMain(gradeVoList);
                } else {
                    callback.onSuccessMain(null);
                }
            }

            @Override
            public void onFail(YGException e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * 获取直播列表
     */
    public static Subscription getLiveList(String clsId, String stuId, final DataListCallback<LiveVo> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("clsid", clsId);
        // stuId is sent only when non-empty, so a null or empty value leaves the key out of the
        // request entirely.
        if (!StringUtil.isEmpty(stuId)) {
            map.put("stuId", stuId);
        }
        return getDataListWithRetry(map, "XST10010", LiveVo.class, callback);
    }

    /**
     * 获取课程列表
     */
    public static Subscription getCourse(String clsId, final DataCallback<ClassLiveCourseRespVo> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("clsId", clsId);
        return getDataListFirstWithRetry(map, "realTimeClassroom!curriculum", ClassLiveCourseRespVo.class, callback);
    }

    public static Subscription searchTeacherClass(String teacherName, final DataListCallback<TeacherClassVo> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("teacherName", teacherName);
        return getDataList(map, "school!getTeacherClasses.action", TeacherClassVo.class, callback);
    }

    /**
     * 获取公开课
     */
    public static Subscription getAllOpenTime(String clsId, final DataCallback<ClsLiveAllOpenTimeVo> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("clsId", clsId);
        return getDataListFirstWithRetry(map, "realTimeClassroom!getAllOpenTime", ClsLiveAllOpenTimeVo.class, callback);
    }

    /**
     *  直播 学生 检查 是否可以 进入
     *  0 距开始超过30分钟
     *  1 已经开始  可以进入
     *  2 等待开始
     *
     * @param startTimeStr 直播 开始时间
     * @param serviceTimeStrServer 服务器端时间
     * @param msLocal 本地接收， 时间
     */
    public static int checkCanEnter(String startTimeStr, String serviceTimeStrServer, long msLocal) {
        Date startTime = StringUtil.isEmpty(startTimeStr) ? null : DateUtil.parse(startTimeStr, DateUtil.SDF);
        Date serviceTime = StringUtil.isEmpty(serviceTimeStrServer) ? null : DateUtil.parse(serviceTimeStrServer, DateUtil.SDF);
        // When either time is missing or no local receipt time was recorded, entry is allowed (1)
        // rather than blocked.
        if (startTime == null || serviceTime == null || msLocal == 0)
            return 1;
        long countdown = getCountdownMs(startTime.getTime(), serviceTime.getTime(), msLocal);
        // Worked example: start 10:00 and server time 9:20 give a 40-minute interval. Five minutes
        // after receipt the countdown is 35 minutes, above the 30-minute limit, so 0. Fifteen
        // minutes after receipt it is 25 minutes, so 2. At zero or below it is 1.
        if (countdown > 1000 * 60 * 30) {
            return 0;
        } else if (countdown > 0) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Time left until start in ms: the server-side gap between start and server time, minus the
     * time elapsed on this device since the server time was received. msLocal must be an
     * elapsedRealtime() reading because both are measured from boot; a negative result means the
     * start has passed.
     */
    private static long getCountdownMs(long msStart, long msService, long msLocal) {
        long msUse = SystemClock.elapsedRealtime() - msLocal;
        long msInterval = msStart - msService;
        return msInterval - msUse;
    }

    /**
     * Drives the countdown through the Handler's message queue: Message.what carries the remaining
     * milliseconds, and each handled message either shows the remaining time and posts the next
     * tick or starts playback.
     */
    public static abstract class HandlerCallback implements Handler.Callback {
        public abstract void startPlay();

        public abstract void countdown(String countdown);

        @Override
        public boolean handleMessage(Message msg) {
            L.d(TAG, "倒计时剩余" + msg.what);
            // Above five minutes the countdown keeps ticking; at five minutes or less playback
            // starts, ahead of the actual start time. E.g. what = 600000 shows "10分0秒" and posts
            // 599000 one second later.
            if (msg.what > 1000 * 60 * 5) { //回调倒计时
                int second = msg.what / 1000;
                int minute = second / 60;
                second = second % 60;
                countdown(minute + "分" + second + "秒");
                // The next value comes from subtracting 1000 from the previous one, not from
                // re-reading the clock, so late delivery makes it drift; returning true marks the
                // message handled.
                msg.getTarget().sendEmptyMessageDelayed(msg.what - 1000, 1000);
            } else { //直接开始直播
                startPlay();
            }
            return true;
        }
    }

    /**
     * Keeps the three timing values so the countdown is recomputed from the current elapsed time
     * each time checkAndStart is called.
     */
    public static class LiveHandler extends SafeHandler {
        private long mMsStart;
        private long mMsService;
        private long mMsLocal;

        public LiveHandler(Handler.Callback callback, long msStart, long msService, long msLocal) {
            super(callback);
            mMsStart = msStart;
            mMsService = msService;
            mMsLocal = msLocal;
        }

        public void checkAndStart() {
            long l = LiveHelper.getCountdownMs(mMsStart, mMsService, mMsLocal);
            // Message.what is an int, so the long countdown is clamped to the int range (about
            // 24.8 days of ms) before being sent.
            int what = (l > Integer.MAX_VALUE) ? Integer.MAX_VALUE : (l < Integer.MIN_VALUE) ? Integer.MIN_VALUE : ((int) l);
            sendEmptyMessage(what);
        }
    }

    public static LiveHandler handleComingLive(String startTimeStr, String serviceTimeStrServer, long msLocal, final HandlerCallback playCallback) {
        Date startTime = StringUtil.isEmpty(startTimeStr) ? null : DateUtil.parse(startTimeStr, DateUtil.SDF);
        Date serviceTime = StringUtil.isEmpty(serviceTimeStrServer) ? null : DateUtil.parse(serviceTimeStrServer, DateUtil.SDF);

        // A missing start time becomes 0, which makes the countdown zero or negative so the first
        // message starts playback; nothing is sent until checkAndStart is called.
        return new LiveHandler(playCallback, startTime == null ? 0 : startTime.getTime(), serviceTime == null ? 0 : serviceTime.getTime(), msLocal) ;
    }
}
