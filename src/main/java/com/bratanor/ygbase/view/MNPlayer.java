/*
 * Embeds a native playerView in this control view and connects the two: _initView adds the player
 * to the video box and installs a Callback that passes the base class's play, seek, pause, resume
 * and query calls on to it. _initPlayer registers a status listener. For each status code it runs
 * the stay-duration timer, logs, and may record the video size. It also maps the code to loading
 * or notice UI through _switchStatus, stores it in mStatus and forwards it to any external
 * listener. setVideoPath must supply a non-empty URL before start does anything; without one, an
 * optional "video generating" placeholder is shown. onPause sets a background flag, so the next
 * resume restarts from mCurPosition instead of resuming in place.
 */
package com.bratanor.ygbase.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenex.pangu.player.bean.MNPlayerConstants;
import com.bratanor.edusunlib.R;
import com.bratanor.util.L;

import nativeInterface.playerView;

public class MNPlayer extends PlayerControlView implements View.OnClickListener {
    /**
     * Set by setVideoPath; only status 24 reads it, choosing a plain bad-network notice for live
     * streams over a transcoding notice with reload.
     */
    private boolean mLive;
    private boolean mShowVideoGenerating;
    private ImageView mIvVideoGenerating;
    private TextView mTvVideoGeneratingDesc;
    private String mVideoGeneratingDesc;

    /**
     * Last status code received by the listener; pause sets it to 0 and an in-place resume sets it
     * to 54.
     */
    private int mStatus;
    public playerView mPlayerView;
    /**
     * Optional outside listener that receives every status after this class has updated its own UI
     * and timers.
     */
    private playerView.NetPlayListener mPlayListener;
    private String mUrl;
    /**
     * Set in onPause and cleared by the next resume, so only the first resume after a pause
     * restarts the stream.
     */
    private boolean mBackground;


    public MNPlayer(Context context) {
        this(context, null);
    }

    public MNPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void _initView(Context context) {
        super._initView(context);
        // The view is inserted at index 0 of mFlVideoBox, so children already in the box draw
        // above the video.
        mPlayerView = new playerView(context);
        mPlayerView.setPlayerType(MNPlayerConstants.PlayerType.Player_DRARANO);
        mFlVideoBox.addView(mPlayerView, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Every control action of the base class goes through this Callback, which delegates to
        // mPlayerView and reads the sizes captured on status 51.
        setCallback(new Callback() {
            @Override
            public void initPlayer() {
                _initPlayer();
            }

            @Override
            public int getVideoWidth() {
                return mVideoWidth;
            }

            @Override
            public int getVideoHeight() {
                return mVideoHeight;
            }

            @Override
            public void start(int curPosition) {
                // Always plays the URL stored by setVideoPath, starting at the given position.
                mPlayerView.start(mUrl, curPosition, 1024);
            }

            @Override
            public void seekTo(int pos) {
                mPlayerView.seekTo(pos);
            }

            @Override
            public void pause() {
                mPlayerView.pause();
                mStatus = 0;
            }

            @Override
            public void resume() {
                // After onPause the stream is started again at mCurPosition through start() rather
                // than resumed; the flag is cleared either way.
                if (mBackground) {
                    start(mCurPosition);
                } else {
                    mPlayerView.resume();
                    mStatus = 54;
                }
                mBackground = false;
            }

            @Override
            public void stop() {
                mPlayerView.stop();
            }

            @Override
            public boolean isPlaying() {
                return mPlayerView.isPlaying();
            }

            @Override
            public int getCurrentTime() {
                return mPlayerView.getCurrentTime();
            }

            @Override
            public int getDuration() {
                return mPlayerView.getDuration();
            }

            @Override
            public int getBufferPercentage() {
                return mPlayerView.getBufferPercentage();
            }

            @Override
            public void release() {
                mPlayerView.release(true);
            }
        });
        // Looked up only after super._initView, so showVideoGenerating and setVideoPath depend on
        // _initView having run first.
        mIvVideoGenerating = (ImageView) findViewById(R.id.iv_video_generating);
        mTvVideoGeneratingDesc = (TextView) findViewById(R.id.tv_video_generating_desc);
    }

    private void _initPlayer() {
        mPlayerView.setPlayListener(new playerView.NetPlayListener() {

            @Override
            public void onPlay(int status) {
                //只在即将播放或播放中时统计停留时长
                if (status != 53 && status != 54) {
                    destroyTotalTimer();
                } else if (isOpenStatisticalStayDuration) {
                    initTotalTimer();
                }

                // Most codes both log and update the UI; 52 and 27 only log, and 51 only captures
                // the video size.
                switch (status) {
                    case 21:
                        L.w(TAG, "----正在连接服务器----");
                        _switchStatus(status);
                        break;
                    case 56:
                        L.w(TAG, "----直播缓冲中----");
                        _switchStatus(status);
                        break;
                    case 52:
                        L.w(TAG, "----开始缓冲数据----");
                        break;
                    case 53:
                        L.w(TAG, "----即将开始播放----");
                        _switchStatus(status);
                        break;
                    // 54 is the playing state from the comment above; it is not logged, since it
                    // may arrive often.
                    case 54:
                        _switchStatus(status);
                        break;
                    case 55:
                        L.w(TAG, "----播放完成----");
                        _switchStatus(status);
                        break;
                    case 1:
                        L.w(TAG, "----内存不足----");
                        _switchStatus(status);
                        break;
                    case 24:
                        L.w(TAG, "----无播放对象----");
                        _switchStatus(status);
                        break;
                    case 22:
                        L.w(TAG, "----网络错误----");
                        _switchStatus(status);
                        break;
                    case 25:
                        L.w(TAG, "----网络超时----");
                        _switchStatus(status);
                        break;
                    case 27:
                        L.w(TAG, "----发生丢帧----");
                        break;
                    case 51:
                        L.w(TAG, "----媒体信息通知消息----");
                        // These sizes feed the Callback's getVideoWidth and getVideoHeight.
                        mVideoWidth = mPlayerView.nativeGetVideoWidth();
                        mVideoHeight = mPlayerView.nativeGetVideoHeight();
                        break;
                    case 23:
                        L.w(TAG, "----媒体格式错误----");
                        _switchStatus(status);
                        break;
                    case 2:
                        L.w(TAG, "----无法处理播放地址----");
                        _switchStatus(status);
                        break;
                }
                // Stored after the UI update, so the outside listener always sees this view
                // already switched to the new status.
                mStatus = status;
                if (null != mPlayListener)
                    mPlayListener.onPlay(status);
            }
        });
        mPlayerView.setScaleType(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        mBackground = true;
    }

    /**
     * Returns this for chaining; setShowVideoGenerating must be called beforehand, because the
     * placeholder's visibility is decided only here.
     */
    public MNPlayer setVideoPath(String url, boolean live) {
        mUrl = url;
        mLive = live;
        noticeReady();
        showVideoGenerating();
        return this;
    }

    private void showVideoGenerating() {
        // The placeholder shows only when the feature is on and the URL is null or empty. The
        // description replaces the layout's text only when it is non-empty.
        if (!mShowVideoGenerating || !TextUtils.isEmpty(mUrl)) {
            mTvVideoGeneratingDesc.setVisibility(GONE);
            mIvVideoGenerating.setVisibility(GONE);
        } else {
            mTvVideoGeneratingDesc.setVisibility(VISIBLE);

            if (!TextUtils.isEmpty(mVideoGeneratingDesc)) {
                mTvVideoGeneratingDesc.setText(mVideoGeneratingDesc);
            }
            mIvVideoGenerating.setVisibility(VISIBLE);
        }
    }

    @Override
    public void start() {
        // With no URL the call is dropped, so Callback.start is never reached with an empty URL.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
        // With the placeholder on and no URL, the thumbnail and both play buttons stay hidden
        // after stop, leaving the placeholder uncovered.
        if (mShowVideoGenerating) {
            if (TextUtils.isEmpty(mUrl)) {
                mPlayerThumb.setVisibility(GONE);
                mIvPlay.setVisibility(GONE);
                mIvPlayCircle.setVisibility(GONE);
            }
        }
    }

    /**
     * Unlike the Callback, this and the two getters below query mPlayerView directly.
     */
    public boolean isPlaying() {
        return mPlayerView.isPlaying();
    }

    public int getDuration() {
        return mPlayerView.getDuration();
    }

    public int getCurPosition() {
        int curPosition = mPlayerView.getCurrentTime();
        return curPosition;
    }

    /**
     * 根据播放状态更新界面
     */
    private void _switchStatus(int status) {
        Log.i(TAG, "status " + status);
        // Only codes passed in by the listener reach here; codes without a case leave the UI
        // unchanged.
        switch (status) {
            // 21 (connecting): spinner on, danmaku paused.
            case 21:
                showLoading(true);
                _pauseDanmaku();
                break;
            case 52:
                noticeStartBuffer();
                break;
            case 55: //播放完成
                noticePlayFinish();
                break;
            case 54:
                noticeStartPlay();
                break;
            case 22: //网络错误
                _pauseDanmaku();
                showLoading(false);
                // The reload listener captures the position read at the moment of the error, so
                // reload resumes from there.
                showNotice(getContext().getString(R.string.bad_net), getContext().getString(R.string.reload),
                        new ReloadOnClickListener(getCurPosition()));
                break;
            case 1:  //内存不够
            case 2:  //无法处理播放地址
            case 25: //网络超时
            case 23: //媒体不支持(或格式不支持)
                _pauseDanmaku();
                showLoading(false);
                // The message embeds the raw code; a timeout, for example, shows load_fail with
                // 25.
                showNotice(getContext().getString(R.string.err_code_is,
                        getContext().getString(R.string.load_fail), status), getContext().getString(R.string
                                .reload),
                        new ReloadOnClickListener(getCurPosition()));
                break;
            case 24:              //无播放对象
                _pauseDanmaku();
                showLoading(false);
                // Live streams get no reload button for 24; on-demand videos get the transcoding
                // message with reload.
                if (mLive) {
                    showNotice(getContext().getString(R.string.bad_net));
                } else {
                    showNotice(getContext().getString(R.string.load_transcoding), getContext().getString(R.string
                            .reload),
                            new ReloadOnClickListener(getCurPosition()));
                }
                break;
        }
    }

    /**
     * 设置播放器类型
     *
     * @param isDrarano true，盟诺播放器<br/>
     *                   false，安卓播放器
     */
    public void setPlayerType(boolean isDrarano) {
        // On API 22 (LOLLIPOP_MR1) and below, the argument is ignored and DRARANO is always used.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            mPlayerView.setPlayerType(MNPlayerConstants.PlayerType.Player_DRARANO);
        } else {
            mPlayerView.setPlayerType(isDrarano ? MNPlayerConstants.PlayerType.Player_DRARANO
                    : MNPlayerConstants.PlayerType.Player_TEXTURE);
        }
    }

    public void setPlayListener(playerView.NetPlayListener playListener) {
        // Replaces any earlier listener; null disables forwarding.
        mPlayListener = playListener;
    }

    public void setShowVideoGenerating(boolean showVideoGenerating, String videoGeneratingDesc) {
        // Only stored here; the placeholder changes on the next setVideoPath call.
        mShowVideoGenerating = showVideoGenerating;
        mVideoGeneratingDesc = videoGeneratingDesc;
    }
}
