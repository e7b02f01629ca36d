/*
 * Drives a live view and a time-shift view of one live stream, each a playerView added as the
 * bottom child of a RelativeLayout the caller supplies. Setup is a chain of background requests
 * through MNNetBusiness, each on its own Thread subclass, and each reports back to this object as
 * IMNOnRequestListener with a type code: 1 for live info, then 2 for the clock offset, which
 * together give the begin time passed to onGetLiveInfoSuc. startTimeShiftRecordWithParentView
 * needs the time-shift stream id from step 1 and sends request 3, whose reply starts record
 * playback. Replies are moved to the main thread through mHandler, so all parsing and listener
 * calls happen there, and releaseTimeShift cuts off any reply still in flight.
 */
package com.seldenex.pangu.player.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.seldenex.pangu.player.bean.MNLiveInfo;
import com.seldenex.pangu.player.bean.MNPlayerConstants;
import com.seldenex.pangu.player.bean.MNRequestConstants;
import com.seldenex.pangu.player.bean.MNTimeShiftBean;
import com.seldenex.pangu.player.bean.MNVerifyTimeBean;
import com.seldenex.pangu.player.listener.IMNOnGetLiveInfoListener;
import com.seldenex.pangu.player.listener.IMNOnRequestListener;
import com.seldenex.pangu.player.listener.IMNStartRecordTimeShiftListener;
import com.seldenex.pangu.player.listener.IMNTimeShiftPlayerListener;

import nativeInterface.playerView;

public class MNTimeShiftPlayer implements IMNOnRequestListener {
    private static final String TAG = MNTimeShiftPlayer.class.getSimpleName();
    public static boolean ISTEST = false;
    private Context mContext;
    private String mLiveID;
    private IMNOnGetLiveInfoListener mIMNOnGetLiveInfoListener;
    private IMNStartRecordTimeShiftListener mStartRecordListener;
    /**
     * Begin time in milliseconds as the server reports it; listeners are given mNotifyBeginTime -
     * mDelta instead.
     */
    private long mNotifyBeginTime;
    private String mTimeshiftM3u8Url;
    /**
     * Set once a clock-offset reply has been parsed; nothing in this class sets it back to false.
     */
    private boolean misDelta;
    /**
     * Local time at which the clock-offset request was started; parseTimeDeviation uses it as the
     * send time.
     */
    private long t1;
    /**
     * Server clock minus local clock in milliseconds; stays 0 until a clock-offset reply arrives.
     */
    private long mDelta;
    /**
     * True when mNotifyBeginTime came from timeshift_time or a time-shift reply rather than the
     * notifyBeginTime fallback; while false, parseTimeShift may replace the begin time once.
     */
    private boolean mIsGetShiftTime;
    private IMNTimeShiftPlayerListener mIMNTimeShiftPlayerListener;
    public String mLiveUrl;
    /**
     * Bound to the main looper so posts land on the UI thread whatever thread calls back;
     * releaseTimeShift sets it to null, after which runUIThread posts nothing.
     */
    private Handler mHandler;
    private playerView mPlayerLive;
    private playerView mPlayer_View_Record;
    private RelativeLayout mParentViewRecord;
    /**
     * Playback URI from the last successful time-shift reply; startRecord() plays only when it is
     * non-empty.
     */
    private String mTimeShitPlayUrl;
    private GetTimeShiftThread mGetTimeShiftThread;
    /**
     * Section id from the last time-shift reply, sent back with the next request; cleared when the
     * time-shift stream id changes.
     */
    private String mSectionID;
    /**
     * Checked on the network callback thread, so replies that arrive after releaseTimeShift are
     * dropped before anything is posted.
     */
    private boolean mReleased = false;
    /**
     * The scale types are read only when a view is created, so changing them later leaves an
     * existing view as it is.
     */
    private int mScaleType_Live = 2;
    private int mScaleType_Record = 2;
    public playerView mPlayer_View_Live;
    private playerView mMonPlayerViewLive;
    private playerView mMonPlayerViewRecord;
    private RelativeLayout mParentViewLive;

    /**
     * Type given to new record views; isRecordPlaying and recordPlayerIsTexture read it directly,
     * so a change reaches them at once.
     */
    private MNPlayerConstants.PlayerType recordPlayerType = MNPlayerConstants.PlayerType.Player_DRARANO;
    public boolean enableForceChangeRecordPlayerType = true;

    private GetInfoThread mGetInfoThread;
    private GetTimeDeviationThread mGetTimeDeviation;

    public MNTimeShiftPlayer(Context context) {
        MNLogUtil.i(TAG, "SDK.version=1.0.4");
        this.mContext = context;
        mReleased = false;
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Starts the chain: the type 1 reply goes to parseLiveInfo, which starts the clock-offset
     * request, and that reply calls listener.onGetLiveInfoSuc. A repeat call replaces the stored
     * ID and listener and starts a fresh request.
     */
    public void getTimeShiftInfoWithLiveID(final String liveID,final IMNOnGetLiveInfoListener listener) {
        mLiveID = liveID;
        mIMNOnGetLiveInfoListener = listener;
        // Clears the listener field of the previous thread; its run reads that field at the moment
        // it calls MNNetBusiness.
        if (mGetInfoThread != null) {
            mGetInfoThread.setListener(null);
        }
        mGetInfoThread = new GetInfoThread(liveID, this);
        mGetInfoThread.start();
    }

    /**
     * Performs one live-info request off the main thread; the reply arrives on the listener as
     * type 1.
     */
    private static class GetInfoThread extends Thread{
        public IMNOnRequestListener listener;
        private String liveId;
        public GetInfoThread(String liveId, IMNOnRequestListener listener) {
            this.listener = listener;
            this.liveId = liveId;
        }

        @Override
        public void run() {
                MNNetBusiness.getInstance().getLiveInfo(MNLiveInfo.class, listener, liveId);
        }

        public void setListener(IMNOnRequestListener listener) {
            this.listener = listener;
        }
    }

    private void getTimeDeviation() {
        if (mGetTimeDeviation != null) {
            mGetTimeDeviation.setListener(null);
        }
        // t1 is taken before the thread starts, so the measured round trip also includes thread
        // start-up time.
        t1 = System.currentTimeMillis();
        mGetTimeDeviation = new GetTimeDeviationThread(this);
        mGetTimeDeviation.start();
    }

    /**
     * Performs the clock-offset request; the reply arrives on the listener as type 2.
     */
    private static class GetTimeDeviationThread extends Thread{
        public IMNOnRequestListener listener;
        public GetTimeDeviationThread(IMNOnRequestListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            MNNetBusiness.getInstance().getTimeDeviation(MNVerifyTimeBean.class, listener);
        }

        public void setListener(IMNOnRequestListener listener) {
            this.listener = listener;
        }
    }

    private void parseLiveInfo(MNLiveInfo match) {
        // A different time-shift stream id means the stored section id is not sent with a request
        // for the new stream.
        if (!TextUtils.equals(mTimeshiftM3u8Url, match.data.timeshiftM3u8Url)) {
            mSectionID = null;
        }
        mTimeshiftM3u8Url = match.data.timeshiftM3u8Url;

        // A zero timeshift_time falls back to notifyBeginTime and leaves mIsGetShiftTime false, so
        // the first successful time-shift reply with a non-zero startTime can overwrite it.
        if (match.data.timeshift_time == 0l) {
            mIsGetShiftTime = false;
            mNotifyBeginTime = match.data.notifyBeginTime;//获取不到正确的时间戳就用错误的时间戳
            MNLogUtil.i(TAG, "错误时间");
        } else {
            mIsGetShiftTime = true;
            mNotifyBeginTime = match.data.timeshift_time;
            MNLogUtil.i(TAG, "正确时间");
        }
        // A URL already given through startTimeShiftLiveWithParentView is kept in place of
        // play_url.
        if (TextUtils.isEmpty(mLiveUrl)) {
            mLiveUrl = match.data.play_url;
        }

        // Every live-info reply is followed by a fresh clock-offset request, so each one leads to
        // at most one onGetLiveInfoSuc call.
        getTimeDeviation();

    }

    /**
     * 获取到标准时间
     */
    private void parseTimeDeviation(MNVerifyTimeBean timeBean) {
        // t1 and t4 bracket the request on the local clock, and the offset is the NTP-style mean
        // of both legs. Example: t1 = 1000, server t2 = 1600, t3 = 1610, t4 = 1210 gives (600 +
        // 400) / 2 = 500, so a begin time of 10500 is reported as 10000. t4 is read after the post
        // to the main thread, so queue delay counts toward the return leg.
        long t4 = System.currentTimeMillis();
        // A null bean leaves mDelta and misDelta unchanged, and the listener is not called.
        if (timeBean != null) {
            misDelta = true;
            mDelta = ((timeBean.t2 - t1) + (timeBean.t3 - t4)) / 2;
            if (mIMNOnGetLiveInfoListener != null) {
                mIMNOnGetLiveInfoListener.onGetLiveInfoSuc(mNotifyBeginTime - mDelta);
            }
        }
    }

    /**
     * Handles a type 3 reply on the main thread; a null bean reports nothing to the listener.
     */
    private void parseTimeShift(MNTimeShiftBean bean) {
        if (bean != null) {
            if ("0".equals(bean.code)) {
                // startTime is multiplied by 1000 to match the millisecond begin time, so 1500
                // becomes 1500000; updateLiveTime gets it shifted by mDelta, which is still 0 if
                // no offset reply has come.
                if (!mIsGetShiftTime && bean.startTime != 0) {//如果没有获取到正确的开始时间就去第一次拿回来的时间
                    mIsGetShiftTime = true;
                    mNotifyBeginTime = bean.startTime * 1000L;
                    mSectionID = bean.sectionId;
                    mTimeShitPlayUrl = bean.uri;
                    if (mStartRecordListener != null) {
                        mStartRecordListener.updateLiveTime(mNotifyBeginTime - mDelta);
                    }
                }
                // Stored on every success, so the next time-shift request sends this section id
                // again.
                mSectionID = bean.sectionId;
                mTimeShitPlayUrl = bean.uri;
                if (mStartRecordListener != null) {
                    mStartRecordListener.onStartTimeShiftSuc();
                }
                MNLogUtil.e(TAG, "当前recordPlayerType=" + recordPlayerType);
                // Plays the returned URI in the record view; does nothing if that view is absent
                // or the URI is empty.
                startRecord();
            } else if ("-1".equals(bean.code)) {
                if (mStartRecordListener != null) {
                    mStartRecordListener.onStartTimeShiftFail(bean.code, "获取时移视频失败:" + "请求时移时参数错误");
                }
            } else if ("-2".equals(bean.code)) {
                if (mStartRecordListener != null) {
                    mStartRecordListener.onStartTimeShiftFail(bean.code, "获取时移视频失败:" + "时移流已结束");
                }
            } else if ("-3".equals(bean.code)) {
                if (mStartRecordListener != null) {
                    mStartRecordListener.onStartTimeShiftFail(bean.code, "获取时移视频失败:" + "开始时间超出流的第一个时间戳");
                }
            } else if ("-4".equals(bean.code)) {
                if (mStartRecordListener != null) {
                    mStartRecordListener.onStartTimeShiftFail(bean.code, "获取时移视频失败:" + "开始时间超出流的最后一个时间戳");
                }
            } else {
                if (mStartRecordListener != null) {
                    mStartRecordListener.onStartTimeShiftFail("-1", "获取时移视频失败:" + "unknown error");
                }
            }
        }
    }

    public void startLive() {
        if (mPlayer_View_Live != null) {
            // 0 and 500 fill the slots that startRecord names stime and maxTimems.
            mPlayer_View_Live.start(mLiveUrl, 0, 500);
        }
    }

    /**
     * Returns 0 while no live view has been created.
     */
    public int getCurPlayStateLive() {
        if (mPlayer_View_Live != null) {
           return mPlayer_View_Live.getCurPlayerState();
        }
        return 0;
    }

    public int getCurPlayStateRecord() {
        if (mPlayer_View_Record != null) {
            return mPlayer_View_Record.getCurPlayerState();
        }
        return 0;
    }
    
    /**
     * Replays the URI from the last time-shift reply; parseTimeShift also calls this after each
     * success.
     */
    public void startRecord() {
        if (mPlayer_View_Record != null && !TextUtils.isEmpty(mTimeShitPlayUrl)) {
            startRecord(mTimeShitPlayUrl, 0, 500);
        }
    }

    public void startRecord(String url, int stime, int maxTimems) {
        if (mPlayer_View_Record != null) {
            mPlayer_View_Record.start(url, stime, maxTimems);
        }
    }

    public void stopLive() {
        if (mPlayer_View_Live != null) {
            mPlayer_View_Live.stop();
        }
    }

    public void stopRecord() {
        if (mPlayer_View_Record != null) {
            mPlayer_View_Record.stop();
        }
    }

    public void pauseLive() {
        if (mPlayer_View_Live != null) {
            mPlayer_View_Live.pause();
        }
    }

    public void pauseRecord() {
        if (mPlayer_View_Record != null) {
            mPlayer_View_Record.pause();
        }
    }

    public void resumeLive() {
        if (mPlayer_View_Live != null) {
            mPlayer_View_Live.resume();
        }
    }

    public void resumeRecord() {
        if (mPlayer_View_Record != null) {
            mPlayer_View_Record.resume();
        }
    }

    /**
     * Pending main-thread runnables are removed and the handler is set to null first, so queued
     * replies never reach the parse methods; the thread listeners are cleared so later network
     * replies have no target.
     */
    public void releaseTimeShift() {
        this.mContext = null;
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if (mPlayer_View_Record != null) {
            mPlayer_View_Record.release(true);
        }

        if (mPlayer_View_Live != null) {
            mPlayer_View_Live.release(true);
        }
        // From here on, onRequestListenerSuc and onRequestListenerFail return before posting
        // anything.
        mReleased = true;
        mIMNTimeShiftPlayerListener = null;
        mIMNOnGetLiveInfoListener = null;
        mStartRecordListener=null;
        if (mGetInfoThread != null) {
            mGetInfoThread.setListener(null);
        }
        if (mGetTimeDeviation != null) {
            mGetTimeDeviation.setListener(null);
        }
        if (mGetTimeShiftThread != null) {
            mGetTimeShiftThread.setListener(null);
        }
        // Releases the shared MNNetBusiness instance as well.
        MNNetBusiness.getInstance().release();
    }

    public boolean isLivePlaying() {
        boolean isLivePlaying = false;
        if(mPlayer_View_Live != null) {
            // Live views are created with Player_DRARANO, and that type always reports not
            // playing here.
            if(mPlayer_View_Live.getPlayerType() == MNPlayerConstants.PlayerType.Player_DRARANO) {
                isLivePlaying =  false;
            }else{
                isLivePlaying = mPlayer_View_Live.isPlaying();
            }
        }
        return isLivePlaying;
    }

    public boolean isRecordPlaying() {
        // Uses the configured recordPlayerType rather than the existing view's type.
        // Player_DRARANO always reports false.
        if(recordPlayerType == MNPlayerConstants.PlayerType.Player_DRARANO || mPlayer_View_Record == null) {
            return  false;
        }
        return mPlayer_View_Record.isPlaying();
    }

    @Override
    public <T> void onRequestListenerSuc(final int type, final T result) {
        MNLogUtil.e(TAG, "onRequestListenerSuc：" + type);
        if (mReleased) {
            return;
        }
        runUIThread(new Runnable() {

            @Override
            public void run() {
                switch (type) {
                    case 1:
                        MNLiveInfo match = (MNLiveInfo) result;
                        parseLiveInfo(match);
                        break;

                    case 2:
                        MNVerifyTimeBean timeBean = (MNVerifyTimeBean) result;
                        parseTimeDeviation(timeBean);
                        break;

                    case 3:
                        // Only the time-shift branch is guarded: a failed cast or any exception
                        // thrown inside parseTimeShift, including from startRecord or the
                        // listener, is reported as failure -1.
                        try {
                            MNTimeShiftBean bean = (MNTimeShiftBean) result;
                            parseTimeShift(bean);

                        } catch (Exception e) {
                            MNLogUtil.e(TAG, "时移信息异常");
                            if (mStartRecordListener != null) {
                                mStartRecordListener.onStartTimeShiftFail("-1", "获取时移视频失败");
                            }

                        }
                        break;
                }

            }
        });



    }

    @Override
    public void onRequestListenerFail(final int type, final String tag, final String errorcode) {
        MNLogUtil.e(TAG, "onRequestListenerFail：reqCode=" + type + ",errorcode=" + errorcode + ",error=" + tag);
        if (mReleased) {
            return;
        }
        runUIThread(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case 1:
                        MNLogUtil.e(TAG, "请求直播信息失败：" + errorcode + ",error=" + tag);
                        // This return only leaves the Runnable; it skips the listener call once
                        // the listener has been cleared.
                        if (mIMNOnGetLiveInfoListener == null) {
                            return;
                        }
                        mIMNOnGetLiveInfoListener.onGetLiveInfoFail("1", errorcode, "获取直播间信息失败:" + tag);
                        break;

                    case 2:
                        MNLogUtil.e(TAG, "获取时间差失败：" + errorcode + ",error=" + tag);
                        if (mIMNOnGetLiveInfoListener == null) {
                            return;
                        }
                        mIMNOnGetLiveInfoListener.onGetLiveInfoFail("2", errorcode, "获取直播间信息失败:" + tag);
                        break;
                    case 3:
                        if (mStartRecordListener == null) {
                            return;
                        }
                        mStartRecordListener.onStartTimeShiftFail(errorcode, "获取时移视频失败:" + tag);
                        break;
                    default:
                        break;

                }
            }
        });

    }

    /**
     * Raw begin time, not corrected by mDelta; a caller wanting the local-clock value subtracts
     * getDelta() after checking hasDelta().
     */
    public long getNotifyBeginTime() {
        return mNotifyBeginTime;
    }

    public long getDelta() {
        return mDelta;
    }

    public boolean hasDelta() {
        return misDelta;
    }

    private void runUIThread(Runnable action) {
        // mHandler is copied once so the null check and the post use the same reference even if
        // releaseTimeShift clears the field in between.
        Handler handler = mHandler;
        if (handler != null) {
            handler.post(action);
        }
    }


    public String getTimeshiftM3u8Url() {
        return mTimeshiftM3u8Url;
    }

    /**
     * Performs the time-shift request for a fully built URL; the reply arrives on the listener as
     * type 3.
     */
    private static class GetTimeShiftThread extends Thread{
        private String url;
        public IMNOnRequestListener listener;
        public GetTimeShiftThread(String url, IMNOnRequestListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void run() {
            MNNetBusiness.getInstance().getTimeShiftThread(MNTimeShiftBean.class,url, listener);
        }

        public void setListener(IMNOnRequestListener listener) {
            this.listener = listener;
        }
    }

    public void setOnGetLiveInfoListener(IMNOnGetLiveInfoListener onGetLiveInfoListener) {
        mIMNOnGetLiveInfoListener = onGetLiveInfoListener;
    }

    /**
     * With the same parent again, the existing live view is kept and only restarted with liveUrl;
     * with a new parent the old view is released and removed, and a new one is created. Example: a
     * call with layout A creates a view in A, a second call with A restarts it, and a call with B
     * releases A's view and builds one in B.
     */
    public void startTimeShiftLiveWithParentView(final RelativeLayout parentView, String liveUrl) {
        this.mLiveUrl = liveUrl;
        // Index of the first playerView child of the previous parent, or -1 if there is none.
        int liveChildIndex = -1;
        if (this.mParentViewLive != null) {
            for (int i = 0; i < this.mParentViewLive.getChildCount(); i++) {
                if (mParentViewLive.getChildAt(i) instanceof playerView) {
                    liveChildIndex = i;
                    break;
                }
            }
        }
        if (liveChildIndex != -1 && this.mParentViewLive != parentView) {
            mPlayer_View_Live.release(false);
            this.mPlayer_View_Live = null;
            mParentViewLive.removeViewAt(liveChildIndex);
            this.mParentViewLive=null;
            liveChildIndex=-1;
        }
        this.mParentViewLive=parentView;
        if(liveChildIndex==-1){
            // Live views always get Player_DRARANO and report play state with 0 as the second
            // argument, while record views report with 1.
            mPlayer_View_Live = new playerView(mContext);
            mPlayer_View_Live.setPlayerType(MNPlayerConstants.PlayerType.Player_DRARANO);
            mPlayer_View_Live.setScaleType(mScaleType_Live);
            mPlayer_View_Live.setPlayListener(new playerView.NetPlayListener() {
                @Override
                public void onPlay(int playstate) {
                    if (mIMNTimeShiftPlayerListener != null) {
                        mIMNTimeShiftPlayerListener.onPlay(playstate, 0);
                    }
                }
            });
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mPlayer_View_Live.setLayoutParams(layoutParams);
            // Index 0 puts the video beneath the parent's other children.
            parentView.addView(mPlayer_View_Live, 0);
        }
        // Plays mLiveUrl, which this call has just set.
        startLive();
    }

    /**
     * The live-info chain must already have stored a time-shift stream id, or the listener is told
     * -1 at once; listener must not be null because it is called directly here. View setup mirrors
     * startTimeShiftLiveWithParentView, then request 3 is sent, and its reply starts playback.
     */
    public void startTimeShiftRecordWithParentView(final RelativeLayout parentView, final String time, final IMNStartRecordTimeShiftListener listener) {
        mStartRecordListener = listener;
        if (TextUtils.isEmpty(mTimeshiftM3u8Url)) {
            mStartRecordListener.onStartTimeShiftFail("-1", "获取时移失败：mTimeshiftM3u8Url==null");
            return;
        }
        int recordChildIndex =-1;
        if (this.mParentViewRecord != null) {
            for (int i = 0; i < this.mParentViewRecord.getChildCount(); i++) {
                if (mParentViewRecord.getChildAt(i) instanceof playerView) {
                    recordChildIndex = i;
                    break;
                }
            }
        }
        if (recordChildIndex !=-1  && this.mParentViewRecord != parentView) {

            mPlayer_View_Record.release(false);
            this.mPlayer_View_Record = null;
            mParentViewRecord.removeViewAt(recordChildIndex);
            this.mParentViewRecord=null;
            recordChildIndex =-1;
        }
        this.mParentViewRecord=parentView;
       if(recordChildIndex == -1){
           mPlayer_View_Record = new playerView(mContext);
           // Uses recordPlayerType as it is now; a later setRecordPlayerType does not change this
           // view.
           mPlayer_View_Record.setPlayerType(recordPlayerType);
           mPlayer_View_Record.setScaleType(mScaleType_Record);
           mPlayer_View_Record.setPlayListener(new playerView.NetPlayListener() {
               @Override
               public void onPlay(int playstate) {
                   if (mIMNTimeShiftPlayerListener != null) {
                       mIMNTimeShiftPlayerListener.onPlay(playstate, 1);
                   }
               }
           });
           RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
           layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
           mPlayer_View_Record.setLayoutParams(layoutParams);
           parentView.addView(mPlayer_View_Record, 0);

       }
        if (mGetTimeShiftThread != null) {
            mGetTimeShiftThread.setListener(null);
        }
        // Example: stream id abc, time 120 and section id s1 give
        // GET_TIME_SHIFT_PLAY_URL?streamId=abc&startTime=120&sectionId=s1; the values are appended
        // as they are, with no URL encoding.
        String url = MNRequestConstants.GET_TIME_SHIFT_PLAY_URL + "?streamId=" + mTimeshiftM3u8Url + "&startTime=" + time;
        if (!TextUtils.isEmpty(mSectionID)) {
            url += "&sectionId=" + mSectionID;
        }
        mGetTimeShiftThread = new GetTimeShiftThread(url, this);
        mGetTimeShiftThread.start();
    }


    public String getTimeShitPlayUrl() {
        return mTimeShitPlayUrl;
    }

    public String getLiveUrl() {
        return mLiveUrl;
    }

    /**
     * Passes 1.0f when ismute is true and 0.0f otherwise.
     */
    public void muteLive(boolean ismute) {
        if (mPlayer_View_Live != null) {
            mPlayer_View_Live.setMute(ismute ? 1.0f : 0.0f);
        }
    }

    public void muteRecord(boolean ismute) {
        if (mPlayer_View_Record != null) {
            mPlayer_View_Record.setMute(ismute ? 1.0f : 0.0f);
        }
    }

    /**
     * Only stored; takes effect the next time startTimeShiftLiveWithParentView creates a live
     * view.
     */
    public void setLiveVideoScale(int scaleType) {
        this.mScaleType_Live = scaleType;
    }

    /**
     * Only stored; takes effect the next time startTimeShiftRecordWithParentView creates a record
     * view.
     */
    public void setRecordVideoScale(int scaleType){
        this.mScaleType_Record=scaleType;
    }

    public void setTimeShiftPlayerListener(IMNTimeShiftPlayerListener listener) {
        mIMNTimeShiftPlayerListener = listener;
    }



    /**
     * Applies to record views created afterwards, and at once to isRecordPlaying and
     * recordPlayerIsTexture.
     */
    public void setRecordPlayerType(MNPlayerConstants.PlayerType playerType) {
        this.recordPlayerType=playerType;
    }

    /**
     * 获取音频管理器
     * */
    public AudioManager getRecordAudioManager() {
        // Returns null until a record view exists.
        if(mPlayer_View_Record != null) {
            return mPlayer_View_Record.getAudioManager();
        }
        return null;
    }

    /**
     * Takes a View visibility constant; has no effect before the live view exists.
     */
    public void setPlayerLiveVisible(int visibile) {
        if(mPlayer_View_Live != null) {
            mPlayer_View_Live.setVisibility(visibile);
        }
    }

    public void setPlayerRecordVisible(int visibile) {
        if(mPlayer_View_Record != null) {
            mPlayer_View_Record.setVisibility(visibile);
        }
    }

    private boolean recordPlayerIsTexture() {
        return recordPlayerType == MNPlayerConstants.PlayerType.Player_TEXTURE;
    }
}
