/*
 * Full-screen capture screen: a short tap on the record button takes a photo, and holding it
 * records a short video. The result is shown for review, and its file path is returned to the
 * caller. The TextureView's surface governs the camera's lifetime: when the surface becomes
 * available, the camera preview and a MediaPlayer are set up on it; when it is destroyed, the
 * player, surface, recorder and camera are released. A state field moves between taking, photo
 * preview, recording and video preview. switchState resets the controls for each state, and exit,
 * onClick and confirm read the state to decide what to delete or return. Photos are decoded and
 * saved off the UI thread, while recording runs under a countdown timer that ends it at the
 * maximum length.
 */
package com.bratanor.xst.activity.publics;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.support.v4.view.MotionEventCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.DateUtil;
import com.bratanor.util.DensityUtil;
import com.bratanor.util.FileUtils;
import com.bratanor.util.ImageUtil;
import com.bratanor.util.L;
import com.bratanor.util.PermissionUtils;
import com.bratanor.util.PhotoProcess;
import com.bratanor.util.StringUtil;
import com.bratanor.util.T;
import com.bratanor.util.WindowUtil;
import com.bratanor.widget.ProgressWheel;
import com.bratanor.xst.R;
import com.bratanor.xst.data.ConstData;
import com.bratanor.xst.data.CurrUserData;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CameraActivity extends Activity implements View.OnClickListener {

    private final String TAG = CameraActivity.class.getSimpleName();

    /**
     * On confirm, the result intent carries the photo path, or the video path plus its duration in
     * milliseconds, under these keys.
     */
    public static final String EXTRA_PIC_PATH = "name_key", EXTRA_VID_PATH = "name_key_2";
    public static final String EXTRA_VID_DURATION = "name_key_3";
    /**
     * Key for the capture type that start puts in the intent and initViews reads back.
     */
    private static final String EXTRA_TYPE = "name_key";
    /**
     * Press length in milliseconds that separates a tap (photo) from a hold (video). The record
     * runnable is posted with this delay on touch-down, and a release before it counts as a tap.
     */
    private final long PRE_REC = 350;

    TextureView mTextureView;
    ImageButton mIbClose;
    ImageButton mIbCamera;
    TextView mTvTip;
    TextView mTvTime;
    ImageButton mBtnRecord;
    ProgressWheel mPwTime;
    ImageView mIvPicPreview;
    ImageButton mIbBack;
    ImageButton mIbConfirm;

    private Matrix mOrigTransform;
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;

    private Camera mCamera;
    private OrientationEventListener mOrientationEventListener;
    private long mTimestamp;
    private Runnable mRecRunnable;
    /**
     * Defaults used until initCamera picks the first size from the sorted supported video sizes.
     * They feed the picture size, the preview size and the recorder profile.
     */
    private int mVideoWidth = 1280, mVideoHeight = 720;
    private String mSavePicName;
    /**
     * Background thread that decodes and saves the last photo. It is cleared on the UI thread when
     * it finishes and interrupted in onDestroy.
     */
    private Thread mSavePicThread;
    /**
     * Recording limits in milliseconds: the countdown runs for the maximum, and recordDone
     * discards anything shorter than the minimum.
     */
    private final int MIN_VID_DURATION = 3000, MAX_VID_DURATION = 12000;

    private boolean mDefaultCamera = true;// 是否是默认摄像头（后置）
    /**
     * Kept in step by the orientation listener. mCameraRotation is applied to photos and
     * recordings, and mViewRotation turns the view during video playback. The pairs are (90, 0),
     * (0, 90) and (180, 270).
     */
    private int mCameraRotation = 90, mViewRotation = 0;
    private MediaRecorder mMediaRecorder = null;
    private boolean mIsRecording = false;
    private Countdown mCountdown = new Countdown();
    private File mOutputFile = null;
    /**
     * Holds one of the four state constants below and is set only by switchState.
     */
    private int mState;
    private static final int TAKE_PIC = 0x00, PRE_PIC = 0x02, REC = 0x03, PRE_VID = 0x04;
    private Camera.PictureCallback mPicCallback;
    /**
     * Defaults to 0, which allows both, when the intent carries no type.
     */
    private int mType;// 拍摄类型：1只拍照，2只摄像，其他两者皆可
    private MediaPlayer mPlayer;
    /**
     * Length in milliseconds reported by the player once the recorded file is prepared; it is
     * returned on confirm.
     */
    private long mVideoDuration;


    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flags are set before the content view is attached.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // Fields must be injected before initViews, which uses them at once.
        ButterKnife.inject(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Disabled so the listener stops receiving sensor updates once the activity is gone.
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
            mOrientationEventListener = null;
        }

        // 中断保存图片的线程
        if (mSavePicThread != null) {
            mSavePicThread.interrupt();
            mSavePicThread = null;
        }

        super.onDestroy();
    }

    /**
     * Opens the screen for a result only after the photo permission check succeeds; if the check
     * fails, nothing starts. type selects photo only (1), video only (2) or both (any other
     * value).
     */
    public static void start(final Activity activity, final int type, final int reqCode) {
        PermissionUtils.getInstance().checkTakePhotoPermission(activity,
                new PermissionUtils.ReadPermissionListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        Intent intent = new Intent(activity, CameraActivity.class);
                        intent.putExtra(EXTRA_TYPE, type);
                        activity.startActivityForResult(intent, reqCode);
                    }

                    @Override
                    public void onFailed(String err) {
                    }
                });
    }

    protected void initViews() {
        mIbClose.setOnClickListener(this);
        // The switch button appears only when there is more than one camera. switchState later
        // keeps it GONE by checking for GONE.
        if (Camera.getNumberOfCameras() <= 1) {
            mIbCamera.setVisibility(View.GONE);
        } else {
            mIbCamera.setVisibility(View.VISIBLE);
            mIbCamera.setOnClickListener(this);
        }

        mType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        // Touch-down stamps the time and schedules mRecRunnable after PRE_REC. A release within
        // PRE_REC cancels it and takes a photo, while a later release ends an active recording.
        // Returning true keeps the rest of the gesture coming here. Example: a release after 200
        // ms takes a photo unless the type is 2; a 2 s hold starts recording at 350 ms, and the
        // release then calls recordDone.
        mBtnRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (MotionEventCompat.getActionMasked(event)) {
                    case MotionEvent.ACTION_DOWN:
                        mTimestamp = SystemClock.elapsedRealtime();
                        mBtnRecord.postDelayed(mRecRunnable, PRE_REC);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (SystemClock.elapsedRealtime() - mTimestamp < PRE_REC) {// 点击拍照
                            mBtnRecord.removeCallbacks(mRecRunnable);
                            if (mType != 2) {
                                mTvTip.setVisibility(View.GONE);
                                takePhoto();
                            }
                        } else {// 松开停止录制
                            if (mIsRecording && mType != 1) {
                                recordDone();
                            }
                        }
                        break;
                }

                return true;
            }
        });
        // Rechecks the elapsed time before starting. It does nothing while already recording or in
        // photo-only mode.
        mRecRunnable = new Runnable() {
            @Override
            public void run() {
                if (SystemClock.elapsedRealtime() - mTimestamp >= PRE_REC && !mIsRecording && mType != 1) {
                    mTvTip.setVisibility(View.GONE);
                    startRecord();
                }
            }
        };

        mIbBack.setOnClickListener(this);
        mIbConfirm.setOnClickListener(this);

        // Camera and player setup wait for the surface, because both the preview texture and the
        // player's Surface come from it.
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Log.d(TAG, "onSurfaceTextureAvailable...width=" + width + ", height=" + height);
                mSurfaceTexture = surface;
                mSurface = new Surface(mSurfaceTexture);
                initCamera();
                initMediaPlayer();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                Log.d(TAG, "onSurfaceTextureSizeChanged...width=" + width + ", height=" + height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                Log.d(TAG, "onSurfaceTextureDestroyed...");
                releaseMediaPlayer();
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                releaseMediaRecorder();
                releaseCamera();
                // Returning true lets the TextureView release the SurfaceTexture itself once the
                // player and camera have stopped using it.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        // The listener and picture callback must exist before switchState(TAKE_PIC), which posts a
        // call that enables the listener.
        initRotationListener();
        initPicCallback();
        switchState(TAKE_PIC);
    }

    /**
     * Sets the controls for a state. TAKE_PIC resets everything for a new capture (progress,
     * timer, preview image, countdown) and turns orientation tracking back on. The two preview
     * states hide the capture controls and slide in back and confirm. REC changes nothing here,
     * since startRecord sets its own controls.
     */
    private void switchState(int state) {
        mState = state;
        switch (state) {
            case TAKE_PIC:
                mIsRecording = false;
                mIbClose.setVisibility(View.VISIBLE);
                // Keeps a GONE switch button hidden on single-camera devices and restores one made
                // INVISIBLE during recording.
                if (mIbCamera.getVisibility() != View.GONE) {
                    mIbCamera.setVisibility(View.VISIBLE);
                }
                mTvTip.setVisibility(View.VISIBLE);
                mTvTime.setVisibility(View.VISIBLE);
                mBtnRecord.setVisibility(View.VISIBLE);
                mPwTime.setVisibility(View.GONE);
                mIbBack.setVisibility(View.GONE);
                mIbConfirm.setVisibility(View.GONE);
                // Enabled through a post on the UI queue; the listener was disabled when recording
                // started.
                mIbClose.post(new Runnable() {
                    @Override
                    public void run() {
                        mOrientationEventListener.enable();
                    }
                });
                mTvTip.setText(getTipText());
                mTvTime.setText(null);
                mBtnRecord.setImageResource(R.drawable.btn_record_start);
                mPwTime.setProgress(0);
                mCountdown.cancel();
                mIvPicPreview.setVisibility(View.GONE);
                mIvPicPreview.setImageResource(0);
                break;
            case PRE_PIC:
                mIbClose.setVisibility(View.GONE);
                mBtnRecord.setVisibility(View.GONE);
                animateButton();
                mIvPicPreview.setVisibility(View.VISIBLE);
                break;
            case PRE_VID:
                mIsRecording = false;
                mIbClose.setVisibility(View.GONE);
                mTvTime.setVisibility(View.GONE);
                mBtnRecord.setVisibility(View.GONE);
                mPwTime.setVisibility(View.GONE);
                animateButton();
                break;
            case REC:
            default:
                break;
        }
    }

    /**
     * Picks the hint text from mType: 1 is tap for photo, 2 is hold for video, and any other value
     * shows both.
     */
    private String getTipText() {
        String tip = "";
        switch (mType) {
            case 1:
                tip = "点击拍照";
                break;
            case 2:
                tip = "长按摄像";
                break;
            default:
                tip = "点击拍照，长按摄像";
                break;
        }
        return tip;
    }

    /**
     * Opens the back camera (id 0) or front camera (id 1) if none is open, then configures it and
     * starts the preview on mSurfaceTexture. It uses the first supported video size after sorting
     * with SizeComparator for both picture and preview. Any configuration failure shows a message,
     * releases the camera and finishes the activity.
     */
    private void initCamera() {
        try {
            if (mCamera == null) {
                if (mDefaultCamera) {
                    mCamera = Camera.open(0);
                } else {
                    mCamera = Camera.open(1);
                }
            }
        } catch (Exception e) {
            L.e(TAG, "设置相机", e);
            T.show("摄像头被占用，请重启手机");
            finish();
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            List<Camera.Size> sizeList = parameters.getSupportedVideoSizes();
            Collections.sort(sizeList, new SizeComparator());
            // Computed only for the log below; the chosen size comes from the comparator's own
            // ratio.
            float screenScale = (float) WindowUtil.getScreenHeight(getApplicationContext()) / WindowUtil.getScreenWidth(getApplicationContext());
            float tmp;
            for (Camera.Size size : sizeList) {
                tmp = Math.abs((float) size.width / size.height - screenScale);
                L.d(TAG, "支持的分辨率=" + size.width + "x" + size.height + "，tmp=" + tmp + " screenScale=" + screenScale);
            }
            mVideoWidth = sizeList.get(0).width;
            mVideoHeight = sizeList.get(0).height;
            L.d(TAG, "mVideoWidth=" + mVideoWidth + " mVideoHeight=" + mVideoHeight);
            parameters.setPictureSize(mVideoWidth, mVideoHeight);
            parameters.setPreviewSize(mVideoWidth, mVideoHeight);
            // Continuous video focus is set only where supported. The autoFocus call has its own
            // try so that a device without it does not abort setup.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                try {
                    mCamera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean b, Camera camera) {
                            L.v(TAG, "成功聚焦？" + b);
                        }
                    });
                } catch (Exception e) {
                    L.e(TAG, "某些手机无autoFocus功能", e);
                }
            }

            // The same angle sets the JPEG rotation and the on-screen preview rotation; takePhoto
            // later overrides the picture rotation from the sensor.
            int rotate = getCameraDisplayOrientation();
            parameters.setRotation(rotate);
            mCamera.setParameters(parameters);
            mCamera.setDisplayOrientation(getCameraDisplayOrientation());
            // The texture is attached before startPreview so that frames reach the view.
            mCamera.setPreviewTexture(mSurfaceTexture);
            mCamera.startPreview();
        } catch (Exception e) {
            L.e(TAG, "设置相机", e);
            T.show("无法打开摄像头");
            releaseCamera();
            finish();
        }
    }

    /**
     * Maps the sensor's device angle into the rotation pair. 0–30 and 330–359 mean upright (camera
     * 90, view 0), 230–310 gives camera 0 and view 90, and 31–94 gives camera 180 and view 270.
     * Angles between these bands, and the unknown value -1, keep the last pair.
     */
    private void initRotationListener() {
        mOrientationEventListener = new OrientationEventListener(CameraActivity.this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if ((orientation >= 0 && orientation <= 30)
                        || orientation >= 330) {// 屏幕顶部朝上
                    if (mViewRotation != 0) {
                        mCameraRotation = 90;
                        mViewRotation = 0;
                    }
                } else if (orientation >= 230 && orientation <= 310) {
                    if (mViewRotation != 90) {
                        mCameraRotation = 0;
                        mViewRotation = 90;
                    }
                } else if (orientation > 30
                        && orientation < 95) {
                    if (mViewRotation != 270) {
                        mCameraRotation = 180;
                        mViewRotation = 270;
                    }
                }
            }
        };
    }

    /**
     * Resets both buttons to the center, then over 200 ms slides back to the left and confirm to
     * the right by up to 80 dp, using opposite signs.
     */
    private void animateButton() {
        mIbBack.setTranslationX(0);
        mIbConfirm.setTranslationX(0);
        mIbBack.setVisibility(View.VISIBLE);
        mIbConfirm.setVisibility(View.VISIBLE);

        ValueAnimator anim = ValueAnimator.ofInt(0, DensityUtil.dp2px(getApplicationContext(), 80));
        anim.setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                mIbBack.setTranslationX(-value);
                mIbConfirm.setTranslationX(value);
            }
        });
        anim.start();
    }

    /**
     * Sorts 1280x720 first when present. After that comes the size whose width/height ratio is
     * closest to the screen's height/width ratio, with ties going to the smaller height. Ratios
     * are scaled by 10000 so they compare as integers. Example: a 1920x1080 screen gives 17777. A
     * 1920x1080 size also gives 17777 (difference 0), so it comes before 1600x1200 at 13333.
     */
    private class SizeComparator implements Comparator<Camera.Size> {
        private int screenWidth = WindowUtil.getScreenWidth(getApplicationContext());
        private int screenHeight = WindowUtil.getScreenHeight(getApplicationContext());
        private int screenScale = screenHeight * 10000 / screenWidth;
        private int mL, mR;

        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.width == 1280 && lhs.height == 720) {// 若支持1280x720，则直接用
                return -1;
            }
            if (rhs.width == 1280 && rhs.height == 720) {
                return 1;
            }

            mL = Math.abs(lhs.width * 10000 / lhs.height - screenScale);
            mR = Math.abs(rhs.width * 10000 / rhs.height - screenScale);
            if (mL != mR) {
                return mL - mR;
            }
            return lhs.height - rhs.height;
        }
    }

    @Override
    public void onClick(View v) {
        // Close and back share exit, which decides from the state whether to leave the screen or
        // return to capture.
        if (v == mIbClose || v == mIbBack) {
            exit();
        } else if (v == mIbCamera) {
            // The open camera must be released first, because initCamera opens one only when
            // mCamera is null; it then opens the other id.
            releaseCamera();
            mDefaultCamera = !mDefaultCamera;
            initCamera();
        } else if (v == mIbConfirm) {
            Intent intent = new Intent();
            if (mState == PRE_PIC) {
                intent.putExtra(EXTRA_PIC_PATH, ConstData.CACHE_IMAGE_PATH + mSavePicName);
                setResult(RESULT_OK, intent);
            } else if (mState == PRE_VID) {
                intent.putExtra(EXTRA_VID_PATH, mOutputFile.getAbsolutePath());
                intent.putExtra(EXTRA_VID_DURATION, mVideoDuration);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    /**
     * Does nothing when no camera is open, so it may be called more than once.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Returns the clockwise angle that matches the camera's mount angle to the current display
     * rotation, or 90 if camera info cannot be read. Example: a back camera mounted at 90 with the
     * display at 0 gives (90 - 0 + 360) % 360 = 90. A front camera at 270 gives (270 + 0) % 360 =
     * 270, then (360 - 270) % 360 = 90 to undo the mirror.
     */
    public int getCameraDisplayOrientation() {
        int cameraRotate = 90;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mDefaultCamera ? 0 : 1, info);
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraRotate = (info.orientation + degrees) % 360;
                cameraRotate = (360 - cameraRotate) % 360; // compensate the
                // mirror
            } else { // back-facing
                cameraRotate = (info.orientation - degrees + 360) % 360;
            }
            L.d(TAG, "cameraRotate=" + cameraRotate);
        } catch (Exception e) {
            L.e(TAG, "getCameraDisplayOrientation", e);
        }

        return cameraRotate;
    }

    /**
     * Backs out one level. From a photo preview, a recording or a video preview, it returns to
     * capture and deletes that file. Otherwise it deletes any leftover video file and finishes.
     */
    private void exit() {
        if (mState == PRE_PIC) {
            exitPicPreview();
        } else if (mIsRecording) {
            exitRecord();
        } else if (mState == PRE_VID) {
            exitVidPreview();
        } else {
            if (mOutputFile != null && mOutputFile.exists()) {
                FileUtils.deleteFileWithPath(mOutputFile.getAbsolutePath());
            }
            finish();
        }
    }

    /**
     * Runs when takePicture delivers the JPEG data. A temporary name is reserved in the image
     * cache, and capture restarts if none is given. Decoding, mirroring and saving happen on a
     * worker thread, and the preview image and state change are posted back to the UI thread.
     */
    private void initPicCallback() {
        mPicCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, Camera camera) {
                mSavePicName = PhotoProcess.makeTempPhoto(ConstData.CACHE_IMAGE_PATH);
                if (mSavePicName == null || mSavePicName.equals("")) {
                    restartCapture();
                    return;
                }
                mSavePicThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = ImageUtil.byteArrayToBitmap(data);

                        // Front-camera images are flipped horizontally so the saved photo matches
                        // the mirrored preview.
                        if (!mDefaultCamera) {
                            Matrix m = new Matrix();
                            m.preScale(-1, 1);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
                        }
                        if (!ImageUtil.saveBitmapToSD(CameraActivity.this.getApplication(),
                                ConstData.CACHE_IMAGE_PATH + mSavePicName, bitmap, 100)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    T.show("保存图片失败");
                                    restartCapture();
                                    // Cleared on the UI thread in both outcomes, so onDestroy has
                                    // no finished thread to interrupt.
                                    mSavePicThread = null;
                                }
                            });
                            return;
                        }
                        final Bitmap finalBitmap = bitmap;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mIvPicPreview.setImageBitmap(finalBitmap);
                                switchState(PRE_PIC);
                                mSavePicThread = null;
                            }
                        });
                    }
                });
                mSavePicThread.start();
            }
        };
    }

    /**
     * Hides the button to block a second tap, sets the picture rotation from the latest sensor
     * reading, and requests a JPEG. The button comes back on failure or when the state returns to
     * TAKE_PIC. The front camera uses (360 - r) % 360, so 90 becomes 270 while 0 and 180 stay the
     * same.
     */
    private void takePhoto() {
        mBtnRecord.setVisibility(View.GONE);
        if (mCamera != null) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                if (mDefaultCamera) {
                    parameters.setRotation(mCameraRotation);
                } else {
                    parameters.setRotation((360 - mCameraRotation) % 360);
                }
                mCamera.setParameters(parameters);
                mCamera.takePicture(null, null, mPicCallback);
            } catch (Exception e) {
                L.e(TAG, "拍摄失败", e);
                T.show("拍摄失败");
                mBtnRecord.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The preview stops after takePicture, so it is restarted together with the controls.
     */
    private void restartCapture() {
        switchState(TAKE_PIC);
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    /**
     * Deletes the saved photo and returns to live capture.
     */
    private void exitPicPreview() {
        if (!StringUtil.isEmpty(mSavePicName)) {
            FileUtils.deleteFileWithPath(ConstData.CACHE_IMAGE_PATH + File.separator + mSavePicName);
        }
        switchState(TAKE_PIC);
        mCamera.startPreview();
    }

    /**
     * Starts the recorder and switches the controls to recording: the switch button becomes
     * INVISIBLE rather than GONE so TAKE_PIC can restore it, the stop icon and full time are
     * shown, and the wheel and countdown start. If the recorder cannot start, the camera is
     * reopened so the preview resumes.
     */
    private void startRecord() {
        try {
            if (initMediaRecorder()) {
                if (mIbCamera.getVisibility() != View.GONE) {
                    mIbCamera.setVisibility(View.INVISIBLE);
                }
                mBtnRecord.setImageResource(R.drawable.btn_record_stop);
                mTvTime.setText(DateUtil.lengthTime(MAX_VID_DURATION));
                mIsRecording = true;
                mPwTime.setVisibility(View.VISIBLE);
                mCountdown.start();
            } else {
                releaseMediaRecorder();
                releaseCamera();
                initCamera();
                mBtnRecord.setImageResource(R.drawable.btn_record_start);
            }
        } catch (Exception e) {
            if (mIsRecording) {
                stopRecord();
                L.e(TAG, " ", e);
                releaseCamera();
            } else {
                releaseMediaRecorder();
                releaseCamera();
            }
            L.e(TAG, " ", e);
        }
    }

    /**
     * Stops and releases the recorder and resets the button and countdown. If stop throws, as it
     * does when too little was recorded, the incomplete file is deleted and mOutputFile is
     * cleared.
     */
    private void stopRecord() {
        try {
            mMediaRecorder.stop();
        } catch (Exception e) {
            L.e(TAG, "停止录制", e);
            if (mOutputFile != null && mOutputFile.exists()) {
                mOutputFile.delete();
                mOutputFile = null;
            }
        }
        releaseMediaRecorder();
        mBtnRecord.setImageResource(R.drawable.btn_record_start);
        mIsRecording = false;

        mCountdown.cancel();
    }

    /**
     * Builds and starts a MediaRecorder on the open camera, in the order MediaRecorder requires.
     * The camera is unlocked before setCamera, the sources are set before setProfile, and the
     * output path and orientation hint are set before prepare. Returns false, after releasing the
     * recorder, if no camera is open or any step throws.
     */
    private boolean initMediaRecorder() {
        try {
            mMediaRecorder = new MediaRecorder();
            if (mCamera == null) {
                return false;
            }
            mCamera.unlock();
            mMediaRecorder.setCamera(mCamera);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

            CamcorderProfile.get(mDefaultCamera ? 0 : 1, CamcorderProfile.QUALITY_LOW);
            // Starts from the 480p profile and overrides size, duration, frame rate and bit rate.
            // The bit rate is width × 1.5 × height, e.g. 1280 × 1.5 × 720 = 1382400.
            CamcorderProfile profile = CamcorderProfile.get(mDefaultCamera ? 0 : 1, CamcorderProfile.QUALITY_480P);
            profile.duration = MAX_VID_DURATION;
            profile.videoFrameWidth = mVideoWidth;
            profile.videoFrameHeight = mVideoHeight;
            profile.videoBitRate = (int) ((mVideoWidth * 1.5) * profile.videoFrameHeight);
            profile.videoFrameRate = 15;
            mMediaRecorder.setProfile(profile);

            String curTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
            // The name combines the user id with the current time to the second, following the
            // pattern above.
            String filename = "VID-" + CurrUserData.getInstance().getUserID() + "-" + curTime + ".mp4";
            mOutputFile = FileUtils.createFile(ConstData.CACHE_VIDEO_PATH, filename);
            mMediaRecorder.setOutputFile(mOutputFile.getAbsolutePath());
            // Same rule as takePhoto: the front camera uses (360 - rotation) % 360.
            if (mDefaultCamera) {
                mMediaRecorder.setOrientationHint(mCameraRotation);
            } else {
                mMediaRecorder.setOrientationHint((360 - mCameraRotation) % 360);
            }
            // Orientation stays frozen for the whole recording, so mViewRotation later matches the
            // recorded hint; TAKE_PIC enables it again.
            mOrientationEventListener.disable();

            mMediaRecorder.prepare();
            mMediaRecorder.start();

            return true;

        } catch (Exception e) {
            L.e(TAG, "initMediaRecorder", e);
            releaseMediaRecorder();
            T.show("无法录制视频");
            return false;
        }
    }

    /**
     * Counts down MAX_VID_DURATION in 100 ms steps and updates the remaining time and the wheel in
     * degrees (0–360). Example: with 9000 ms left, (12000 - 9000) × 360 / 12000 = 90. On finish it
     * ends the recording as if the button had been released.
     */
    private class Countdown extends CountDownTimer {

        public Countdown() {
            super(MAX_VID_DURATION, 100);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            L.v(TAG, "" + millisUntilFinished);
            mTvTime.setText(DateUtil.lengthTime(millisUntilFinished));
            mPwTime.setProgress((int) ((float) (MAX_VID_DURATION - millisUntilFinished) * 360 / MAX_VID_DURATION));
        }

        @Override
        public void onFinish() {
            mTvTime.setText("00:00");
            mPwTime.setProgress(360);
            recordDone();
        }
    }

    /**
     * Finishes a recording. The duration is worked out from the remaining time shown in mTvTime,
     * and anything under MIN_VID_DURATION is discarded with a return to capture. Otherwise the
     * recorder stops. With enough free space, the camera is released so the player can draw the
     * file on the same surface; without it, the file is deleted.
     */
    private void recordDone() {
        if (mIsRecording) {
            long duration=MAX_VID_DURATION - DateUtil.getMillis(mTvTime.getText().toString()) * 1000;
            if (duration < MIN_VID_DURATION) {
                T.show("录制视频最少3秒");
                exitRecord();
                return;
            }
            stopRecord();
            if (FileUtils.getFreeDiskSpace() >= 6000000) {// 预留一点空间
                switchState(PRE_VID);
                releaseCamera();
                preVideo();
            } else {
                FileUtils.deleteFileWithPath(mOutputFile.getAbsolutePath());
                T.show(getString(R.string.lack_of_storage));
            }
        }
    }

    /**
     * reset before release returns the recorder to idle, and nulling the field makes later calls
     * do nothing.
     */
    private void releaseMediaRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * Discards the current recording and returns to capture; does nothing when not recording.
     */
    private void exitRecord() {
        if (mIsRecording) {
            stopRecord();
            if (mOutputFile != null && mOutputFile.exists()) {
                FileUtils.deleteFileWithPath(mOutputFile.getAbsolutePath());
            }
            switchState(TAKE_PIC);
        }
    }

    /**
     * Created once per surface. When a file is prepared, the player records its duration, rotates
     * the view if the device was not upright, and plays it; on completion it starts again, so the
     * preview loops.
     */
    private void initMediaPlayer() {
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mVideoDuration = mPlayer.getDuration();
                L.d(TAG, "onPrepared...Duration=" + DateUtil.lengthTime(mVideoDuration));
                L.d(TAG, "onPrepared...VideoWidth=" + mPlayer.getVideoWidth() + ", VideoHeight=" + mPlayer.getVideoHeight());
                if (mViewRotation != 0) {
                    changeTextureViewSize(mPlayer.getVideoWidth(), mPlayer.getVideoHeight());
                }
                playVideo();
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlayer.start();
            }
        });
        mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                L.d(TAG, "onVideoSizeChanged " + width + " " + height);
            }
        });
    }

    /**
     * Loads the recorded file asynchronously, and playback starts in onPrepared. A missing file or
     * any load error shows a message and finishes.
     */
    private void preVideo() {
        if (mOutputFile != null && !StringUtil.isEmpty(mOutputFile.getAbsolutePath())) {
            L.d(TAG, "videoPath=" + mOutputFile.getAbsolutePath());
            try {
                mPlayer.setDataSource(mOutputFile.getAbsolutePath());
                mPlayer.prepareAsync();
                return;
            } catch (IllegalArgumentException | SecurityException | IOException | IllegalStateException e) {
                L.e(TAG, "playVideo", e);
            }
        }
        T.show("加载视频，出现错误！");
        finish();
    }

    private void playVideo() {
        // The player draws on the Surface the camera preview used, which is free once recordDone
        // has released the camera.
        mPlayer.setSurface(mSurface);
        mPlayer.start();
    }

    /**
     * For a sideways recording, saves the original transform first. It then maps the view onto a
     * video-sized rectangle centered in it, scales up so the video covers the view, and rotates by
     * mViewRotation around the center.
     */
    private void changeTextureViewSize(int width, int height) {
        mOrigTransform = mTextureView.getTransform(null);
        Matrix matrix = new Matrix();
        RectF textureRect = new RectF(0, 0, mTextureView.getWidth(), mTextureView.getHeight());
        RectF previewRect = new RectF(0, 0, width, height);

        PointF center = new PointF(textureRect.centerX(), textureRect.centerY());
        if (mViewRotation == 90 || mViewRotation == 270) {
            previewRect.offset(center.x - previewRect.centerX(), center.y - previewRect.centerY());
            matrix.setRectToRect(textureRect, previewRect, Matrix.ScaleToFit.FILL);
            float scale = Math.max((float) mTextureView.getHeight() / width,
                    (float) mTextureView.getWidth() / width);
            matrix.postScale(scale, scale, center.x, center.y);
            matrix.postRotate(mViewRotation, center.x, center.y);
        }
        mTextureView.setTransform(matrix);
    }

    /**
     * reset returns the player to idle so a later recording can set a new data source. The camera
     * was released for playback, so it is reopened after the state returns to capture.
     */
    private void exitVidPreview() {
        mPlayer.stop();
        mPlayer.reset();

        if (mOutputFile != null && mOutputFile.exists()) {
            FileUtils.deleteFileWithPath(mOutputFile.getAbsolutePath());
        }
        if (mOrigTransform != null) {
            mTextureView.setTransform(mOrigTransform);
            mOrigTransform = null;
        }
        switchState(TAKE_PIC);
        initCamera();
    }

    /**
     * Back behaves like the close button.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Called when the surface goes away; a new player is created only when a surface appears
     * again.
     */
    private void releaseMediaPlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        L.i(TAG, "onSaveInstanceState...");
    }
}
