/*
 * Plays one URL with Android's MediaPlayer onto a TextureView placed behind the inherited video
 * box's other children, and gives the inherited control layer a Callback that turns its play,
 * seek, pause, stop, query and release requests into player calls. play() takes a fast path when
 * the current URL is already prepared. Otherwise it marks a pending start, and preparation begins
 * once both a player and a Surface exist, either at once or from onSurfaceTextureAvailable.
 * onPrepared then seeks and starts. The flags mPrepared, mPreparedUrl and mPendingStart are shared
 * by these paths and are cleared together on error or release.
 */
package com.bratanor.ygbase.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bratanor.util.L;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 简单的视频播放器：系统 MediaPlayer 播放到 TextureView，带播放控制层。
 * 播放在画面准备好（surface 可用）之后才真正开始
 */
public class YGSimpleVideoPlayer extends PlayerControlView implements TextureView.SurfaceTextureListener {

    /**
     * 控制栏上的播放按钮被点击
     */
    public interface BottomBarListener {
        /**
         * @param i 1 开始播放，2 暂停
         */
        void onPress(int i);
    }

    /**
     * Created lazily by initMediaPlayer and set to null by releaseMediaPlayer; most MediaPlayer
     * calls are invalid before preparation, so uses are guarded by mPrepared.
     */
    private MediaPlayer mMediaPlayer;
    private TextureView mTextureView;
    /**
     * Non-null only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed; prepare()
     * must not run without it.
     */
    private Surface mSurface;
    private String mUrl;
    /**
     * 已设置数据源的地址，地址不变时不重新加载
     */
    private String mPreparedUrl;
    /**
     * True only after onPrepared for the current data source; prepare, onError and
     * releaseMediaPlayer set it back to false.
     */
    private boolean mPrepared;
    /**
     * A start was requested before the player was ready; onPrepared consumes it, and stop, errors
     * and release clear it so a late onPrepared does not start playback.
     */
    private boolean mPendingStart;
    private BottomBarListener mBottomBarListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;

    public YGSimpleVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void _initView(Context context) {
        super._initView(context);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Index 0 makes the TextureView the first child, so the FrameLayout draws the other
        // children above the video.
        mFlVideoBox.addView(mTextureView, 0, params);
        // Every method that touches the player checks for a non-null, prepared player, so calls
        // made during preparation are ignored or return 0.
        setCallback(new Callback() {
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
            public void start(int curPosition) {
                play(curPosition);
            }

            @Override
            public void seekTo(int pos) {
                if (mMediaPlayer != null && mPrepared) {
                    mMediaPlayer.seekTo(pos);
                }
            }

            @Override
            public void pause() {
                if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
            }

            @Override
            public void resume() {
                if (mMediaPlayer != null && mPrepared) {
                    mMediaPlayer.start();
                }
            }

            @Override
            public void stop() {
                // Clearing the pending start first means a stop during preparation keeps the later
                // onPrepared from starting playback.
                mPendingStart = false;
                if (mMediaPlayer != null && mPrepared) {
                    // Pause plus seek to 0 keeps the player prepared, so the next play on the same
                    // URL takes the fast path without preparing again.
                    mMediaPlayer.pause();
                    mMediaPlayer.seekTo(0);
                }
            }

            @Override
            public boolean isPlaying() {
                return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
            }

            @Override
            public int getCurrentTime() {
                return mMediaPlayer != null && mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
            }

            @Override
            public int getDuration() {
                return mMediaPlayer != null && mPrepared ? mMediaPlayer.getDuration() : 0;
            }

            @Override
            public int getBufferPercentage() {
                return 0;
            }

            @Override
            public void release() {
                releaseMediaPlayer();
            }
        });
    }

    private void initMediaPlayer() {
        // Returning early leaves an existing instance and its listeners in place.
        if (mMediaPlayer != null) {
            return;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                // Video dimensions are read here because they are only known once preparation has
                // finished.
                mVideoWidth = mp.getVideoWidth();
                mVideoHeight = mp.getVideoHeight();
                if (mPendingStart) {
                    mPendingStart = false;
                    // The deferred path seeks to the inherited mCurPosition, not to the argument
                    // of play(). For example, 15000 seeks to 15000 ms before starting, and 0 or a
                    // negative value starts from the beginning.
                    if (mCurPosition > 0) {
                        mp.seekTo(mCurPosition);
                    }
                    mp.start();
                    noticeStartPlay();
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The control layer is notified before the external completion listener.
                noticePlayFinish();
                if (mOnCompletionListener != null) {
                    // 这里播放的是系统 MediaPlayer，没有对应的 IMediaPlayer 对象
                    mOnCompletionListener.onCompletion(null);
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                L.e(TAG, "onError what=" + what + " extra=" + extra);
                mPrepared = false;
                // Clearing the prepared URL forces the next play() to prepare again instead of
                // taking the fast path.
                mPreparedUrl = null;
                mPendingStart = false;
                showNotice("视频加载失败(" + what + ")");
                // Returning true marks the error as handled, so MediaPlayer does not also report
                // completion.
                return true;
            }
        });
        // A surface that already exists gets no new onSurfaceTextureAvailable, so it is attached
        // here, for example when a player is rebuilt after release.
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // A released MediaPlayer cannot be reused; nulling it makes the next initMediaPlayer
            // build a new one.
            mMediaPlayer = null;
        }
        mPrepared = false;
        mPreparedUrl = null;
        mPendingStart = false;
    }

    /**
     * 播放当前地址。地址已准备好时直接播放，否则先异步准备，准备好后播放
     */
    private void play(int position) {
        // TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(mUrl)) {
            showNotice("无视频地址");
            return;
        }
        initMediaPlayer();
        // Fast path: the same URL is already prepared. A position of 0 or more seeks there first,
        // for example play(0) restarts, and a negative position continues from where the player
        // stands.
        if (mPrepared && mUrl.equals(mPreparedUrl)) {
            if (position >= 0) {
                mMediaPlayer.seekTo(position);
            }
            mMediaPlayer.start();
            noticeStartPlay();
            return;
        }
        // The URL differs or preparation has not finished, so the start is deferred until
        // onPrepared.
        mPendingStart = true;
        // onSurfaceTextureAvailable calls prepare() later, while mPendingStart is still set and
        // the player is not prepared.
        if (mSurface == null) {
            // 等 onSurfaceTextureAvailable 再准备
            return;
        }
        prepare();
    }

    private void prepare() {
        try {
            // Guards block player use while it is reset; reset returns a reused player to the idle
            // state that setDataSource requires.
            mPrepared = false;
            mMediaPlayer.reset();
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.setDataSource(mUrl);
            // The URL is recorded before prepareAsync, so play() can tell whether the prepared
            // source matches the current URL.
            mPreparedUrl = mUrl;
            // prepareAsync returns at once; playback begins in onPrepared.
            mMediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            L.e(TAG, "prepare", e);
            // On failure nothing is pending and no URL counts as prepared, so a later play()
            // retries from scratch.
            mPreparedUrl = null;
            mPendingStart = false;
            showNotice("加载视频，出现错误！");
        }
    }

    /**
     * 设置播放地址，播放需另外调用 start()
     */
    public void setVideoPath(String url) {
        // Only stores the URL; the next play() compares it with mPreparedUrl and prepares again if
        // it changed.
        mUrl = url;
    }

    /**
     * 是否显示控制栏（不显示时点击画面也不会出现）
     */
    public void setControl(boolean enable) {
        mControlEnabled = enable;
        if (enable) {
            // Enabling shows only the bottom bar; the top bar's visibility is left unchanged.
            mBottomBar.setVisibility(VISIBLE);
        } else {
            mTopBar.setVisibility(GONE);
            mBottomBar.setVisibility(GONE);
        }
    }

    public void setBottomBarListener(BottomBarListener listener) {
        mBottomBarListener = listener;
    }

    /**
     * 播放完成的监听
     */
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Read before super.onClick so the reported value reflects the state at the click: playing
        // reports 2, otherwise 1.
        boolean wasPlaying = mPlaying;
        super.onClick(v);
        if ((v == mIvPlay || v == mIvPlayCircle) && mBottomBarListener != null) {
            mBottomBarListener.onPress(wasPlaying ? 2 : 1);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Each call wraps the newly available SurfaceTexture in a new Surface.
        mSurface = new Surface(surface);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
            // Resumes a start that play() deferred for lack of a surface.
            if (mPendingStart && !mPrepared) {
                prepare();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mMediaPlayer != null) {
            // The player is detached before the Surface is released, so it never renders into a
            // released surface.
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
