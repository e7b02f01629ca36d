/*
 * Turns a scanned QR code into navigation, either from the live camera preview or from an image
 * picked in the gallery. initViews sets up the toolbar, status bar and CameraManager. onResume
 * opens the camera at once if a preview surface already exists; otherwise it waits for
 * surfaceCreated. initCamera opens the camera driver and creates the CaptureActivityHandler that
 * getHandler returns, and onPause stops that handler and closes the driver. A decoded text goes to
 * handleDecode, which beeps and vibrates, then reads codeType and keyID from the JSON to open a
 * contact page or look up a group.
 */
package com.bratanor.xst.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.PermissionUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.util.T;
import com.bratanor.widget.scan_qr_code.camera.CameraManager;
import com.bratanor.widget.scan_qr_code.decoding.CaptureActivityHandler;
import com.bratanor.widget.scan_qr_code.decoding.InactivityTimer;
import com.bratanor.widget.scan_qr_code.view.ViewfinderView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.contacts.DetailActivity;
import com.bratanor.xst.activity.chat.group.GroupInfoActivity;
import com.bratanor.xst.activity.publics.SelectGalleryListActivity;
import com.bratanor.xst.eventbus.PermissinEvent;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.xst.helper.BaseJiGuangHelper;
import com.bratanor.xst.helper.GroupHelper;
import com.bratanor.xst.helper.QrHelper;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.xst.model.GroupInfo;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.ypy.eventbus.EventBus;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CaptureActivity extends YGFrameBaseActivity
        implements SurfaceHolder.Callback {
    /**
     * Request code for the gallery picker started from the toolbar; onActivityResult only handles
     * results that carry this code.
     */
    private static final int REQ_CODE_LOCAL = 1;

    /**
     * Fraction of full volume used for both the left and right channels of the beep, so 0.10f
     * plays it at 10 percent.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume reads it to decide whether to
     * open the camera now or wait for the callback.
     */
    private boolean hasSurface;
    /**
     * Passed as they are to the CaptureActivityHandler constructor; this class only ever sets them
     * to null, in onResume.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Created lazily by initCamera and set back to null in onPause, so each resume builds a fresh
     * handler.
     */
    private CaptureActivityHandler handler;

    public CaptureActivity() {
    }

    /**
     * Launches the given intent only after the CAMERA permission check succeeds; if it fails,
     * nothing is started.
     */
    public static void start(final Activity activity, final Intent intent) {
        PermissionUtils.getInstance().checkOtherPermission(activity, "android.permission.CAMERA", new PermissionUtils.ReadPermissionListener() {
            @Override
            public void onSuccess(Object data) {
                activity.startActivity(intent);
            }

            @Override
            public void onFailed(String per) {
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView view = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = view.getHolder();
        // When the surface outlived the pause, the camera can open right away; otherwise
        // surfaceCreated opens it once the surface is ready.
        if (this.hasSurface) {
            this.initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Push-buffer surfaces were required for camera previews on old Android releases;
            // newer ones ignore this setting.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        this.decodeFormats = null;
        this.characterSet = null;
        this.playBeep = true;
        AudioManager audioService = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // The beep is disabled whenever the ringer is silent or set to vibrate, and this is
        // checked again on every resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            this.playBeep = false;
        }

        // Creates the player only on the first resume that allows a beep; later calls see a
        // non-null player and return.
        this.initBeepSound();
        this.vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The decode handler is stopped and dropped before the camera driver is closed, so
        // initCamera creates a new one on the next resume.
        if (this.handler != null) {
            this.handler.quitSynchronously();
            this.handler = null;
        }

        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // inactivityTimer is created in initViews, so it is expected to be non-null here.
        this.inactivityTimer.shutdown();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        // Registration lets onEventMainThread(PermissinEvent) close the scanner; onDestroy removes
        // it.
        EventBus.getDefault().register(this);
        mToolbar.setTitle(getString(R.string.scan_scan));
        // Opens the gallery picker with REQ_CODE_LOCAL; onActivityResult decodes the chosen image.
        mToolbar.setRightBtn(-1, "相册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectGalleryListActivity.startSelectPic(CaptureActivity.this, REQ_CODE_LOCAL, 1);
            }
        });
        mToolbar.setBackgroundResource(android.R.color.transparent);
        mToolbar.getLeftBtn().setImageResource(R.drawable.btn_toolbar_back_white);
        mToolbar.getTitleView().setTextColor(getResources().getColor(android.R.color.white));
        mToolbar.setRightTextColor(android.R.color.white);
        ((RelativeLayout.LayoutParams) this.mContentRootView.getLayoutParams()).removeRule(RelativeLayout.BELOW);
        mRootView.bringChildToFront(mToolbar);
        // API 21 and later lay the window out behind the status bar, with an extra status bar call
        // on 21 and 22; API 19 and 20 use a translucent status bar instead.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (android.os.Build.VERSION.SDK_INT <= 22) {//小于6.0
                UIHelper.FlymeSetStatusBarLightMode(getWindow(), false);
            }
        } else if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            UIHelper.setStatusBarLightMode(getWindow(), false);
        }
        // Must run before initCamera and onPause call CameraManager.get().
        CameraManager.init(this.getApplication());
        this.viewfinderView = (ViewfinderView) this.findViewById(R.id.viewfinder_view);
        this.hasSurface = false;
        this.inactivityTimer = new InactivityTimer(this);
    }

    /**
     * If openDriver throws an IOException or a RuntimeException, the method returns without
     * creating a handler, so no scanning starts and no message is shown.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }

        if (this.handler == null) {
            this.handler = new CaptureActivityHandler(this, this.decodeFormats, this.characterSet);
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Opens the camera only on the first creation of the surface; a repeated callback while
        // hasSurface is already true does nothing.
        if (!this.hasSurface) {
            this.hasSurface = true;
            this.initCamera(surfaceHolder);
        }

    }

    /**
     * Any PermissinEvent is taken to mean the camera cannot be used: it shows a toast and closes
     * the scanner.
     */
    public void onEventMainThread(PermissinEvent event) {
        T.show("无法启动摄像头，请确认是否赋予权限。");
        finish();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Makes the next onResume wait for a new surface instead of opening the camera on one that
        // is gone.
        this.hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void initEvent() {

    }

    public ViewfinderView getViewfinderView() {
        return this.viewfinderView;
    }

    public Handler getHandler() {
        return this.handler;
    }

    public void drawViewfinder() {
        this.viewfinderView.drawViewfinder();
    }

    /**
     * Expects a JSON object of strings, as QrActivity builds it. For example,
     * {"codeType":"2","keyID":"g1"} starts a group lookup, and codeType "1" opens the contact page
     * for keyID. Text that is not JSON is only logged. A missing or empty codeType or keyID does
     * nothing, and any other codeType shows the unrecognized message.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        this.inactivityTimer.onActivity();
        this.playBeepSoundAndVibrate();
        Gson gson = new Gson();
        String deResult = rawResult.getText();
        // Holds a string resource id to show once parsing is done; 0 means there is no message.
        int errorStr = 0;
        try {
            Map<String, String> deMap = gson.fromJson(deResult, new TypeToken<Map<String, String>>() {
            }.getType());
            String codeType = deMap.get("codeType");
            String keyID = deMap.get("keyID");
            if (!StringUtil.isEmpty(codeType) && !StringUtil.isEmpty(keyID)) {
                if ("1".equals(codeType)) {
                    DetailActivity.start(this, keyID, null);
                    finish();
                } else if ("2".equals(codeType)) {
                    // 进入群
                    GroupHelper.getGroupInfo(keyID, new BaseJiGuangHelper.DataCallback<GroupInfo>() {
                        @Override
                        public void onSuccessMain(GroupInfo info) {
                            GroupInfoActivity.start(CaptureActivity.this, info, -1);
                            CaptureActivity.this.finish();

                        }

                        @Override
                        public void onFail(int code, String msg) {
                            showYgToast("找不到群组", false);
                        }
                    });
                } else {
                    errorStr = R.string.unrecognized;
                }
            }
        } catch (JsonSyntaxException e) {
            L.e(TAG, "二维码解析出错，text=" + rawResult.getText(), e);
        }
        if (errorStr != 0) {
            showYgToast(getString(errorStr), false);
        }
    }

    private void initBeepSound() {
        // If the stream cannot be loaded, the player is set back to null, so
        // playBeepSoundAndVibrate skips the sound but still vibrates.
        if (this.playBeep && this.mediaPlayer == null) {
            // Volume keys adjust the music stream, which is the same stream the player uses.
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setOnCompletionListener(this.beepListener);
            AssetFileDescriptor file = this.getResources().openRawResourceFd(R.raw.beep);

            try {
                this.mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // The descriptor can be closed once setDataSource has taken it.
                file.close();
                this.mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                this.mediaPlayer.prepare();
            } catch (IOException ioe) {
                this.mediaPlayer = null;
            }
        }

    }

    private void playBeepSoundAndVibrate() {
        if (this.playBeep && this.mediaPlayer != null) {
            this.mediaPlayer.start();
        }

        // vibrate is set to true in every onResume, so each decode vibrates for 200 ms.
        if (this.vibrate) {
            Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }

    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each play, so the next start() plays the beep from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_capture;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful picker results with data are handled here; any other request goes to the
        // superclass.
        if (requestCode == REQ_CODE_LOCAL && resultCode == RESULT_OK && data != null) {
            // Only the path of the first selected file is decoded. A null or empty list returns
            // quietly, and an image with no readable code shows a failure toast.
            List<FileInfo> lists = data.getParcelableArrayListExtra("name_key");
            if (ListUtils.isEmpty(lists)) {
                return;
            }
            FileInfo infos = lists.get(0);
            com.google.zxing.Result rawResult = QrHelper.scanningImage(infos.getPath());
            if (rawResult != null) {
                // A gallery image goes through the same routing as a camera scan, with no bitmap.
                handleDecode(rawResult, null);
            } else {
                showYgToast("解析失败", false);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
