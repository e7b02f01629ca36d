/*
 * Draws and drives the control layer of a video player whose actual playback is delegated to a
 * Callback. This view owns the play and pause state, the bars, the cover, loading and notice
 * layers, full-screen switching, and the swipe and key gestures for volume and brightness. The
 * expected order is setCallback, optionally init, then start, while the page forwards onResume,
 * onPause, onDestroy, configurationChanged, onBackPressed and the volume keys. The player
 * implementation reports back through noticeStartPlay, noticeStartBuffer and noticePlayFinish, and
 * only noticeStartPlay sets mPlaying. One main-thread handler runs the 500 ms progress refresh,
 * the 3 s bar auto-hide, the 1 s gesture-label hide and the 1 s stay counter.
 */
package com.bratanor.ygbase.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bratanor.edusunlib.R;
import com.bratanor.util.L;
import com.bratanor.ygbase.utils.StringUtils;

/**
 * 播放控制 View：播放器本身由子类（或 setCallback 的调用者）通过 {@link Callback} 提供，
 * 这里负责控制栏（播放/暂停、进度、换通道、清晰度、静音、全屏）、封面、加载和提示层、屏幕方向、
 * 音量亮度手势以及停留时长统计。
 * <p>
 * 视频画面放在 mFlVideoBox 中（子类把播放画面加在它的第 0 个位置），其余层依次盖在上面。
 */
public class PlayerControlView extends FrameLayout implements View.OnClickListener {

    /**
     * Uses the runtime class, so log lines from a subclass carry the subclass name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * 控制栏自动隐藏的延时
     */
    private static final int HIDE_BARS_DELAY = 3000;
    /**
     * 进度刷新间隔
     */
    private static final int PROGRESS_INTERVAL = 500;
    /**
     * 停留时长统计间隔
     */
    private static final int STAY_INTERVAL = 1000;

    /**
     * 清晰度：标清
     */
    private static final int QUALITY_SD = 1;
    /**
     * 清晰度：高清
     */
    private static final int QUALITY_HD = 2;

    /**
     * 播放器操作，由具体的播放器实现
     */
    public interface Callback {
        void initPlayer();

        int getVideoWidth();

        int getVideoHeight();

        /**
         * 从 curPosition（毫秒）开始播放
         */
        void start(int curPosition);

        void seekTo(int pos);

        void pause();

        void resume();

        void stop();

        boolean isPlaying();

        int getCurrentTime();

        int getDuration();

        int getBufferPercentage();

        void release();
    }

    /**
     * 全屏状态变化
     */
    public interface FullScreenListener {
        void onChange(boolean fullScreen);
    }

    /**
     * 直播控制栏的按钮
     */
    public interface LiveBarListener {
        /**
         * 切换清晰度
         *
         * @param quality 1 标清，2 高清
         */
        void onQuality(int quality);

        /**
         * 切换通道
         */
        void onChannel();
    }

    /**
     * 点击后从指定位置重新播放（用于出错提示的“重新加载”按钮）
     */
    public class ReloadOnClickListener implements OnClickListener {
        /**
         * The position is captured when the listener is built, so every click restarts from the
         * same point; a negative value is clamped to 0 by start(int).
         */
        private final int mPosition;

        public ReloadOnClickListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            hideNotice();
            start(mPosition);
        }
    }

    /**
     * Bound to the main looper so every delayed runnable below runs on the UI thread; onDestroy
     * clears all of its pending work at once.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Null until setCallback. While it is null, start only logs, togglePlay does nothing, and
     * seeks are only stored as the next start position.
     */
    private Callback mCallback;
    private FullScreenListener mFullScreenListener;
    private LiveBarListener mLiveBarListener;

    /**
     * 视频画面容器
     */
    protected FrameLayout mFlVideoBox;
    /**
     * 视频封面
     */
    public ImageView mPlayerThumb;
    /**
     * 控制栏上的播放/暂停按钮，selected 表示正在播放
     */
    protected ImageView mIvPlay;
    /**
     * 画面中间的大播放按钮
     */
    protected ImageView mIvPlayCircle;
    /**
     * 静音按钮，selected 表示已静音
     */
    public ImageView mIvMute;

    protected LinearLayout mTopBar;
    protected LinearLayout mBottomBar;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvCurrentTime;
    private SeekBar mSbProgress;
    private TextView mTvTotalTime;
    private TextView mTvChannel;
    private TextView mTvQuality;
    private ImageView mIvFullscreen;
    private View mLoading;
    private View mRootNotice;
    private TextView mTvNotice;
    private TextView mBtnNotice;
    private TextView mTvGesture;
    /**
     * 弹幕层，盖在画面上
     */
    private FrameLayout mFlDanmaku;

    protected int mVideoWidth;
    protected int mVideoHeight;
    /**
     * 下一次 start() 开始播放的位置（毫秒）
     */
    protected int mCurPosition;

    /**
     * 是否统计停留时长
     */
    public boolean isOpenStatisticalStayDuration;
    /**
     * Seconds added by mStayRunnable, one per tick. The total keeps growing across pauses and is
     * only read, never reset, by this class.
     */
    private long mStayDuration;
    private boolean mStayTimerRunning;

    /**
     * Makes Callback.initPlayer run once per player lifetime; onDestroy clears it so a later start
     * initialises the player again.
     */
    private boolean mInited;
    /**
     * mPlaying and mPaused are never both true: paused means the player holds a position and can
     * resume, while both false means start() is needed.
     */
    protected boolean mPlaying;
    private boolean mPaused;
    /**
     * Set only when onPause interrupts actual playback, so onResume restarts what the page paused
     * but not what the user paused.
     */
    private boolean mResumeOnForeground;
    /**
     * True while the user drags the seek bar; it stops updateProgress from moving the thumb and
     * keeps the bars from auto-hiding mid-drag.
     */
    private boolean mSeeking;

    /**
     * There is no setter here; when it is false, showBars keeps the bars hidden and touches skip
     * the swipe gestures.
     */
    protected boolean mControlEnabled = true;
    /**
     * Logical bar state, kept even while mControlEnabled hides the bars, so later layout changes
     * such as setBottomBarShowOrHide know whether the bars should be visible.
     */
    private boolean mBarsShowing = true;
    private boolean mBottomBarEnabled = true;
    private boolean mAlwaysFullScreen;
    private boolean mFullScreen;
    private boolean mFullscreenBtnEnabled = true;
    private boolean mVolumeBrightnessEnabled = true;
    private boolean mChannelEnabled;
    private int mQuality = QUALITY_SD;

    private OrientationEventListener mOrientationListener;
    private boolean mOrientationEnabled;

    private float mDownX;
    private float mDownY;
    /**
     * Volume and brightness are sampled at ACTION_DOWN. Each move applies the total offset from
     * the down point to these base values, so adjustments do not compound.
     */
    private int mDownVolume;
    private float mDownBrightness;
    /**
     * Locked to volume or brightness once a move passes the threshold, and reset on up or cancel,
     * so a swipe cannot switch type midway.
     */
    private int mGestureType;
    private static final int GESTURE_NONE = 0;
    private static final int GESTURE_VOLUME = 1;
    private static final int GESTURE_BRIGHTNESS = 2;

    /**
     * Only the XML-inflation constructor exists. _initView runs from here, so a subclass override
     * of _initView runs before that subclass's own field initialisers.
     */
    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _initView(context);
    }

    /**
     * 创建控制层。子类覆盖时先调用 super，再往 mFlVideoBox 里加自己的播放画面
     */
    protected void _initView(Context context) {
        // attachToRoot true makes the inflated layout a child of this FrameLayout, so the
        // findViewById lookups below search it.
        LayoutInflater.from(context).inflate(R.layout.view_player_control, this, true);
        mFlVideoBox = (FrameLayout) findViewById(R.id.fl_video_box);
        mPlayerThumb = (ImageView) findViewById(R.id.iv_player_thumb);
        mIvPlayCircle = (ImageView) findViewById(R.id.iv_play_circle);
        mLoading = findViewById(R.id.pb_player_loading);
        mRootNotice = findViewById(R.id.ll_player_notice);
        mTvNotice = (TextView) findViewById(R.id.tv_player_notice);
        mBtnNotice = (TextView) findViewById(R.id.btn_player_notice);
        mTvGesture = (TextView) findViewById(R.id.tv_player_gesture);
        mTopBar = (LinearLayout) findViewById(R.id.fullscreen_top_bar);
        mIvBack = (ImageView) findViewById(R.id.iv_player_back);
        mTvTitle = (TextView) findViewById(R.id.tv_player_title);
        mBottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        mIvPlay = (ImageView) findViewById(R.id.iv_player_play);
        mTvCurrentTime = (TextView) findViewById(R.id.tv_player_current_time);
        mSbProgress = (SeekBar) findViewById(R.id.sb_player_progress);
        mTvTotalTime = (TextView) findViewById(R.id.tv_player_total_time);
        mTvChannel = (TextView) findViewById(R.id.tv_player_channel);
        mTvQuality = (TextView) findViewById(R.id.tv_player_quality);
        mIvMute = (ImageView) findViewById(R.id.iv_player_mute);
        mIvFullscreen = (ImageView) findViewById(R.id.iv_player_fullscreen);

        // The danmaku layer is appended after whatever the layout already puts in the video box,
        // and subclasses insert the picture at index 0, so the layer is drawn above the picture.
        mFlDanmaku = new FrameLayout(context);
        mFlVideoBox.addView(mFlDanmaku, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mIvPlay.setOnClickListener(this);
        mIvPlayCircle.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvChannel.setOnClickListener(this);
        mTvQuality.setOnClickListener(this);
        mIvMute.setOnClickListener(this);
        mIvFullscreen.setOnClickListener(this);
        // updateProgress sets the bar's max to the player's duration, so progress values are
        // positions in the same unit the player uses for seekTo.
        mSbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the time label here; updateProgress sets the label itself
                // for programmatic changes.
                if (fromUser) {
                    mTvCurrentTime.setText(StringUtils.stringForTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Cancelling the pending auto-hide keeps the bars up while dragging;
                // onStopTrackingTouch arms it again.
                mSeeking = true;
                mHandler.removeCallbacks(mHideBarsRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mSeeking = false;
                int pos = seekBar.getProgress();
                // With a playing or paused player the release seeks at once. Otherwise the
                // position is kept for the next start(), e.g. dragging to 30000 before playback
                // makes start() begin at 30 s.
                if (mCallback != null && (mPlaying || mPaused)) {
                    mCallback.seekTo(pos);
                } else {
                    mCurPosition = pos;
                }
                delayHideBars();
            }
        });

        mTvChannel.setVisibility(GONE);
        mTvQuality.setText("标清");
        mTopBar.setVisibility(GONE);
        // Clicks on the whole view toggle the bars through onClick. This also makes the view
        // clickable, so its onTouchEvent accepts ACTION_DOWN and keeps receiving the moves that
        // the swipe gestures need.
        setOnClickListener(this);
    }

    /* ---------------------------- 对外接口 ---------------------------- */

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public Callback getCallback() {
        return mCallback;
    }

    public void setFullScreenListener(FullScreenListener listener) {
        mFullScreenListener = listener;
    }

    public void setLiveBarListener(LiveBarListener listener) {
        mLiveBarListener = listener;
    }

    /**
     * 初始化播放器（调用 Callback.initPlayer），在 setCallback 之后、start 之前调用
     */
    public PlayerControlView init() {
        // A second call, or a call before setCallback, skips initPlayer.
        if (mCallback != null && !mInited) {
            mInited = true;
            mCallback.initPlayer();
        }
        // This runs on every call, so calling init again during playback clears mPlaying and
        // mPaused and puts the UI back in its ready state.
        noticeReady();
        return this;
    }

    /**
     * 跟随手机方向自动横竖屏
     */
    public PlayerControlView enableOrientation() {
        mOrientationEnabled = true;
        // The listener is built once and reused, so repeated calls only enable it again.
        if (mOrientationListener == null) {
            mOrientationListener = new OrientationEventListener(getContext()) {
                @Override
                public void onOrientationChanged(int orientation) {
                    onDeviceOrientation(orientation);
                }
            };
        }
        // Without an orientation sensor nothing is enabled, yet mOrientationEnabled stays true and
        // onResume checks the sensor again.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
        return this;
    }

    /**
     * 不再跟随手机方向
     */
    public void disableOrientation() {
        mOrientationEnabled = false;
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    /**
     * 始终以全屏样式显示（显示顶部返回栏，返回键直接交给页面）
     */
    public PlayerControlView alwaysFullScreen() {
        // Only the flags and the top bar change here: the window full-screen flags are left alone,
        // the listener is not called, and from now on setFullScreen keeps full screen on.
        mAlwaysFullScreen = true;
        mFullScreen = true;
        mTopBar.setVisibility(mBarsShowing && mControlEnabled ? VISIBLE : GONE);
        mIvFullscreen.setVisibility(GONE);
        return this;
    }

    /**
     * 是否显示全屏按钮
     */
    public void enableFullscreenBtn(boolean enable) {
        mFullscreenBtnEnabled = enable;
        mIvFullscreen.setVisibility(enable && !mAlwaysFullScreen ? VISIBLE : GONE);
    }

    /**
     * 是否允许上下滑动调节音量（右半屏）和亮度（左半屏）
     */
    public void enableVolumeBrightness(boolean enable) {
        mVolumeBrightnessEnabled = enable;
    }

    /**
     * 是否显示换通道按钮
     */
    public void setEnabledChannel(boolean enable) {
        mChannelEnabled = enable;
        mTvChannel.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * 设置清晰度的显示
     *
     * @param quality 1 标清，2 高清
     */
    public void setMediaQuality(int quality) {
        // Any value other than 2 falls back to standard, e.g. 0 or 3 both become 1.
        mQuality = quality == QUALITY_HD ? QUALITY_HD : QUALITY_SD;
        mTvQuality.setText(mQuality == QUALITY_HD ? "高清" : "标清");
    }

    /**
     * 设置下一次 start() 开始播放的位置（毫秒）
     */
    public void setOtherStartPosition(int position) {
        mCurPosition = Math.max(position, 0);
    }

    /**
     * 是否显示底部控制栏
     */
    public void setBottomBarShowOrHide(boolean show) {
        mBottomBarEnabled = show;
        mBottomBar.setVisibility(show && mBarsShowing && mControlEnabled ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public ImageView getVideoCover() {
        return mPlayerThumb;
    }

    public void setVideoCoverVisible(boolean visible) {
        mPlayerThumb.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 开启或关闭停留时长统计
     */
    public void setStatisticalStayDurationState(boolean open) {
        isOpenStatisticalStayDuration = open;
        // Turning statistics on does not start counting; initTotalTimer does, and the resume paths
        // call it when the flag is set. Turning statistics off stops the timer but keeps the
        // total.
        if (!open) {
            destroyTotalTimer();
        }
    }

    /**
     * 统计到的停留（播放）时长，单位秒
     */
    public long getStatisticalStayDuration() {
        return mStayDuration;
    }

    /**
     * 开始累计停留时长（已在累计时不重复开始）
     */
    public void initTotalTimer() {
        // The guard keeps a single runnable chain; two chains would add two seconds every second.
        if (mStayTimerRunning) {
            return;
        }
        mStayTimerRunning = true;
        mHandler.postDelayed(mStayRunnable, STAY_INTERVAL);
    }

    /**
     * 停止累计停留时长，已累计的时长保留
     */
    public void destroyTotalTimer() {
        mStayTimerRunning = false;
        mHandler.removeCallbacks(mStayRunnable);
    }

    /**
     * 从 mCurPosition 开始播放
     */
    public void start() {
        // Without a callback, start only logs, so setCallback must come first.
        if (mCallback == null) {
            L.w(TAG, "start: no callback");
            return;
        }
        // Lazy init also runs noticeReady, which resets the UI before the loading state below is
        // shown.
        if (!mInited) {
            init();
        }
        hideNotice();
        mIvPlayCircle.setVisibility(GONE);
        showLoading(true);
        mPaused = false;
        // mPlaying stays false here; it becomes true only when the player calls noticeStartPlay.
        mCallback.start(mCurPosition);
    }

    /**
     * 从指定位置（毫秒）开始播放
     */
    public void start(int position) {
        // Negative positions are clamped to 0.
        mCurPosition = Math.max(position, 0);
        start();
    }

    /**
     * 跳到指定位置（毫秒）。还没有开始播放时，作为下一次 start() 的开始位置
     */
    public void seekTo(int position) {
        position = Math.max(position, 0);
        if (mCallback != null && (mPlaying || mPaused)) {
            mCallback.seekTo(position);
            // Refreshes the bar and labels at once instead of waiting for the next 500 ms tick.
            updateProgress();
        } else {
            mCurPosition = position;
        }
    }

    /**
     * 停止播放，回到未播放状态，下一次从头开始
     */
    public void stop() {
        if (mCallback != null && mInited) {
            mCallback.stop();
        }
        mPlaying = false;
        mPaused = false;
        // Clearing the saved position makes the next start() begin at 0.
        mCurPosition = 0;
        mHandler.removeCallbacks(mProgressRunnable);
        destroyTotalTimer();
        showLoading(false);
        hideNotice();
        mIvPlay.setSelected(false);
        mPlayerThumb.setVisibility(VISIBLE);
        mIvPlay.setVisibility(VISIBLE);
        mIvPlayCircle.setVisibility(VISIBLE);
        mSbProgress.setProgress(0);
        mTvCurrentTime.setText(StringUtils.stringForTime(0));
    }

    /**
     * 页面 onResume 时调用：进入后台前正在播放的，继续播放
     */
    public void onResume() {
        // Enables again the sensor listener that onPause disabled, but only if enableOrientation
        // was called and has not been undone.
        if (mOrientationEnabled && mOrientationListener != null && mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
        // Resumes only playback that onPause interrupted. The flag is cleared first, so this
        // happens once per interruption.
        if (mResumeOnForeground && mCallback != null) {
            mResumeOnForeground = false;
            mCallback.resume();
            mPaused = false;
            noticeStartPlay();
            if (isOpenStatisticalStayDuration) {
                initTotalTimer();
            }
        }
    }

    /**
     * 页面 onPause 时调用：记下播放位置并暂停
     */
    public void onPause() {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        // The current position is saved before pausing, so a later start() begins near it. A
        // player the user paused, or one that is stopped, is left as it is.
        if (mPlaying && mCallback != null) {
            mCurPosition = mCallback.getCurrentTime();
            mCallback.pause();
            mPlaying = false;
            mPaused = true;
            mResumeOnForeground = true;
            mHandler.removeCallbacks(mProgressRunnable);
            destroyTotalTimer();
            mIvPlay.setSelected(false);
        }
    }

    /**
     * 页面销毁时调用：释放播放器
     */
    public void onDestroy() {
        // Passing null removes every pending runnable, so the progress, auto-hide, gesture and
        // stay ticks cannot run against a released player.
        mHandler.removeCallbacksAndMessages(null);
        // Cleared so that initTotalTimer can start a new chain later.
        mStayTimerRunning = false;
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        // release is only called on a player that initPlayer has set up.
        if (mCallback != null && mInited) {
            mCallback.release();
        }
        // With mInited false, a later start() calls initPlayer again.
        mInited = false;
        mPlaying = false;
        mPaused = false;
    }

    /**
     * 页面 onConfigurationChanged 时调用：横屏进入全屏，竖屏退出全屏
     */
    public void configurationChanged(Configuration newConfig) {
        // Any orientation other than landscape, including an undefined one, leaves full screen.
        setFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * 返回键处理：全屏（非始终全屏）时退出全屏并返回 true，否则返回 false
     */
    public boolean onBackPressed() {
        if (mFullScreen && !mAlwaysFullScreen) {
            Activity activity = getActivity();
            if (activity != null) {
                // Requests portrait so the screen rotates back as full screen is left.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            setFullScreen(false);
            return true;
        }
        return false;
    }

    /**
     * 音量键处理：调节媒体音量并显示当前音量
     *
     * @return 是音量键时返回 true
     */
    public boolean handleVolumeKey(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false;
        }
        AudioManager am = getAudioManager();
        // Without an AudioManager the key is reported as unhandled, so the page can process it.
        if (am == null) {
            return false;
        }
        // Flags 0 leaves out the system volume panel; showVolume shows this view's own label
        // instead.
        am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
        showVolume(am);
        return true;
    }

    /**
     * 切换静音
     */
    public void _toggleMute() {
        boolean mute = !mIvMute.isSelected();
        AudioManager am = getAudioManager();
        if (am != null) {
            am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
        }
        // The icon state flips even when no AudioManager was found.
        mIvMute.setSelected(mute);
    }

    /* ---------------------------- 状态提示 ---------------------------- */

    /**
     * 显示或隐藏加载中
     */
    public void showLoading(boolean show) {
        mLoading.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 显示提示文字（没有按钮）
     */
    public void showNotice(String notice) {
        showNotice(notice, null, null);
    }

    /**
     * 显示提示文字和一个按钮
     */
    public void showNotice(String notice, String btnText, OnClickListener listener) {
        showLoading(false);
        mIvPlayCircle.setVisibility(GONE);
        mTvNotice.setText(notice);
        // Null button text hides the button and clears its listener, so an old reload action
        // cannot fire.
        if (btnText != null) {
            mBtnNotice.setText(btnText);
            mBtnNotice.setOnClickListener(listener);
            mBtnNotice.setVisibility(VISIBLE);
        } else {
            mBtnNotice.setOnClickListener(null);
            mBtnNotice.setVisibility(GONE);
        }
        mRootNotice.setVisibility(VISIBLE);
    }

    public void hideNotice() {
        mRootNotice.setVisibility(GONE);
    }

    /**
     * 准备就绪（已设置播放地址、尚未播放）：显示封面和播放按钮
     */
    protected void noticeReady() {
        // The progress loop is stopped before the bar is zeroed, so a pending tick cannot redraw
        // an old position.
        mPlaying = false;
        mPaused = false;
        mHandler.removeCallbacks(mProgressRunnable);
        showLoading(false);
        hideNotice();
        mPlayerThumb.setVisibility(VISIBLE);
        mIvPlay.setVisibility(VISIBLE);
        mIvPlay.setSelected(false);
        mIvPlayCircle.setVisibility(VISIBLE);
        mSbProgress.setProgress(0);
        mTvCurrentTime.setText(StringUtils.stringForTime(0));
        mTvTotalTime.setText(StringUtils.stringForTime(0));
    }

    /**
     * 开始缓冲
     */
    protected void noticeStartBuffer() {
        showLoading(true);
    }

    /**
     * 开始播放：隐藏封面、加载和提示，开始刷新进度
     */
    public void noticeStartPlay() {
        mPlaying = true;
        mPaused = false;
        showLoading(false);
        hideNotice();
        mPlayerThumb.setVisibility(GONE);
        mIvPlayCircle.setVisibility(GONE);
        mIvPlay.setSelected(true);
        resumeDanmaku();
        // Removing before posting keeps exactly one progress chain, even if the player reports
        // start more than once.
        mHandler.removeCallbacks(mProgressRunnable);
        mHandler.post(mProgressRunnable);
        delayHideBars();
    }

    /**
     * 播放完成：回到开头，显示播放按钮
     */
    protected void noticePlayFinish() {
        mPlaying = false;
        mPaused = false;
        // As with stop, the next start() begins at 0. The cover stays hidden, and the bars are
        // shown without scheduling an auto-hide.
        mCurPosition = 0;
        mHandler.removeCallbacks(mProgressRunnable);
        showLoading(false);
        mIvPlay.setSelected(false);
        mIvPlayCircle.setVisibility(VISIBLE);
        showBars();
    }

    /**
     * 暂停弹幕
     */
    protected void _pauseDanmaku() {
        // Cancels the running view animation on each danmaku child before hiding the layer.
        for (int i = 0; i < mFlDanmaku.getChildCount(); i++) {
            mFlDanmaku.getChildAt(i).animate().cancel();
        }
        mFlDanmaku.setVisibility(INVISIBLE);
    }

    private void resumeDanmaku() {
        // Only makes the layer visible again; animations cancelled by _pauseDanmaku are not
        // restarted here.
        mFlDanmaku.setVisibility(VISIBLE);
    }

    /* ---------------------------- 点击和手势 ---------------------------- */

    @Override
    public void onClick(View v) {
        // Taps on empty areas of this view arrive with v == this and toggle the bars.
        if (v == this) {
            toggleBars();
        } else if (v == mIvPlay || v == mIvPlayCircle) {
            togglePlay();
        } else if (v == mIvBack) {
            Activity activity = getActivity();
            // Full screen is left first; only outside full screen does the back icon trigger the
            // page's own back action.
            if (!onBackPressed() && activity != null) {
                activity.onBackPressed();
            }
        } else if (v == mTvChannel) {
            if (mLiveBarListener != null && mChannelEnabled) {
                mLiveBarListener.onChannel();
            }
        } else if (v == mTvQuality) {
            // The button flips between the two levels and the listener receives the new value,
            // e.g. from standard (1) it reports 2.
            setMediaQuality(mQuality == QUALITY_HD ? QUALITY_SD : QUALITY_HD);
            if (mLiveBarListener != null) {
                mLiveBarListener.onQuality(mQuality);
            }
        } else if (v == mIvMute) {
            _toggleMute();
        } else if (v == mIvFullscreen) {
            Activity activity = getActivity();
            if (activity != null) {
                // Requests the matching orientation, then switches the UI directly. If the page
                // also forwards the resulting configuration change, setFullScreen finds no change
                // and the listener is not called twice.
                activity.setRequestedOrientation(mFullScreen ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            setFullScreen(!mFullScreen);
        }
    }

    /**
     * 播放中则暂停，暂停中则继续，未播放则开始
     */
    protected void togglePlay() {
        if (mCallback == null) {
            return;
        }
        // Pause branch: saves the position, stops the progress and stay ticks, and keeps the bars
        // visible without an auto-hide.
        if (mPlaying) {
            mCurPosition = mCallback.getCurrentTime();
            mCallback.pause();
            mPlaying = false;
            mPaused = true;
            mHandler.removeCallbacks(mProgressRunnable);
            destroyTotalTimer();
            mIvPlay.setSelected(false);
            mIvPlayCircle.setVisibility(VISIBLE);
            showBars();
        } else if (mPaused) {
            // Resume branch: the UI switches to playing at once instead of waiting for the player
            // to report it.
            mCallback.resume();
            noticeStartPlay();
            if (isOpenStatisticalStayDuration) {
                initTotalTimer();
            }
        } else {
            // Neither playing nor paused: a fresh start from mCurPosition.
            start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With gestures or controls off, the view behaves as a plain clickable view.
        if (!mVolumeBrightnessEnabled || !mControlEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mGestureType = GESTURE_NONE;
                AudioManager am = getAudioManager();
                mDownVolume = am == null ? 0 : am.getStreamVolume(AudioManager.STREAM_MUSIC);
                mDownBrightness = getWindowBrightness();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = mDownY - event.getY();
                // A gesture begins once vertical travel exceeds one twentieth of the height and
                // outweighs horizontal travel; e.g. at height 600 the finger must move more than
                // 30 px vertically.
                if (mGestureType == GESTURE_NONE && Math.abs(dy) > getHeight() / 20f
                        && Math.abs(dy) > Math.abs(event.getX() - mDownX)) {
                    // The type is decided by where the finger went down: the right half adjusts
                    // volume and the left half adjusts brightness.
                    mGestureType = mDownX > getWidth() / 2f ? GESTURE_VOLUME : GESTURE_BRIGHTNESS;
                }
                // Moves are consumed once a gesture is active; the height check avoids dividing by
                // zero before layout.
                if (mGestureType != GESTURE_NONE && getHeight() > 0) {
                    onVerticalSlide(dy / getHeight());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Consuming the up event of a swipe skips super.onTouchEvent, so the swipe does
                // not also count as a click that toggles the bars.
                if (mGestureType != GESTURE_NONE) {
                    mGestureType = GESTURE_NONE;
                    mTvGesture.setVisibility(GONE);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * @param percent 上滑为正，占控件高度的比例
     */
    private void onVerticalSlide(float percent) {
        if (mGestureType == GESTURE_VOLUME) {
            AudioManager am = getAudioManager();
            if (am == null) return;
            int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The slide fraction scales the stream's full range, is added to the down volume, and
            // the result is clamped; e.g. max 15, base 5 and a slide of one third of the height
            // give 5 + 5 = 10.
            int volume = Math.max(0, Math.min(max, mDownVolume + Math.round(percent * max)));
            am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            showVolume(am);
        } else {
            Activity activity = getActivity();
            if (activity == null) return;
            // Brightness moves by the raw fraction and is clamped to 0.01–1; e.g. base 0.5 plus a
            // 0.3 upward slide gives 0.8, shown as 80%. The change is set on this Activity's
            // window attributes.
            float brightness = Math.max(0.01f, Math.min(1f, mDownBrightness + percent));
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.screenBrightness = brightness;
            window.setAttributes(lp);
            mTvGesture.setText("亮度 " + Math.round(brightness * 100) + "%");
            mTvGesture.setVisibility(VISIBLE);
        }
    }

    private void showVolume(AudioManager am) {
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The percentage uses integer math, e.g. volume 7 of 15 gives 700 / 15 = 46%; a zero
        // maximum shows 0% instead of dividing by zero.
        mTvGesture.setText("音量 " + (max > 0 ? volume * 100 / max : 0) + "%");
        mTvGesture.setVisibility(VISIBLE);
        // Each update restarts the 1 s hide delay, so the label stays up while key presses or
        // slides keep coming.
        mHandler.removeCallbacks(mHideGestureRunnable);
        mHandler.postDelayed(mHideGestureRunnable, 1000);
    }

    private float getWindowBrightness() {
        Activity activity = getActivity();
        if (activity == null) return 0.5f;
        float b = activity.getWindow().getAttributes().screenBrightness;
        // A negative screenBrightness means the window follows the system setting, so 0.5 is used
        // as the starting point.
        return b < 0 ? 0.5f : b;
    }

    /* ---------------------------- 内部 ---------------------------- */

    private void toggleBars() {
        if (mBarsShowing) {
            hideBars();
        } else {
            // Bars shown by a tap get a fresh auto-hide delay.
            showBars();
            delayHideBars();
        }
    }

    private void showBars() {
        mBarsShowing = true;
        // The flag is recorded first so the bars can come back later; with controls disabled
        // nothing is shown.
        if (!mControlEnabled) {
            return;
        }
        mBottomBar.setVisibility(mBottomBarEnabled ? VISIBLE : GONE);
        // The top bar with back button and title appears only in full screen.
        mTopBar.setVisibility(mFullScreen ? VISIBLE : GONE);
    }

    private void hideBars() {
        mBarsShowing = false;
        mBottomBar.setVisibility(GONE);
        mTopBar.setVisibility(GONE);
    }

    private void delayHideBars() {
        mHandler.removeCallbacks(mHideBarsRunnable);
        mHandler.postDelayed(mHideBarsRunnable, HIDE_BARS_DELAY);
    }

    private void setFullScreen(boolean fullScreen) {
        // In always-full-screen mode every request is treated as entering full screen.
        if (mAlwaysFullScreen) {
            fullScreen = true;
        }
        // Computed before the field is updated, so the listener fires only on a real change.
        boolean changed = fullScreen != mFullScreen;
        mFullScreen = fullScreen;
        mIvFullscreen.setSelected(fullScreen);
        mIvFullscreen.setVisibility(mFullscreenBtnEnabled && !mAlwaysFullScreen ? VISIBLE : GONE);
        Activity activity = getActivity();
        // Window flags are only toggled by switchable full screen; in always-full-screen mode the
        // window is left as the page set it.
        if (activity != null && !mAlwaysFullScreen) {
            if (fullScreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        // Refreshes bar visibility so the top bar appears or disappears with the mode; bars that
        // are hidden stay hidden.
        if (mBarsShowing) {
            showBars();
        }
        if (changed && mFullScreenListener != null) {
            mFullScreenListener.onChange(fullScreen);
        }
    }

    /**
     * 手机方向变化：横着拿进入横屏，竖着拿回到竖屏（全屏按钮手动切换后同样跟随）
     */
    private void onDeviceOrientation(int orientation) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN || mAlwaysFullScreen) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Angles are the device rotation in degrees: 60–120 and 240–300 request landscape, and
        // 0–30 and 330–359 request portrait. Tilts between these bands change nothing. Only the
        // requested orientation changes here; the full-screen UI follows when the page forwards
        // configurationChanged.
        if ((orientation >= 60 && orientation <= 120) || (orientation >= 240 && orientation <= 300)) {
            if (!mFullScreen) {
                // E.g. 90 requests reverse landscape and 270 requests landscape.
                activity.setRequestedOrientation(orientation <= 120
                        ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (orientation <= 30 || orientation >= 330) {
            if (mFullScreen) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void updateProgress() {
        // Skipped while dragging, so the player's position does not fight the user's thumb.
        if (mCallback == null || mSeeking) {
            return;
        }
        int duration = mCallback.getDuration();
        int position = mCallback.getCurrentTime();
        // A duration of 0 or less is treated as live: the bar is hidden but keeps its space, and
        // the total-time label is removed.
        if (duration > 0) {
            mSbProgress.setVisibility(VISIBLE);
            mTvTotalTime.setVisibility(VISIBLE);
            mSbProgress.setMax(duration);
            mSbProgress.setProgress(position);
            // The buffered part is in the same unit as the duration, e.g. 200000 × 40 / 100 =
            // 80000.
            mSbProgress.setSecondaryProgress(duration * mCallback.getBufferPercentage() / 100);
            mTvTotalTime.setText(StringUtils.stringForTime(duration));
        } else {
            // 直播没有总时长
            mSbProgress.setVisibility(INVISIBLE);
            mTvTotalTime.setVisibility(GONE);
        }
        mTvCurrentTime.setText(StringUtils.stringForTime(position));
    }

    private AudioManager getAudioManager() {
        return (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    private Activity getActivity() {
        Context context = getContext();
        // Walks the ContextWrapper chain, since a view's context can wrap the Activity. It returns
        // null when no Activity is found, and callers then skip window and orientation work.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The loop reposts only while playing, so it also ends by itself once mPlaying turns
            // false.
            if (mPlaying) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private final Runnable mHideBarsRunnable = new Runnable() {
        @Override
        public void run() {
            // Bars stay up while paused, stopped or seeking; a later delayHideBars call is needed
            // to hide them.
            if (mPlaying && !mSeeking) {
                hideBars();
            }
        }
    };

    private final Runnable mHideGestureRunnable = new Runnable() {
        @Override
        public void run() {
            mTvGesture.setVisibility(GONE);
        }
    };

    private final Runnable mStayRunnable = new Runnable() {
        @Override
        public void run() {
            // Checks the flag so that a tick already queued does not keep counting after the timer
            // has stopped.
            if (!mStayTimerRunning) {
                return;
            }
            mStayDuration++;
            mHandler.postDelayed(this, STAY_INTERVAL);
        }
    };
}
