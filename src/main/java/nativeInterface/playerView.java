/*
 * Plays a video stream inside a TextureView through one of two back ends: the native player loaded
 * from JNI libraries, used when the type is Player_DRARANO, or Android's MediaPlayer otherwise.
 * Once the view's SurfaceTexture becomes available it is wrapped in a Surface, and that Surface is
 * handed to whichever back end is active. Playback is tracked in two fields: mCurrentState is what
 * the back end has reached, and mTargetState is what the caller asked for. Native state codes
 * arrive through JNI_Callback, pass through mHandler into handleMessage, and are forwarded to the
 * NetPlayListener. The MediaPlayer listeners send the same numeric codes straight to that
 * listener.
 */
package nativeInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.seldenex.pangu.R;
import com.seldenex.pangu.player.bean.MNPlayerConstants;
import com.seldenex.pangu.player.utils.MNCommonHandler;
import com.seldenex.pangu.player.utils.MNLogUtil;

import java.io.IOException;

public class playerView extends TextureView implements TextureView.SurfaceTextureListener, MNCommonHandler.HandlerCallBack {
    static {
        System.loadLibrary("FraunhoferAAC");
        System.loadLibrary("rtmp");
        System.loadLibrary("FFMPEG");
        System.loadLibrary("playercorejni");
    }
    /**
     * 未定义一个状态
     */
    public static final int STATE_IDLE = 0;
    /**
     * 准备状态
     */
    public static final int STATE_PREPARING = 1;
    /**
     * 可以播放状态
     */
    public static final int STATE_PREPARED = 2;
    /**
     * 正在播放
     */
    public static final int STATE_PLAYING = 3;
    /**
     * 暂停
     */
    public static final int STATE_PAUSED = 4;
    /**
     * 播放结束
     */
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_ERROR = -1;

    /**
     * onPrepared and onSurfaceTextureAvailable read mTargetState to decide whether to start or
     * create a player once the back end catches up, so callers' requests are kept even while
     * mCurrentState lags behind.
     */
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    private static final String TAG = "playerView";
    private MediaPlayer mMediaPlayer = null;
    /**
     * Defaults to the native path, so a view with no playertype attribute and no setPlayerType
     * call still takes the native branches, and onSurfaceTextureAvailable creates the native
     * player.
     */
    private MNPlayerConstants.PlayerType mVideoType = MNPlayerConstants.PlayerType.Player_DRARANO;
    /**
     * Offset in milliseconds used only on the MediaPlayer path; onPrepared seeks to it if it is
     * non-zero, and seekTo clears it to 0 once a seek has actually been issued.
     */
    private int mSeekWhenPrepared;
    /**
     * A value of 1 or 2 selects a branch in updateTextureViewSize; any other value leaves the
     * identity matrix. The value is also passed to the native scale, start and load calls.
     */
    public int mSacleType = 2;
    MNCommonHandler mHandler;
    Surface mSurface = null;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private int mVideoWidth;
    private int mVideoHeight;
    private String mUri;
    /**
     * Stays 0 until the first MediaPlayer is created; after that, every recreated player is given
     * the same audio session id.
     */
    private int mAudioSession;
    /**
     * Makes nativeOnCreate run at most once per view; nothing in this class resets it, not even
     * release.
     */
    private boolean hasCallNativeOnCreate = false;
    private Context mContext;
    private AudioManager mAudioManager = null;
    public int mInstance;

    public playerView(Context context) {
        this(context, null);
    }

    public playerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public playerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public playerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * The playertype attribute is used as an ordinal into PlayerType.values(), so it must be -1
     * (meaning not set) or a valid index. Only a native type creates the native player here;
     * otherwise that waits for setPlayerType or the surface callback.
     */
    private void initView(Context context, AttributeSet attrs) {
        int type = -1;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.PlayerType);
        if (a != null) {
            type = a.getInt(R.styleable.PlayerType_playertype, -1);
            a.recycle();
        }
        mContext = context;
        mVideoWidth = 0;
        mVideoHeight = 0;
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        // The handler calls back into handleMessage, which is how codes posted by JNI_Callback
        // reach the state fields and the listener.
        mHandler = new MNCommonHandler(this);
        if (type != -1) {
            mVideoType = MNPlayerConstants.PlayerType.values()[type];
            if (isDraranoVideoType()) {
                MNLogUtil.i(TAG, "自研播放器");
                onCreateMWPlayer();
            }
        } else {
            MNLogUtil.i(TAG, "不确定播放器");
        }
        // Everything that needs a Surface waits for the callbacks registered here.
        setSurfaceTextureListener(this);
    }

    /**
     * Switching to the native type creates the native player once. Switching away does not release
     * a native player or a MediaPlayer that was already created.
     */
    public void setPlayerType(MNPlayerConstants.PlayerType type) {
        mVideoType = type;
        if (isDraranoVideoType()) {
            onCreateMWPlayer();
        }
    }

    public MNPlayerConstants.PlayerType getPlayerType() {
        return mVideoType;
    }


    private boolean isDraranoVideoType() {
        return mVideoType == MNPlayerConstants.PlayerType.Player_DRARANO;
    }

    public native void nativeOnCreate(ConnectivityManager connectivityManager);

    public native void nativeOnPause();

    public native void nativeOnResume();

    public native void nativeOnDelete();

    public native void nativePlayerStart(String uri, int offset, int offsetTime, int scale);

    public native void nativePlayerStop();

    public native void nativePlayerSeek(int offset);

    public native int nativePlayerGetPlayPos();

    public native int nativePlayerGetLength();

    public native int nativePlayerGetBufTime();

    public native int nativeGetVideoWidth();

    public native int nativeGetVideoHeight();

    public native void nativePlayerLoad(String uri, int offset, int offsetTime,
                                        int scale);

    public native void nativePlayerPause(int offset);

    public native void nativePlayerResume();

    public native int nativePlayerVideoMirror(int flag);

    public native int nativePlayerVideoScale(int model);

    public native int nativePlayerMute(int mute);

    public native void nativeSetSurface(Surface surface);

    public native void nativeSurfaceChanged(Surface surface);

    /**
     * Gives the native side the ConnectivityManager. When the context is an Activity, it also
     * routes the hardware volume keys to the music stream.
     */
    private void onCreateMWPlayer() {
        if (hasCallNativeOnCreate == false) {
            hasCallNativeOnCreate = true;
            nativeOnCreate((ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE));
            Context context = this.mContext;
            if (context instanceof Activity) {
                ((Activity) this.mContext)
                        .setVolumeControlStream(AudioManager.STREAM_MUSIC);

            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        MNLogUtil.i(TAG, "onSizeChanged.w=" + w + ",h=" + h + ",oldw=" + oldw + ",oldh=" + oldh);
    }

    /*********************
     * TextureView.SurfaceTextureListener
     ************************/
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture arg0, int arg1, int arg2) {
        MNLogUtil.i(TAG, "onSurfaceTextureAvailable");
        // Both back ends render into this Surface. It is released and set to null only in
        // onSurfaceTextureDestroyed.
        mSurface = new Surface(arg0);
        if (isDraranoVideoType()) {
            onCreateMWPlayer();
            nativeSetSurface(mSurface);
            // Re-sends the stored scale type because the native player has just received a new
            // surface.
            setVideoScale(mSacleType);
        } else {
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            // If start() ran before the surface existed, it only stored mUri and set mTargetState
            // to PLAYING. This creates the player now that a Surface can be attached.
            if (!TextUtils.isEmpty(mUri) && mTargetState == STATE_PLAYING && !isPlaying()) {
                createMediaPlayer();
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture arg0) {
        MNLogUtil.i(TAG, "onSurfaceTextureDestroyed");
        // Releases the back end before releasing the Surface so neither back end keeps drawing
        // into it. On the native path this also sets isDestroyed, which drops later JNI callbacks.
        release(true);
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture arg0, int width, int height) {
        if (isDraranoVideoType()) {
            MNLogUtil.i(TAG, "onSurfaceTextureSizeChanged--0.width=" + width + ",height=" + height + ",mTargetState=" + mTargetState);
            // Only the MediaPlayer branch asks sizeListener first. If there is no listener, or it
            // returns false, the view recomputes its own transform.
            nativeSurfaceChanged(mSurface);
            setVideoScale(mSacleType);
        } else {
            MNLogUtil.i(TAG, "onSurfaceTextureSizeChanged--1.width=" + width + ",height=" + height + ",mTargetState=" + mTargetState);
            if (sizeListener == null || !sizeListener.onSizeChanged(width, height)) {
                updateTextureViewSize();
            }
            invalidate();
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Return true to take over sizing; the view then leaves its transform unchanged.
     */
    public interface OnVideoSizeChangedListener {
        boolean onSizeChanged(int width, int height);
    }

    OnVideoSizeChangedListener sizeListener = null;

    public void setSizeListener(OnVideoSizeChangedListener l) {
        this.sizeListener = l;
    }


    /**
     * Stores the reported video size before offering it to sizeListener, because
     * updateTextureViewSize reads mVideoWidth and mVideoHeight.
     */
    MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener =
            new MediaPlayer.OnVideoSizeChangedListener() {
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    MNLogUtil.i(TAG, "onVideoSizeChanged.mVideoWidth=" + mVideoWidth + ",mVideoHeight=" + height);
                    mVideoWidth = width;
                    mVideoHeight = height;
                    if (sizeListener == null || !sizeListener.onSizeChanged(width, height)) {
                        updateTextureViewSize();
                    }
                }
            };
    /**
     * Reports 53, the code handleMessage treats as about to play. It then reads the video size and
     * applies any pending seek before resuming, so playback starts at the requested offset. resume
     * succeeds here because PREPARED counts as a playback state in isInPlaybackState.
     */
    MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            mCurrentState = STATE_PREPARED;
            if (playListener != null) {
                playListener.onPlay(53);
            }
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();

            int seekToPosition = mSeekWhenPrepared;
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }

            if (mTargetState == STATE_PLAYING) {
                resume();
            }
        }
    };
    /**
     * Both states become COMPLETED and 55 goes straight to the listener. Unlike the native path,
     * where handleMessage calls stop(), the MediaPlayer is kept.
     */
    private MediaPlayer.OnCompletionListener mCompletionListener =
            new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mCurrentState = STATE_PLAYBACK_COMPLETED;
                    mTargetState = STATE_PLAYBACK_COMPLETED;
                    if (playListener != null)
                        playListener.onPlay(55);
                }
            };
    /**
     * Buffering start becomes 52 and buffering end becomes 54, the code handleMessage treats as
     * playback started. Other info codes are not forwarded, and returning true marks every info
     * event as handled.
     */
    private MediaPlayer.OnInfoListener mInfoListener =
            new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (playListener != null) {
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            playListener.onPlay(52);
                        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            playListener.onPlay(54);
                        }
                    }

                    return true;
                }
            };
    /**
     * Returning true marks the error as handled, so MediaPlayer does not follow it with an
     * OnCompletion call. Both states become ERROR and the listener receives 24.
     */
    private MediaPlayer.OnErrorListener mErrorListener =
            new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
                    MNLogUtil.d(TAG, "Error: " + framework_err + "," + impl_err);
                    mCurrentState = STATE_ERROR;
                    mTargetState = STATE_ERROR;
                    if (playListener != null) {
                        playListener.onPlay(24);
                    }
                    return true;
                }
            };


    /**
     * Stores the percentage that getBufferPercentage and getBufTime read, and reports 56 on every
     * update.
     */
    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            MNLogUtil.i(TAG, "getBufferPercentage.mCurrentBufferPercentage=" + mCurrentBufferPercentage + ",dur=" + getDuration());
            mCurrentBufferPercentage = percent;
            if (playListener != null) {
                playListener.onPlay(56);
            }
        }
    };
    private int mCurrentBufferPercentage = 0;

    /**
     * release(false) drops any previous player without a reset. It then requests music audio focus
     * and reuses the saved audio session. All listeners are attached before startPlayWithPrepare
     * so no callback is missed. Any exception from this sequence sets both states to ERROR and is
     * reported as code 24 through mErrorListener.
     */
    private void createMediaPlayer() {
        MNLogUtil.i(TAG, "createMediaPlayer");
        release(false);
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        try {
            mMediaPlayer = new MediaPlayer();
            if (mAudioSession != 0) {
                mMediaPlayer.setAudioSessionId(mAudioSession);
            } else {
                mAudioSession = mMediaPlayer.getAudioSessionId();
            }

            mCurrentBufferPercentage = 0;
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            startPlayWithPrepare();
        } catch (Exception e) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void startPlayWithPrepare() {
        MNLogUtil.i(TAG, "startPlayWithPrepare");
        // Nothing is prepared unless there is a player, a non-empty mUri and a surface. An
        // IOException is printed and reported through mErrorListener.
        if (mMediaPlayer != null && !TextUtils.isEmpty(mUri) && mSurface != null) {
            try {
                mMediaPlayer.setDataSource(mContext, Uri.parse(mUri));
                if (mSurface != null) {
                    mMediaPlayer.setSurface(mSurface);
                }
                //异步
                mMediaPlayer.prepareAsync();
                // These states are set only after prepareAsync returns; onPrepared later moves
                // mCurrentState to PREPARED and, because the target is PLAYING, starts playback.
                mCurrentState = STATE_PREPARING;
                mTargetState = STATE_PLAYING;
            } catch (IOException e) {
                e.printStackTrace();
                mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }


    //更新surface尺寸
    private void updateTextureViewSize() {
        // Fits the video into the view by scaling the texture around the view centre; by default
        // the texture is stretched to fill the whole view.
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        // A zero view size or an unknown video size leaves the current transform in place until
        // the next size or surface change recomputes it.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        if (mVideoWidth == 0 || mVideoHeight == 0) {
            return;
        }
        int pivotY = (int) (viewHeight / 2.0f);
        int pivotX = (int) (viewWidth / 2.0f);
        Matrix matrix = new Matrix();
        int videoSarNum = mVideoWidth;
        int videoSarDen = mVideoHeight;
        float ration = videoSarNum / videoSarDen;
        float scaleW = mVideoWidth / viewWidth;
        float scaleH = mVideoHeight / viewHeight;
        // This value is the view's aspect ratio divided by the video's aspect ratio, and the next
        // one is its inverse. scaleW > scaleH holds exactly when the video is wider in aspect than
        // the view.
        float scaleWidth2VideoHeight = viewWidth / videoSarNum * videoSarDen / viewHeight;
        float scaleHeight2VideoWidth = viewHeight / videoSarDen * videoSarNum / viewWidth;
        // Example: view 1080x1920, video 1920x1080, so scaleW 1.78 > scaleH 0.56. Type 1 gives
        // scale (1, 0.316), a 1080x607 area that shows the whole frame. Type 2 gives (3.16, 1), a
        // 3413x1920 area that fills the view and crops the sides.
        switch (mSacleType) {
            case 1:
                if (scaleW > scaleH) {
                    //宽
                    matrix.setScale(1, scaleWidth2VideoHeight, pivotX, pivotY);
                } else {
                    matrix.setScale(scaleHeight2VideoWidth, 1, pivotX, pivotY);
                }
                break;
            case 2:
                if (scaleW > scaleH) {
                    //高
                    matrix.setScale(scaleHeight2VideoWidth, 1, pivotX, pivotY);
                } else {
                    matrix.setScale(1, scaleWidth2VideoHeight, pivotX, pivotY);
                }

                break;
        }
        //把矩阵信息设置到textureview
        setTransform(matrix);
    }

    //处理native回传消息
    public void JNI_Callback(int play_state) {
        MNLogUtil.e(TAG, "play_state:" + play_state);
        MNLogUtil.e(TAG, "isDestroyed:" + isDestroyed);
        if (!isDestroyed) {
            Message msg1 = new Message();
            msg1.what = play_state;
            MNLogUtil.d(TAG, "JNI_Callback::" + play_state);
            mHandler.sendMessage(msg1);
        }
    }

    /**
     * Updates the state for known codes and logs a text for each one. Every code, known or not, is
     * then forwarded to playListener. Code 51 refreshes the video size from the native side. Error
     * codes change only mCurrentState, so mTargetState keeps the caller's request.
     */
    public void handleMessage(Message msg) {
        MNLogUtil.i(TAG,"handleMessage="+msg.what);
        String errorStr = null;
        switch (msg.what) {
            case 1:
                mCurrentState = STATE_ERROR;
                errorStr = "内存不足";
                break;
            case 52:
                errorStr = "开始缓冲数据...";
                break;
            case 56:
                errorStr = "播放过程中缓冲数据.";
                break;
            case 53:
                mCurrentState = STATE_PREPARED;
                errorStr = "即将开始播放.";
                break;
            case 51:
                mVideoWidth = nativeGetVideoWidth();
                mVideoHeight = nativeGetVideoHeight();
                errorStr = "媒体信息通知消息.";
                break;
            case 54:
                mCurrentState = STATE_PLAYING;
                mTargetState = STATE_PLAYING;
                errorStr = "开始播放";
                break;
            case 55:
                mCurrentState = STATE_PLAYBACK_COMPLETED;
                mTargetState = STATE_PLAYBACK_COMPLETED;
                // stop() resets both states to IDLE on the native path, so after completion
                // getCurPlayerState returns IDLE rather than COMPLETED.
                stop();
                errorStr = "播放完成.";
                break;
            //无media对象
            case 24:
                mCurrentState = STATE_ERROR;
                errorStr = "无播放对象.";
                break;
            //数据处理器
            case 2:
                mCurrentState = STATE_ERROR;
                errorStr = "没有数据处理器.";
                break;
            //数据格式错误
            case 23:
                mCurrentState = STATE_ERROR;
                errorStr = "数据格式错误.";
                break;
            //网络超时
            case 25:
                mCurrentState = STATE_ERROR;
                errorStr = "网络超时.";
                break;
        }
        if (errorStr != null) {
            MNLogUtil.e(TAG, errorStr);
        }

        if (playListener != null) {
            playListener.onPlay(msg.what);
        }
    }

    private boolean isDestroyed = false;

    private void setDestroyed(boolean b) {

        isDestroyed = b;
    }


    /**
     * Only stores the value; it takes effect at the next start, load or surface change.
     * setVideoScale applies it immediately.
     */
    public void setScaleType(int scaleType) {
        this.mSacleType = scaleType;

    }

    /**
     * Receives the integer codes used by handleMessage, from both the native and the MediaPlayer
     * paths.
     */
    public interface NetPlayListener {
        void onPlay(int playstate);
    }

    private NetPlayListener playListener;

    public void setPlayListener(NetPlayListener l) {
        playListener = l;
    }

    /********************
     * 播放器对外提供的API
     ********************/

    /**
     * 播放
     *
     * @param uri
     * @param offsetTime
     */
    public void start(String uri, int offsetTime) {
        // The default of 500 is used only by the native player; the MediaPlayer path ignores
        // scale.
        start(uri, offsetTime, 500);
    }

    /**
     * 播放
     *
     * @param uri        视频url
     * @param offsetTime 断点时间
     * @param scale      传给原生播放器的附加参数
     */
    public void start(String uri, int offsetTime, int scale) {
        MNLogUtil.i(TAG,"start: offsetTime="+offsetTime+",isDraranoVideoType()="+isDraranoVideoType());
        // A null uri is ignored without changing any state. An empty uri is accepted, but on the
        // MediaPlayer path startPlayWithPrepare will not prepare it.
        if (uri == null) {
            MNLogUtil.e(TAG, "start.uri==null");
            return;
        }
        mUri = uri;
        // Re-enables JNI callbacks that an earlier release or load turned off.
        setDestroyed(false);
        if (isDraranoVideoType()) {
            if (mSurface != null) {
                nativeSetSurface(mSurface);
            }
            // Stops any current native stream before starting the new one, passing the view's
            // scale type as the last argument.
            nativePlayerStop();
            nativePlayerStart(uri, offsetTime, scale, mSacleType);
            mCurrentState = STATE_PREPARING;
            mTargetState = STATE_PLAYING;
        } else {
            // Keeps the offset for onPrepared. Without a surface, only the target is recorded, and
            // onSurfaceTextureAvailable creates the player later.
            mSeekWhenPrepared = offsetTime;
            mTargetState = STATE_PLAYING;
            if (mSurface != null) {
                createMediaPlayer();
            }
        }
    }


    /**
     * The native path relies only on mCurrentState as set by callbacks and resume, not on a query
     * to the player.
     */
    public boolean isPlaying() {
        if (isDraranoVideoType()) {
            return mCurrentState == STATE_PLAYING;
        }

        return isInPlaybackState() && mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Unlike release, this does not set isDestroyed on the native path, so native callbacks
        // keep arriving. On the MediaPlayer path it also keeps the mAudioManager reference.
        if (isDraranoVideoType()) {
            nativePlayerStop();
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        } else {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
                mCurrentState = STATE_IDLE;
                mTargetState = STATE_IDLE;
                if (mAudioManager != null) {
                    mAudioManager.abandonAudioFocus(null);
                }
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // The native path always records PAUSED. MediaPlayer records it only if it was actually
        // playing. Setting the target to PAUSED stops onPrepared from auto-starting a player that
        // is still preparing.
        if (isDraranoVideoType()) {
            nativePlayerPause(0);
            mCurrentState = STATE_PAUSED;
        } else {
            if (isInPlaybackState()) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    mCurrentState = STATE_PAUSED;
                }
            }
        }
        mTargetState = STATE_PAUSED;
    }

    /**
     * 分段加载
     *
     * @param url        视频url
     * @param offsetTime 断点时间
     * @param scale      传给原生播放器的附加参数
     */
    public void load(String url, int offsetTime, int scale) {
        // Native only; a null url is ignored. It broadcasts a pause command on the music service
        // command action, then calls release(true). That sets isDestroyed, and nothing here clears
        // it, so native callbacks are dropped until start runs again.
        if (isDraranoVideoType()) {
            if (url == null) {
                return;
            }
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "pause");
            mContext.sendBroadcast(i);
            release(true);
            nativePlayerLoad(url, offsetTime, scale, mSacleType);
        } else {
            MNLogUtil.e(TAG, "system player not support load!!!");
        }
    }

    /**
     * 用以回复播放过程中的暂停
     */
    public void resume() {
        // If the MediaPlayer is still preparing, it is not started here. The PLAYING target makes
        // onPrepared start it later.
        if (isDraranoVideoType()) {
            nativePlayerResume();
            mCurrentState = STATE_PLAYING;
        } else {
            if (isInPlaybackState()) {
                mMediaPlayer.start();
                mCurrentState = STATE_PLAYING;
            }
        }
        mTargetState = STATE_PLAYING;
    }

    /**
     * 释放Player，停止播放
     *
     * @param release
     */
    public void release(boolean release) {
        // The flag matters only on the MediaPlayer path, where true resets the player before
        // releasing it. The native path stops playback, detaches the surface and blocks callbacks,
        // but does not undo nativeOnCreate.
        if (isDraranoVideoType()) {
            setDestroyed(true);
            nativePlayerStop();
            nativeSetSurface(null);
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        } else {
            if (mMediaPlayer != null) {
                if (release) {
                    mMediaPlayer.reset();
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
                mCurrentState = STATE_IDLE;
                mTargetState = STATE_IDLE;
                if (mAudioManager != null) {
                    mAudioManager.abandonAudioFocus(null);
                    mAudioManager = null;
                }
            }
        }
    }

    /**
     * 跳转
     *
     * @param msec
     */
    public void seekTo(int msec) {
        // On the MediaPlayer path, a seek issued now clears the pending offset. Otherwise the
        // offset is stored: seekTo(5000) while PREPARING leaves mSeekWhenPrepared at 5000 for
        // onPrepared.
        if (isDraranoVideoType()) {
            nativePlayerSeek(msec);
        } else {
            if (isInPlaybackState()) {
                mMediaPlayer.seekTo(msec);
                msec = 0;
            }
            mSeekWhenPrepared = msec;
        }
    }

    /**
     * 获取缓冲进度
     *
     * @return
     */
    public int getBufferPercentage() {
        // Native percent is (buffered time + position) / duration. For example, 10000 + 50000 over
        // 120000 gives 0.5, so 50. A ratio above 0.99444 becomes 100, so 119400 / 120000 reports
        // 100 instead of truncating to 99. A duration of 0 returns 0.
        if (isDraranoVideoType()) {
            if (getDuration() != 0) {
                double ratio = (double) (getBufTime() + getCurrentPosition())
                        / (double) (getDuration());
                if (ratio > 0.99444) {
                    ratio = 1.0;
                }
                int percent = (int) (ratio * 100);
                if (getDuration() == 0) {
                    percent = 0;
                }
                return percent;
            }

            return 0;
        }

        if (mMediaPlayer != null) {
            return mCurrentBufferPercentage;
        }
        return 0;
    }

    /**
     * 获取当前的播放状态
     *
     * @return
     */
    public int getCurPlayerState() {
        return mCurrentState;
    }

    /**
     * 获取当前的播放时间
     *
     * @return
     */
    public int getCurrentTime() {
        return getCurrentPosition();
    }

    /**
     * 视频的总长度，单位毫秒
     *
     * @return
     */
    public int getDuration() {
        // Returns -1 on the MediaPlayer path while there is no player, or it is idle, preparing or
        // in error.
        if (isDraranoVideoType()) {
            return nativePlayerGetLength();
        }
        if (isInPlaybackState()) {
            return mMediaPlayer.getDuration();
        }
        return -1;
    }

    /**
     * 缓冲时间
     *
     * @return
     */
    public int getBufTime() {
        if (isDraranoVideoType()) {
            return nativePlayerGetBufTime();
        }

        // Converts the last buffering percentage to milliseconds: 40 percent of 120000 gives
        // 48000.
        if (mMediaPlayer != null && getDuration() > 0) {
            return (int) (((float) mCurrentBufferPercentage / (float) 100) * getDuration());
        }

        return 0;
    }

    public AudioManager getAudioManager() {
        return mAudioManager;
    }

    /**
     * getCurrentTime is the public entry point to this method. It returns 0 when MediaPlayer is
     * not in a playback state.
     */
    private int getCurrentPosition() {

        if (isDraranoVideoType()) {
            return nativePlayerGetPlayPos();
        }
        if (isInPlaybackState()) {
            if (mMediaPlayer != null)
                return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * The native player receives the value truncated to int, so 0.5 becomes 0. MediaPlayer uses it
     * as both the left and right volume.
     */
    public void setMute(float mute) {
        if (isDraranoVideoType()) {
            nativePlayerMute((int) mute);
        } else {
            if (mMediaPlayer != null) {
                mMediaPlayer.setVolume(mute, mute);
            }
        }
    }

    /**
     * 是否处于暂停状态
     *
     * @return
     */
    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    /**
     * 是否处于播放状态
     *
     * @return
     */
    private boolean isInPlaybackState() {
        // PREPARED, PLAYING, PAUSED and COMPLETED all qualify. On the native path mMediaPlayer is
        // null, so the result is always false.
        return (mMediaPlayer != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }

    /**
     * 下面是对外提供的API
     *
     * @param scaletype
     */

    public void setVideoScale(int scaletype) {
        // Stores and applies the scale at once, through the native call or by recomputing the
        // texture transform.
        mSacleType = scaletype;
        if (isDraranoVideoType()) {
            nativePlayerVideoScale(scaletype);
        } else {
            updateTextureViewSize();
            invalidate();
        }
    }

}
