/*
 * Plays back recorded video from a networked recorder over a chosen time range, inside a
 * full-screen PlayerControlView. The control view drives everything through mNvrControlCallback:
 * initPlayer runs initSdk and fetches the decoder, then start, seekTo, pause and resume map onto
 * the playback methods. A subclass must call login and setVideo before playback, because playback
 * needs a login handle plus the stored start date, end date and channel. Once playback starts, the
 * SDK pushes stream data into processRealData, which opens a decoder port on the system header and
 * feeds later packets into it. Teardown runs through closeVideo from finish or release: it stops
 * playback, logs out, then cleans up the SDK.
 */
package com.bratanor.xst.activity.publics;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_TIME;
import com.hikvision.netsdk.NET_DVR_VOD_PARA;
import com.hikvision.netsdk.PlaybackCallBack;
import com.bratanor.util.DateUtil;
import com.bratanor.util.L;
import com.bratanor.util.T;
import com.bratanor.xst.R;
import com.bratanor.xst.data.ConstData;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.view.PlayerControlView;

import java.util.Date;

import org.MediaPlayer.PlayM4.Player;

/**
 * 海康录像机播放
 */
public class NvrPlayerActivity extends YGFrameBaseActivity {

    /**
     * Set only after NET_DVR_Init succeeds; closeVideo checks it so its teardown runs once and is
     * skipped when the SDK never started.
     */
    protected boolean mInitSdk = false;
    /**
     * Reported to the control view through isPlaying; set on start and restart, cleared on pause
     * and stop.
     */
    protected boolean mPlaying = false;

    /**
     * 播放控制View
     */
    protected PlayerControlView mPlayerControl;

    protected SurfaceView mNvrSv;
    protected Player mNvrPlayer;

    /**
     * A value of -1 means setVideo has not run yet, and checkVideo then treats the video as
     * missing.
     */
    private int mChannelNo = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isImmersiveMode() {
        return true;
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    public boolean isSwipeBack() {
        return false;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_nvr_player;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayerControl.onResume();
    }

    @Override
    protected void onPause() {
        mPlayerControl.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPlayerControl.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        mPlayerControl = (PlayerControlView) findViewById(R.id.player_control);

        mNvrSv = (SurfaceView) findViewById(R.id.sv_nvr);
        // The surface is re-added at index 0 so it draws beneath the control view's other
        // children, such as its buttons.
        mPlayerControl.removeView(mNvrSv);
        mPlayerControl.addView(mNvrSv, 0);

        mPlayerControl.alwaysFullScreen();
        mPlayerControl.enableFullscreenBtn(false);

        mPlayerControl.setCallback(mNvrControlCallback);
        mPlayerControl.init();
    }

    @Override
    public void initEvent() {

    }

    /**
     * Order matters: stopPlayback needs a valid login handle and frees the decoder port, so it
     * must run before logout and NET_DVR_Cleanup.
     */
    protected void closeVideo() {
        if (mInitSdk) {
            stopPlayback();
            logout();
            Cleanup();
            mInitSdk = false;
        }
    }

    /**
     * 统一在这关闭视频
     */
    @Override
    public void finish() {
        // Every exit through finish releases the recorder session, including the checkVideo notice
        // and a failed SDK initialisation.
        closeVideo();
        super.finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The decoder port number survives activity recreation under the key "m_iPort".
        outState.putInt("m_iPort", m_iPort);
        super.onSaveInstanceState(outState);
        Log.i(TAG, "onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        m_iPort = savedInstanceState.getInt("m_iPort");
        super.onRestoreInstanceState(savedInstanceState);
        Log.i(TAG, "onRestoreInstanceState");
    }

    protected boolean initSdk() {
        // NET_DVR_Init must succeed before any other HCNetSDK call; on success, SDK logging at
        // level 3 is written under the cache root.
        if (!HCNetSDK.getInstance().NET_DVR_Init()) {
            Log.e(TAG, "HCNetSDK init is failed!");
            return false;
        }
        HCNetSDK.getInstance().NET_DVR_SetLogToFile(3, ConstData.CACHE_ROOT_PATH + "haikangsdklog/", true);
        mInitSdk = true;
        return true;
    }

    private void _initPlayer() {
        mNvrPlayer = Player.getInstance();
    }

    /**
     * The call is ignored until login succeeds and while a playback handle is open. mDuration is
     * the range in milliseconds, so a half-hour range gives 1,800,000.
     */
    protected void setVideo(String beginTime, String endTime, int channelNo) {
        if (m_iLogID < 0) {
            Log.e(TAG, "please login on a device first");
            return;
        }
        if (m_iPlaybackID < 0) {
            mStartDate = DateUtil.parse(beginTime, DateUtil.SDF);
            mEndDate = DateUtil.parse(endTime, DateUtil.SDF);
            mChannelNo = channelNo;

            mDuration = mEndDate.getTime() - mStartDate.getTime();
        }
    }

    /**
     * Does nothing unless logged in with no playback open, so callers that move the position call
     * stopPlayback first. The fields of the deprecated Date getters are converted to NET_DVR_TIME:
     * getYear counts from 1900 and getMonth is zero-based, hence the +1900 and +1.
     */
    protected void playback(Date startDate, Date endDate) {
        try {
            if (m_iLogID < 0) {
                Log.e(TAG, "please login on a device first");
                return;
            }

            if (m_iPlaybackID < 0) {
                NET_DVR_TIME beginTime = new NET_DVR_TIME();
                NET_DVR_TIME finishTime = new NET_DVR_TIME();
                beginTime.dwYear = startDate.getYear() + 1900;
                beginTime.dwMonth = startDate.getMonth() + 1;
                beginTime.dwDay = startDate.getDate();
                beginTime.dwHour = startDate.getHours();
                beginTime.dwMinute = startDate.getMinutes();
                beginTime.dwSecond = startDate.getSeconds();
                finishTime.dwYear = endDate.getYear() + 1900;
                finishTime.dwMonth = endDate.getMonth() + 1;
                finishTime.dwDay = endDate.getDate();
                finishTime.dwHour = endDate.getHours();
                finishTime.dwMinute = endDate.getMinutes();
                finishTime.dwSecond = endDate.getSeconds();

                NET_DVR_VOD_PARA vod_para = new NET_DVR_VOD_PARA();
                vod_para.struBeginTime = beginTime;
                vod_para.struEndTime = finishTime;
                vod_para.byStreamType = 0;
                // mChannelNo is 1-based relative to the device's first channel; with m_iStartChan
                // 1 and channel 3 the request goes to channel 3.
                vod_para.struIDInfo.dwChannel = m_iStartChan + mChannelNo - 1;

                // A handle of 0 or more is a live playback. If registering the data callback or
                // sending PLAYSTART fails, the handle is stopped and reset to -1 so a later call
                // can try again.
                m_iPlaybackID = HCNetSDK.getInstance().NET_DVR_PlayBackByTime_V40(m_iLogID, vod_para);
                if (m_iPlaybackID >= 0) {
                    if (!HCNetSDK.getInstance().NET_DVR_SetPlayDataCallBack(m_iPlaybackID, getPlayerbackPlayerCbf())) {
                        Log.e(TAG, "Hikvision set playback callback failed! Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
                        HCNetSDK.getInstance().NET_DVR_StopPlayBack(m_iPlaybackID);
                        m_iPlaybackID = -1;
                        return;
                    }
                    if (!HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(m_iPlaybackID, HCNetSDK.NET_DVR_PLAYSTART, null, 0, null)) {
                        Log.e(TAG, "net sdk playback start failed!" + "Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
                        HCNetSDK.getInstance().NET_DVR_StopPlayBack(m_iPlaybackID);
                        m_iPlaybackID = -1;
                        return;
                    }
                    mPlaying = true;
                    // Clearing the stop flag lets processRealData feed data again. Zeroing
                    // mLastPlayedTimeEx makes getCurrentTime measure from the new stream's
                    // beginning.
                    m_bStopPlayback = false;
                    mLastPlayedTimeEx = 0;
                    mPlayerControl.noticeStartPlay();
                } else {
                    Log.i(TAG, "NET_DVR_PlayBackByTime failed, error code: " + HCNetSDK.getInstance().NET_DVR_GetLastError());
                }
            }
        } catch (Exception err) {
            Log.e(TAG, "error: " + err.toString());
        }
    }

    /**
     * Plays the whole range from mStartDate and resets the elapsed counter to zero.
     */
    protected void playback() {
        if (!checkVideo()) {
            return;
        }
        mElapse = 0;
        playback(mStartDate, mEndDate);
    }

    /**
     * elapse is a millisecond offset from mStartDate. The current playback is stopped first
     * because playback does nothing while a handle is open.
     */
    protected void seekTo(int elapse) {
        if (!checkVideo()) {
            return;
        }
        stopPlayback();
        mElapse = elapse;

        playback(new Date(mStartDate.getTime() + mElapse), mEndDate);
    }

    /**
     * The offset accumulates in milliseconds, and the requested start is capped at mEndDate when
     * it runs past the range.
     */
    protected void forward(long secondUnit) {
        if (!checkVideo()) {
            return;
        }
        stopPlayback();
        mElapse += secondUnit;

        Date date = new Date(mStartDate.getTime() + mElapse);
        playback(date.after(mEndDate) ? mEndDate : date, mEndDate);
    }

    protected void backward(long secondUnit) {
        if (!checkVideo()) {
            return;
        }
        stopPlayback();
        // The offset never drops below zero; for example, an elapse of 5000 stepped back by 10000
        // gives 0, which restarts at mStartDate.
        mElapse = Math.max(0, mElapse - secondUnit);

        Date date = new Date(mStartDate.getTime() + mElapse);
        playback(date.before(mStartDate) ? mStartDate : date, mEndDate);
    }

    protected boolean checkVideo() {
        // Fails when setVideo never stored the range or channel. The player is then stopped, and a
        // notice is shown whose button finishes the activity.
        if (mStartDate == null || mEndDate == null || mChannelNo == -1) {
            mPlayerControl.stop();
            mPlayerControl.showNotice("找不到视频路径", "退出", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return false;
        }
        return true;
    }

    protected boolean pausePlayback() {
        if (m_iPlaybackID < 0) {
            return false;
        }
        // Pauses both the remote playback and the local decoder, where a pause flag of 1 means
        // pause. restartPlayback resumes both, using 0 on the decoder.
        if (!HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(m_iPlaybackID, HCNetSDK.NET_DVR_PLAYPAUSE, null, 0, null)) {
            Log.e(TAG, "net sdk playback pause failed!" + "Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return false;
        }

        mNvrPlayer.pause(m_iPort, 1);
        mPlaying = false;

        return true;
    }

    protected boolean restartPlayback() {
        if (m_iPlaybackID < 0) {
            return false;
        }
        if (!HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(m_iPlaybackID, HCNetSDK.NET_DVR_PLAYRESTART, null, 0, null)) {
            Log.e(TAG, "net sdk playback restart failed!" + "Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return false;
        }

        mNvrPlayer.pause(m_iPort, 0);
        mPlaying = true;
        mPlayerControl.noticeStartPlay();

        return true;
    }

    /**
     * m_bStopPlayback is raised before the SDK stop so the data callback stops feeding the port.
     * The decoder port is then released in the order stop, stopSound, closeStream, freePort.
     * Nothing is released unless a login handle exists.
     */
    protected void stopPlayback() {
        try {
            if (m_iLogID < 0) {
                Log.e(TAG, "please login on a device first");
                return;
            }

            if (m_iPlaybackID >= 0) {
                m_bStopPlayback = true;
                if (!HCNetSDK.getInstance().NET_DVR_StopPlayBack(m_iPlaybackID)) {
                    Log.e(TAG, "net sdk stop playback failed!" + "Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
                }

                mNvrPlayer.stop(m_iPort);
                mNvrPlayer.stopSound();
                mNvrPlayer.closeStream(m_iPort);
                mNvrPlayer.freePort(m_iPort);
                m_iPort = -1;

                mPlaying = false;

                m_iPlaybackID = -1;
            }
        } catch (Exception err) {
            Log.e(TAG, "error: " + err.toString());
        }
    }

    /******************************** 通用回调 ****************************************/
    private PlaybackCallBack getPlayerbackPlayerCbf() {
        // The SDK invokes this on its own thread with the playback handle; the data is forwarded
        // in file stream mode.
        PlaybackCallBack cbf = new PlaybackCallBack() {
            @Override
            public void fPlayDataCallBack(int iPlaybackHandle, int iDataType, byte[] pDataBuffer, int iDataSize) {
                processRealData(iPlaybackHandle, iDataType, pDataBuffer, iDataSize, Player.STREAM_FILE);
            }
        };
        return cbf;
    }

    /**
     * 播放视频
     */
    public void processRealData(int iPlayViewNo, int iDataType, byte[] pDataBuffer, int iDataSize, int iStreamMode) {
        // A system header begins a new stream: any previous port is released and a fresh one
        // acquired. The header bytes open the stream with an 8 MiB buffer, rendering goes to
        // mNvrSv, and a sound failure is only logged. Every other packet is fed only while
        // playback is open, not stopping, and a port exists.
        if (HCNetSDK.NET_DVR_SYSHEAD == iDataType) {
            if (m_iPort >= 0) {
                mNvrPlayer.stop(m_iPort);
                mNvrPlayer.stopSound();
                mNvrPlayer.closeStream(m_iPort);
                mNvrPlayer.freePort(m_iPort);
                m_iPort = -1;
            }

            m_iPort = mNvrPlayer.getPort();
            if (m_iPort == -1) {
                Log.e(TAG, "海康播放库 getPort is failed with: " + mNvrPlayer.getLastError(m_iPort));
                return;
            }
            Log.i(TAG, "m_iPort:" + m_iPort);

            if (iDataSize > 0) {
                if (!mNvrPlayer.setStreamOpenMode(m_iPort, iStreamMode)) {
                    Log.e(TAG, "海康播放库 setStreamOpenMode failed: " + mNvrPlayer.getLastError(m_iPort));
                    return;
                }
                if (!mNvrPlayer.openStream(m_iPort, pDataBuffer, iDataSize, 8 * 1024 * 1024)) {
                    Log.e(TAG, "海康播放库 openStream failed: " + mNvrPlayer.getLastError(m_iPort));
                    mNvrPlayer.freePort(m_iPort);
                    m_iPort = -1;
                    return;
                }
                if (!mNvrPlayer.play(m_iPort, mNvrSv.getHolder())) {
                    Log.e(TAG, "海康播放库 play failed: " + mNvrPlayer.getLastError(m_iPort));
                    mNvrPlayer.closeStream(m_iPort);
                    mNvrPlayer.freePort(m_iPort);
                    m_iPort = -1;
                    return;
                }
                if (!mNvrPlayer.playSound(m_iPort)) {
                    Log.e(TAG, "海康播放库 playSound failed with error code:" + mNvrPlayer.getLastError(m_iPort));
                }
            }
        } else {
            if (iDataSize > 0) {
                if (m_iPlaybackID >= 0 && !m_bStopPlayback && m_iPort >= 0) {
                    // 播放缓冲满时重试输入数据
                    for (int i = 0; i < 2000; i++) {
                        if (mNvrPlayer.inputData(m_iPort, pDataBuffer, iDataSize)) {
                            break;
                        }
                        SystemClock.sleep(10);
                    }
                }
            }
        }
    }
    /******************************** 通用回调 ****************************************/


    /**
     * 海康威视sdk部分
     */

    private int m_iLogID = -1;
    /**
     * A handle of -1 means no playback is open; playback, stopPlayback and setVideo all branch on
     * it.
     */
    protected int m_iPlaybackID = -1;
    private NET_DVR_DEVICEINFO_V30 m_oNetDvrDeviceInfoV30 = null;
    /**
     * The decoder port is -1 when none is open; it is set by processRealData and cleared by
     * stopPlayback.
     */
    private int m_iPort = -1;
    /**
     * The first channel number reported by the device at login; channel numbers given to setVideo
     * are offset from it.
     */
    private int m_iStartChan = 0;
    private int m_iChanNum = 0;
    protected boolean m_bStopPlayback = false;

    /**
     * The last value read from getPlayedTimeEx, used by getCurrentTime to compute the difference
     * since the previous poll.
     */
    private int mLastPlayedTimeEx;
    /**
     * Position in milliseconds from mStartDate. It is set by seekTo, forward and backward, and
     * advanced by getCurrentTime.
     */
    private long mElapse;
    private long mDuration;
    private Date mStartDate;
    private Date mEndDate;

    /**
     * Logs in only when not already logged in, then installs the exception callback. Exceptions,
     * such as an unparsable port, are caught and logged, which leaves m_iLogID unchanged.
     */
    protected void login(String ipAdress, String mPort, String mUser, String mPassword) {
        try {
            if (m_iLogID < 0) {
                // 登录注册设备
                m_iLogID = loginDevice(ipAdress, mPort, mUser, mPassword);
                if (m_iLogID < 0) {
                    Log.e(TAG, "This device logins failed!");
                    return;
                }
                L.i(TAG, "m_iLogID=" + m_iLogID);
                // 设置异常消息回调函数
                ExceptionCallBack oexceptionCbf = getExceptiongCbf();
                if (!HCNetSDK.getInstance().NET_DVR_SetExceptionCallBack(oexceptionCbf)) {
                    Log.e(TAG, "NET_DVR_SetExceptionCallBack is failed!");
                    return;
                }
                Log.i(TAG, "Login sucess *******************************************************");
            }
        } catch (Exception err) {
            Log.e(TAG, "error: " + err.toString());
        }
    }

    private int loginNormalDevice(String ipAdress, String mPort, String mUser, String mPassword) {
        // 注册
        m_oNetDvrDeviceInfoV30 = new NET_DVR_DEVICEINFO_V30();
        // The port string goes through Integer.parseInt, so non-numeric text throws, and login
        // catches it.
        int iLogID = HCNetSDK.getInstance().NET_DVR_Login_V30(ipAdress, Integer.parseInt(mPort), mUser, mPassword,
                m_oNetDvrDeviceInfoV30);
        if (iLogID < 0) {
            Log.e(TAG, "NET_DVR_Login is failed!" + "Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return -1;
        }
        // Analog channels are used when the device has any; otherwise the first digital (IP)
        // channel is used with a count of 1. When neither exists, the earlier values stay as they
        // were.
        if (m_oNetDvrDeviceInfoV30.byChanNum > 0) {
            m_iStartChan = m_oNetDvrDeviceInfoV30.byStartChan;
            m_iChanNum = m_oNetDvrDeviceInfoV30.byChanNum;
        } else if (m_oNetDvrDeviceInfoV30.byIPChanNum > 0) {
            m_iStartChan = m_oNetDvrDeviceInfoV30.byStartDChan;
            m_iChanNum = 1;
        }

        Log.i(TAG, "NET_DVR_Login is Successful!");
        return iLogID;

    }

    // 登陆
    private int loginDevice(String ipAdress, String mPort, String mUser, String mPassword) {
        int iLogID = loginNormalDevice(ipAdress, mPort, mUser, mPassword);
        return iLogID;
    }

    /**
     * 注销
     */
    protected boolean logout() {
        try {
            if (m_iLogID >= 0) {
                // 注销
                if (!HCNetSDK.getInstance().NET_DVR_Logout_V30(m_iLogID)) {
                    Log.e(TAG, " NET_DVR_Logout is failed!" + "Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
                    return false;
                }
                m_iLogID = -1;
            }
            return true;
        } catch (Exception err) {
            Log.e(TAG, "error: " + err.toString());
            return false;
        }
    }

    /**
     * 获取监控参数并配置
     */
    private void paramCfg(int iUserID) {
        // Reads the compression settings for the first channel, sets the network stream resolution
        // field, and writes them back, logging each step's result.
        if (iUserID < 0) {
            Log.e(TAG, "iUserID < 0");
            return;
        }

        //get config
        NET_DVR_COMPRESSIONCFG_V30 struCompress = new NET_DVR_COMPRESSIONCFG_V30();
        if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(iUserID, HCNetSDK.NET_DVR_GET_COMPRESSCFG_V30,
                m_iStartChan, struCompress)) {
            Log.e(TAG,
                    "NET_DVR_GET_COMPRESSCFG_V30 failed with error code:"
                            + HCNetSDK.getInstance().NET_DVR_GetLastError());
        } else {
            Log.i(TAG, "NET_DVR_GET_COMPRESSCFG_V30 succ");
        }

        //set config
        struCompress.struNetPara.byResolution = 0x1;
        if (!HCNetSDK.getInstance().NET_DVR_SetDVRConfig(iUserID, HCNetSDK.NET_DVR_SET_COMPRESSCFG_V30,
                m_iStartChan, struCompress)) {
            Log.e(TAG,
                    "NET_DVR_SET_COMPRESSCFG_V30 failed with error code:"
                            + HCNetSDK.getInstance().NET_DVR_GetLastError());
        } else {
            Log.i(TAG, "NET_DVR_SET_COMPRESSCFG_V30 succ");
        }

    }

    /******************************** 异常回调*************************************/
    // 异常消息回调
    private ExceptionCallBack getExceptiongCbf() {
        ExceptionCallBack oExceptionCbf = new ExceptionCallBack() {
            @Override
            public void fExceptionCallBack(int iType, int iUserID, int iHandle) {
                // Device exceptions are only logged with their type; playback state is not changed
                // here.
                L.i(TAG, "recv exception, type:" + iType);
            }
        };
        return oExceptionCbf;
    }

    /*********************************** 释放资源 ****************************************/

    public void Cleanup() {
        HCNetSDK.getInstance().NET_DVR_Cleanup();
    }

    /**
     * Bridges the control view's player interface to this activity's playback methods and state.
     */
    protected PlayerControlView.Callback mNvrControlCallback = new PlayerControlView.Callback() {
        @Override
        public void initPlayer() {
            if (initSdk()) {
                _initPlayer();
            } else {
                // If SDK initialisation fails, a message is shown and the activity finishes, which
                // runs closeVideo.
                T.show("播放组件初始化失败");
                NvrPlayerActivity.this.finish();
            }
        }

        @Override
        public void start(int startTime) {
            // A start time of 0 plays from the beginning; any other value is handed to seekTo as a
            // millisecond offset.
            if (startTime == 0) {
                NvrPlayerActivity.this.playback();
            } else {
                this.seekTo(startTime);
            }
            if (mPlayerControl.isOpenStatisticalStayDuration) {
                mPlayerControl.initTotalTimer();
            }
        }

        @Override
        public void seekTo(int position) {
            NvrPlayerActivity.this.seekTo(position);
        }

        @Override
        public void pause() {
            NvrPlayerActivity.this.pausePlayback();
        }

        @Override
        public void resume() {
            NvrPlayerActivity.this.restartPlayback();
        }

        @Override
        public void stop() {
            NvrPlayerActivity.this.stopPlayback();
            mPlayerControl.destroyTotalTimer();
        }

        @Override
        public boolean isPlaying() {
            return mPlaying;
        }

        @Override
        public int getCurrentTime() {
            // The played time restarts whenever a new decoder port opens, so each poll adds only
            // the increase. For example, a last value of 3000 and a new value of 4000 adds 1000.
            // If the value drops, as with 500 after a seek, the whole 500 is added.
            int playedTimeEx = mNvrPlayer.getPlayedTimeEx(m_iPort);
            int offsetTime = playedTimeEx - mLastPlayedTimeEx;
            if (offsetTime >= 0) {
                mElapse += offsetTime;
            } else {
                mElapse += playedTimeEx;
            }
            mLastPlayedTimeEx = playedTimeEx;

            return (int) mElapse;
        }

        @Override
        public int getDuration() {
            // The range length from setVideo in milliseconds, cast to int.
            return (int) mDuration;
        }

        @Override
        public void release() {
            // Releasing the player ends the whole recorder session, not just the current playback.
            NvrPlayerActivity.this.closeVideo();
        }

        @Override
        public int getBufferPercentage() {
            return 0;
        }

        @Override
        public int getVideoHeight() {
            return 0;
        }

        @Override
        public int getVideoWidth() {
            return 0;
        }
    };
}
