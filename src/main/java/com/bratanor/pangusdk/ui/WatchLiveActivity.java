/*
 * Plays a live stream in a full-screen playerView and tells subclasses once when playback ends or
 * cannot start. onCreate reads the address and name from the Intent and hooks the player's state
 * callback. startPlayLive either plays a value containing "://" directly, or treats the value as a
 * room id and first asks an MNTimeShiftPlayer for the play address. Every stop path goes through
 * notifyLiveStop, whose mLiveStopped flag lets onLiveStop fire at most once per startPlayLive call
 * and never while finishing. The lifecycle methods pause, resume and release the player, and
 * onDestroy also releases the time-shift helper.
 */
package com.bratanor.pangusdk.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.bratanor.xst.R;
import com.seldenex.pangu.player.listener.IMNOnGetLiveInfoListener;
import com.seldenex.pangu.player.utils.MNTimeShiftPlayer;

import nativeInterface.playerView;

/**
 * 观看手机直播界面：全屏播放器（playerView），上层 fl_container 放子类的Fragment。
 * Intent 中 "live_url" 为直播地址（带协议头的播放地址，或直播间id）、"live_name" 为直播名称。
 * 子类在 onCreate 之后调用 startPlayLive 开始播放；直播结束或取不到直播时回调 onLiveStop
 */
public class WatchLiveActivity extends FragmentActivity {

    private static final String TAG = "WatchLiveActivity";

    protected playerView mPlayerView;

    protected String mLiveUrl;

    protected String mLiveName;

    /**
     * 直播地址为直播间id时，用来获取直播间的播放地址
     */
    private MNTimeShiftPlayer mTimeShiftPlayer;

    /**
     * 是否已通知过直播停止（只通知一次）
     */
    private boolean mLiveStopped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_watch_live);
        mPlayerView = (playerView) findViewById(R.id.player_view);
        // Either extra may be null; startPlayLive handles a missing address, while mLiveName is
        // only stored.
        mLiveUrl = getIntent().getStringExtra("live_url");
        mLiveName = getIntent().getStringExtra("live_name");
        mPlayerView.setPlayListener(new playerView.NetPlayListener() {
            @Override
            public void onPlay(int playstate) {
                // Only the listed states count as the live stream ending; every other state is
                // ignored here.
                switch (playstate) {
                    // 播放完成：推流端已结束直播
                    case 55:
                    // 无播放对象、内存不足、没有数据处理器、数据格式错误、网络超时
                    case 24:
                    case 1:
                    case 2:
                    case 23:
                    case 25:
                        notifyLiveStop();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 开始播放直播：带协议头的地址直接播放，否则作为直播间id先向直播服务获取播放地址
     */
    protected void startPlayLive() {
        // Reset so a new attempt can report a stop again after an earlier one.
        mLiveStopped = false;
        if (TextUtils.isEmpty(mLiveUrl)) {
            Log.e(TAG, "startPlayLive: live_url is empty");
            notifyLiveStop();
            return;
        }
        if (mLiveUrl.contains("://")) {
            mPlayerView.start(mLiveUrl, 0);
            return;
        }
        // Created once and reused across calls; onDestroy releases it and nulls the field.
        if (mTimeShiftPlayer == null) {
            mTimeShiftPlayer = new MNTimeShiftPlayer(this);
        }
        // On success the play address is read back from the helper; on failure the attempt ends
        // with a stop notice.
        mTimeShiftPlayer.getTimeShiftInfoWithLiveID(mLiveUrl, new IMNOnGetLiveInfoListener() {
            @Override
            public void onGetLiveInfoSuc(long beginTime) {
                // The field is checked for null because onDestroy nulls it. A missing or empty
                // address, or an activity that is finishing, gives a stop notice instead of
                // playback.
                String playUrl = mTimeShiftPlayer != null ? mTimeShiftPlayer.getLiveUrl() : null;
                if (TextUtils.isEmpty(playUrl) || isFinishing()) {
                    notifyLiveStop();
                    return;
                }
                mPlayerView.start(playUrl, 0);
            }

            @Override
            public void onGetLiveInfoFail(String step, String errorCode, String errorMsg) {
                Log.e(TAG, "onGetLiveInfoFail step=" + step + ",code=" + errorCode + ",msg=" + errorMsg);
                notifyLiveStop();
            }
        });
    }

    /**
     * 直播停止（推流端结束、播放出错或取不到直播），子类在此提示用户
     */
    protected void onLiveStop() {
    }

    private void notifyLiveStop() {
        // Once per start attempt: a second error, or a callback that arrives after finish(), is
        // dropped.
        if (mLiveStopped || isFinishing()) {
            return;
        }
        mLiveStopped = true;
        onLiveStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a player that reports itself paused is resumed, so a player that never started is
        // left alone.
        if (mPlayerView != null && mPlayerView.isPaused()) {
            mPlayerView.resume();
        }
    }

    @Override
    protected void onPause() {
        // An idle player, one not yet started, is not paused.
        if (mPlayerView != null && mPlayerView.getCurPlayerState() != playerView.STATE_IDLE) {
            mPlayerView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The helper field is nulled after release, so a lookup result arriving later finds no
        // address and goes to notifyLiveStop. That call then returns early because the activity is
        // finishing.
        if (mPlayerView != null) {
            mPlayerView.release(true);
        }
        if (mTimeShiftPlayer != null) {
            mTimeShiftPlayer.releaseTimeShift();
            mTimeShiftPlayer = null;
        }
        super.onDestroy();
    }
}
