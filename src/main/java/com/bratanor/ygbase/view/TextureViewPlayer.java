/*
 * Plays one looping video URL with MediaPlayer onto a TextureView placed at the back of the base
 * view's video box. start resets the player, sets the data source and prepares it asynchronously.
 * onPrepared then records duration and size, fits the view to the screen and starts the base
 * player UI. If no surface exists yet, start sets a flag, and onSurfaceTextureAvailable calls it
 * again once the surface is ready. The Callback from genCallback lets the base class drive the
 * player; its initPlayer creates the MediaPlayer that start and the surface callback use without
 * null checks.
 */
package com.bratanor.ygbase.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bratanor.util.DateUtil;
import com.bratanor.util.L;
import com.bratanor.util.StringUtil;
import com.bratanor.util.WindowUtil;

import java.io.IOException;

public class TextureViewPlayer extends PlayerControlView implements View.OnClickListener, TextureView.SurfaceTextureListener {

    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private TextureView mTextureView;
    private boolean mDelayStart = false;
    private Callback mPcvCallback;
    private String mUrl;
    private long mVideoDuration;

    public TextureViewPlayer(Context context) {
        this(context, null);
    }

    public TextureViewPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void _initView(Context context) {
        super._initView(context);

        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Index 0 puts the video below the other children of the box, so controls added by the
        // base class draw on top.
        mFlVideoBox.addView(mTextureView, 0, params);

        setCallback(genCallback());
    }

    /**
     * 初始化MediaPlayer对象。播放之前便可以初始化
     */
    private void initMediaPlayer() {
        // 创建MediaPlayer
        mMediaPlayer = new MediaPlayer();
        // 设置prepare监听
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Reached after prepareAsync in start; the duration in milliseconds is kept for
                // getDuration, and the video size feeds resize.
                mVideoDuration = mMediaPlayer.getDuration();
                L.d(TAG, "onPrepared  Duration:" + DateUtil.lengthTime(mVideoDuration));
                mVideoWidth = mMediaPlayer.getVideoWidth();
                mVideoHeight = mMediaPlayer.getVideoHeight();
                L.d(TAG, "onPrepared  VideoWidth:" + mMediaPlayer.getVideoWidth() + ", VideoHeight:" + mMediaPlayer.getVideoHeight());

                // 调节大小
                resize();

                // Calls the base class start rather than this class's start, which would reset and
                // prepare the player again.
                TextureViewPlayer.super.start();
                noticeStartPlay();
            }
        });
        // 设置是否循环播放
        mMediaPlayer.setLooping(true);
        // 设置视频画面尺寸变化监听
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                L.d(TAG, "onVideoSizeChanged  width:" + width + " height:" + height);
            }
        });
    }

    private void releaseMediaPlayer() {
        // The null check and nulling make repeated calls harmless.
        if (mMediaPlayer != null) {
            L.d(TAG, "releaseMediaPlayer");
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void resize() {
        // Skipped until a nonzero video size is known. Example: a 1080x1920 screen and a 1280x720
        // video give hRatio 0.84375 and vRatio 2.667, so width is MATCH_PARENT and height is 720 *
        // 0.84375 = 607.
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            float screenWidth = WindowUtil.getScreenWidth(getContext());
            float screenHeight = WindowUtil.getScreenHeight(getContext());
            float hRatio = screenWidth / mVideoWidth;
            float vRatio = screenHeight / mVideoHeight;

            ViewGroup.LayoutParams params = mTextureView.getLayoutParams();
            if (hRatio > vRatio) {
                params.width = (int) (mVideoWidth * vRatio);
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (hRatio < vRatio) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = (int) (mVideoHeight * hRatio);
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            mTextureView.setLayoutParams(params);
            mTextureView.requestLayout();
        }
    }

    public TextureViewPlayer setVideoPath(String url) {
        // Only stores the URL; nothing plays until start.
        mUrl = url;
        return this;
    }

    @Override
    public void start() {
        if (StringUtil.isEmpty(mUrl)) {
            return;
        }
        // Without a surface, the request is remembered and retried from onSurfaceTextureAvailable.
        if (mSurface == null) {
            mDelayStart = true;
            return;
        }
        try {
            // setDataSource is accepted only in MediaPlayer's idle state, so the player is reset
            // first and its surface and looping are set again. Errors are caught below and shown
            // as a notice.
            mMediaPlayer.reset();
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setDataSource(mUrl);
            mMediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException | IOException | IllegalStateException e) {
            L.e(TAG, "start", e);
            showNotice("加载视频，出现错误！");
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    public long getDuration() {
        // Value captured in onPrepared; 0 before the first prepare.
        return mVideoDuration;
    }

    public int getCurPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        L.d(TAG, "onSurfaceTextureAvailable..." + "width=" + width + ", height=" + height);
        // The Surface is attached to the player at once, and start uses it again after each reset.
        mSurface = new Surface(surface);
        mMediaPlayer.setSurface(mSurface);

        if (mDelayStart) {
            mDelayStart = false;
            start();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        L.d(TAG, "onSurfaceTextureSizeChanged..." + "width=" + width + ", height=" + height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        L.d(TAG, "onSurfaceTextureDestroyed...");
        // Returning true lets the TextureView release its SurfaceTexture, and the base class's
        // onDestroy runs afterwards.
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
        onDestroy();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void configurationChanged(Configuration newConfig) {
        super.configurationChanged(newConfig);
        // Rotation swaps the screen's width and height, so the fit is recomputed.
        resize();
    }

    private Callback genCallback() {
        // Built once and cached, so the base class always gets the same callback instance.
        if (mPcvCallback == null) {
            mPcvCallback = new Callback() {
                @Override
                public void initPlayer() {
                    initMediaPlayer();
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
                public void start(int seekTime) {
                    // seekTime is ignored; playback continues from the current position.
                    mMediaPlayer.start();
                }

                @Override
                public void seekTo(int seekTime) {
                    mMediaPlayer.seekTo(seekTime);
                }

                @Override
                public void pause() {
                    mMediaPlayer.pause();
                }

                @Override
                public void resume() {
                    mMediaPlayer.start();
                }

                @Override
                public void stop() {
                    mMediaPlayer.stop();
                }

                @Override
                public boolean isPlaying() {
                    return mMediaPlayer.isPlaying();
                }

                @Override
                public int getCurrentTime() {
                    return mMediaPlayer.getCurrentPosition();
                }

                @Override
                public int getDuration() {
                    return mMediaPlayer.getDuration();
                }

                @Override
                public void release() {
                    releaseMediaPlayer();
                }

                @Override
                public int getBufferPercentage() {
                    // No buffering progress is reported; this always returns 0.
                    return 0;
                }
            };
        }
        return mPcvCallback;
    }
}
