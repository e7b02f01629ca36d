/*
 * Runs statistics reports and micro-lesson watch-time uploads on an IntentService worker thread,
 * one intent at a time. Callers use startService with a type code and a Parcelable request.
 * onHandleIntent dispatches on that code: the three statistics codes share one path, and the
 * watch-time code uploads the time and posts an UploadWatchEvent with the result.
 */
package com.bratanor.xst.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bratanor.xst.eventbus.UploadWatchEvent;
import com.bratanor.xst.helper.session.GetMicroLessonDataSession;
import com.bratanor.xst.helper.session.StatisticsSession;
import com.bratanor.xst.model.request.BaseRequest;
import com.bratanor.xst.model.request.MicroLessonWatchRequest;
import com.bratanor.xst.model.request.StatisticsRequest;
import com.bratanor.ygbase.utils.StringUtils;
import com.ypy.eventbus.EventBus;

public class StatisticalJobService extends IntentService {
    private final String LOG_TAG = "StatisticalJobService";
    /**
     * Extra keys shared by startService, which writes them, and onHandleIntent, which reads them.
     */
    public static final String KEY_DATA = "key_data";
    public static final String KEY_CHANGE_TYPE = "key_change_type";

    /**
     * Type codes for KEY_CHANGE_TYPE. Any other value, including the default of -1 when the extra
     * is missing, falls through the switch and does nothing.
     */
    public static final int EXTRA_UPLOADVIDEO_WATCHTIME = 100;
    public static final int STATISTICAL_CLS_LIVE = 101;
    public static final int STATISTICAL_CLS_REPLAY = 102;
    public static final int STATISTICAL_MICROLESSON = 103;

    public StatisticalJobService() {
        super("StatisticalJobService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The request's class must match its type code; getParcelableExtra is cast to the
        // variable's type, so a mismatch throws ClassCastException.
        int changeType = intent.getIntExtra(KEY_CHANGE_TYPE, -1);
        switch (changeType) {
            case EXTRA_UPLOADVIDEO_WATCHTIME:
                MicroLessonWatchRequest microLessonWatchRequest = intent.getParcelableExtra(KEY_DATA);
                upVideoWatchTime(microLessonWatchRequest);
                break;
            // The three statistics codes are handled the same way; the code only labels where the
            // request came from.
            case STATISTICAL_CLS_LIVE:
                StatisticsRequest classLiveRequest = intent.getParcelableExtra(KEY_DATA);
                moduleStatistics(classLiveRequest);
                break;
            case STATISTICAL_CLS_REPLAY:
                StatisticsRequest classReplayRequest = intent.getParcelableExtra(KEY_DATA);
                moduleStatistics(classReplayRequest);
                break;
            case STATISTICAL_MICROLESSON:
                StatisticsRequest microLessonRequest = intent.getParcelableExtra(KEY_DATA);
                moduleStatistics(microLessonRequest);
                break;
        }
    }

    private void moduleStatistics(StatisticsRequest request) {
        // A missing request is dropped without a report.
        if (request == null) {
            return;
        }
        StatisticsSession session = new StatisticsSession();
        session.moduleStatistics(request);
    }

    private void upVideoWatchTime(MicroLessonWatchRequest request) {
        if (request == null) {
            return;
        }
        GetMicroLessonDataSession session = new GetMicroLessonDataSession();
        // A non-empty returned message counts as success, and an empty or null one as an error.
        // Both events carry the item position and the watch time formatted as a time string.
        String msg = session.UploadWatchTime(request);
        if (!TextUtils.isEmpty(msg)) {
            EventBus.getDefault().post(new UploadWatchEvent(UploadWatchEvent.Type.SUCCESS, request.getPosition(), StringUtils.stringForTime(request.getWatchTime())));
        } else {
            EventBus.getDefault().post(new UploadWatchEvent(UploadWatchEvent.Type.ERROR, request.getPosition(), StringUtils.stringForTime(request.getWatchTime())));
        }
    }

    /**
     * The request travels as a Parcelable extra, so it must be one of the request classes
     * onHandleIntent expects for the given type.
     */
    public static void startService(Context context, int type, BaseRequest request) {
        Intent intent = new Intent(context, StatisticalJobService.class);
        intent.putExtra(KEY_CHANGE_TYPE, type);
        intent.putExtra(KEY_DATA, request);
        context.startService(intent);
    }
}
