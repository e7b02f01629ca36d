/*
 * Plays a class replay through one player control that switches between a URL stream and a list of
 * NVR channels. mIndex is the current source: positions below mMNCount use the URL player and the
 * rest map into mLiveInfoList. The callback installed in initViews sends each playback call to
 * whichever underlying callback mIndex selects. The channel button advances mIndex and play wraps
 * it back to 0. onDestroy reports the viewing duration.
 */
package com.bratanor.xst.activity.classreplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.SurfaceView;
import android.view.View;

import com.bratanor.util.ListUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.NvrPlayerActivity;
import com.bratanor.xst.model.ClsReplayVo;
import com.bratanor.xst.model.NvrInfoVo;
import com.bratanor.xst.model.request.StatisticsRequest;
import com.bratanor.xst.service.StatisticalJobService;
import com.bratanor.ygbase.view.MNPlayer;
import com.bratanor.ygbase.view.PlayerControlView;

public class ClsReplayMNNvrPlayerActivity extends NvrPlayerActivity {
    private static final String EXTRA_CLS_REPLAY = "name_key";
    private static final String EXTRA_SCH_ID = "name_key_2";
    private ClsReplayVo mClsReplay;
    private String mSchId;
    private PlayerControlView.Callback mMNControlCallback;
    /**
     * 1 when a replay URL exists, else 0; mNvrCount counts the NVR channels left after filtering.
     */
    private int mMNCount;
    private int mNvrCount;
    private int mIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showContent();

        // If the base activity's SDK setup failed, nothing is read or played.
        if (!mInitSdk) {
            return;
        }
        mClsReplay = getIntent().getParcelableExtra(EXTRA_CLS_REPLAY);
        mSchId = getIntent().getStringExtra(EXTRA_SCH_ID);

        if (mClsReplay == null) {
            return;
        }

        // A non-empty URL counts as source 0.
        if (!StringUtil.isEmpty(mClsReplay.getUrl())) {
            mMNCount++;

            //有回放地址时，去掉第一个通道类型为1的监控
            if (mMNCount > 0 && !ListUtils.isEmpty(mClsReplay.mLiveInfoList)) {
                // Only the first channel of type 1 is removed; the break also ends the for-each
                // right after the removal, before the iterator is used again.
                for (NvrInfoVo vo : mClsReplay.mLiveInfoList) {
                    if (vo.mChannelType == 1) {
                        mClsReplay.mLiveInfoList.remove(vo);
                        break;
                    }
                }
            }
        }
        if (!ListUtils.isEmpty(mClsReplay.mLiveInfoList)) {
            // Example: a URL plus three channels with one of type 1 gives mMNCount 1 and mNvrCount
            // 2, so sources 0 to 2.
            mNvrCount = mClsReplay.mLiveInfoList.size();
        }
        if (mMNCount == 0 && mNvrCount == 0) {
            return;
        }

        // Playback starts at source 0 from position 0, 250 ms later on the activity's handler.
        mSafeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                play(0);
            }
        }, 250);
    }

    @Override
    protected void onDestroy() {
        if (mClsReplay != null) {
            // Stay duration, school id and class id are sent to the statistics service only when a
            // replay was received.
            StatisticalJobService.startService(this, StatisticalJobService.STATISTICAL_CLS_REPLAY,
                    new StatisticsRequest(1, mPlayerControl.getStatisticalStayDuration(), mSchId, Integer.parseInt(mClsReplay.getClsId())));
        }
        super.onDestroy();
    }

    public static void start(Fragment fmt, ClsReplayVo classReplayVo, String schId) {
        Intent intent = new Intent(fmt.getActivity(), ClsReplayMNNvrPlayerActivity.class);
        intent.putExtra(EXTRA_CLS_REPLAY, classReplayVo);
        intent.putExtra(EXTRA_SCH_ID, schId);
        fmt.startActivity(intent);
    }

    public static void startForResult(Activity act, ClsReplayVo classReplayVo, String schId, int requestCode) {
        Intent intent = new Intent(act, ClsReplayMNNvrPlayerActivity.class);
        intent.putExtra(EXTRA_CLS_REPLAY, classReplayVo);
        intent.putExtra(EXTRA_SCH_ID, schId);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initViews() {
        // The NVR surface is moved to child index 0 of the player so it is drawn behind the
        // player's other children.
        mPlayerControl = (MNPlayer) findViewById(R.id.mn_player);
        mNvrSv = (SurfaceView) findViewById(R.id.sv_nvr);
        mPlayerControl.removeView(mNvrSv);
        mPlayerControl.addView(mNvrSv, 0);
        mPlayerControl.alwaysFullScreen();/* 无需导航条 */
        mPlayerControl.enableFullscreenBtn(false);//无需全屏按钮

        // The player's own callback is kept so the wrapper can delegate URL playback to it.
        mMNControlCallback = mPlayerControl.getCallback();
        mPlayerControl.setCallback(new PlayerControlView.Callback() {
            @Override
            public void initPlayer() {
                // Setup and release go to both players; the other calls go only to the active one.
                mMNControlCallback.initPlayer();
                mNvrControlCallback.initPlayer();
            }

            @Override
            public int getVideoWidth() {
                if (mIndex < mMNCount) {
                    return mMNControlCallback.getVideoWidth();
                }
                return mNvrControlCallback.getVideoWidth();
            }

            @Override
            public int getVideoHeight() {
                if (mIndex < mMNCount) {
                    return mMNControlCallback.getVideoHeight();
                }
                return mNvrControlCallback.getVideoHeight();
            }

            @Override
            public void start(int msec) {
                if (mIndex < mMNCount) {
                    mMNControlCallback.start(msec);
                    return;
                }
                mNvrControlCallback.start(msec);
            }

            @Override
            public void seekTo(int msec) {
                if (mIndex < mMNCount) {
                    mMNControlCallback.seekTo(msec);
                    return;
                }
                mNvrControlCallback.seekTo(msec);
            }

            @Override
            public void pause() {
                if (mIndex < mMNCount) {
                    mMNControlCallback.pause();
                    return;
                }
                mNvrControlCallback.pause();
            }

            @Override
            public void resume() {
                if (mIndex < mMNCount) {
                    mMNControlCallback.resume();
                    return;
                }
                mNvrControlCallback.resume();
            }

            @Override
            public void stop() {
                if (mIndex < mMNCount) {
                    mMNControlCallback.stop();
                    return;
                }
                mNvrControlCallback.stop();
            }

            @Override
            public boolean isPlaying() {
                if (mIndex < mMNCount) {
                    return mMNControlCallback.isPlaying();
                }
                return mNvrControlCallback.isPlaying();
            }

            @Override
            public int getCurrentTime() {
                if (mIndex < mMNCount) {
                    return mMNControlCallback.getCurrentTime();
                }
                return mNvrControlCallback.getCurrentTime();
            }

            @Override
            public int getDuration() {
                if (mIndex < mMNCount) {
                    return mMNControlCallback.getDuration();
                }
                return mNvrControlCallback.getDuration();
            }

            @Override
            public int getBufferPercentage() {
                if (mIndex < mMNCount) {
                    return mMNControlCallback.getBufferPercentage();
                }
                return mNvrControlCallback.getBufferPercentage();
            }

            @Override
            public void release() {
                mMNControlCallback.release();
                mNvrControlCallback.release();
            }
        });

        mPlayerControl.setLiveBarListener(new PlayerControlView.LiveBarListener() {
            public void onChannel() {
                // The position is read before stopping so the next source starts at the same time
                // offset.
                int position = mPlayerControl.getCallback().getCurrentTime();
                mPlayerControl.stop();

                // Logs out of the current NVR session before switching sources.
                logout();
                mPlayerControl.showLoading(true);

                // Example: with 3 sources, index 2 becomes 3 and play wraps it to 0.
                mIndex++;
                play(position);
                return;
            }

            // Quality changes are ignored.
            public void onQuality(int index) {

            }
        });

        mPlayerControl.init();
        mPlayerControl.setStatisticalStayDurationState(true);
    }

    private void play(int position) {
        if (mIndex == mMNCount + mNvrCount) {
            mIndex = 0;
        }
        // Only the view of the active source is shown.
        if (mIndex < mMNCount) {
            ((MNPlayer) mPlayerControl).mPlayerView.setVisibility(View.VISIBLE);
            mNvrSv.setVisibility(View.GONE);
            playMN(position);
        } else {
            ((MNPlayer) mPlayerControl).mPlayerView.setVisibility(View.GONE);
            mNvrSv.setVisibility(View.VISIBLE);
            playNvr(position);
        }
    }

    private void playMN(int position) {
        ((MNPlayer) mPlayerControl).setVideoPath(mClsReplay.getUrl(), false);
        mPlayerControl.start(position);
    }

    private void playNvr(int position) {
        // Example: mMNCount 1 and mIndex 2 select list item 1.
        NvrInfoVo vo = mClsReplay.mLiveInfoList.get(mIndex - mMNCount);
        login(vo.getWanIp(),
                vo.getWanPort(),
                vo.getLoginId(),
                vo.getLoginPwd());
        // The NVR replays the replay's start-to-end window on the channel number parsed from the
        // channel info.
        setVideo(mClsReplay.getStartTime(), mClsReplay.getEndTime(), Integer.parseInt(vo.getChannelNo()));
        mPlayerControl.start(position);
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_cls_replay_mn_nvr_player;
    }
}
