/*
 * Shows a full-screen camera preview and runs an MNLivePusher through the activity lifecycle.
 * onCreate builds the pusher around the layout's CameraSurfaceView and focus view. A caller then
 * sets the address with setPushUrl and calls startPushLiveStream, which starts pushing and raises
 * mPushing. onPause and onResume pause and resume the stream only while mPushing is set. onDestroy
 * clears the flag, destroys the pusher and nulls it, so later start or switch calls do nothing.
 */
package com.bratanor.pangusdk.ui;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.bratanor.xst.R;
import com.seldenex.pangu.player.utils.MNLivePusher;

import nativeInterface.CameraSurfaceView;

/**
 * 手机直播推流界面：全屏摄像头预览（CameraSurfaceView），上层 fl_container 放子类的Fragment。
 * 子类先通过 setPushUrl 设置推流地址，再调用 startPushLiveStream 开始推流
 */
public class LiveActivity extends FragmentActivity {

    private static final String TAG = "LiveActivity";

    /**
     * 推流器，onCreate 中创建，onDestroy 中销毁
     */
    protected MNLivePusher mwLivePusher;

    protected CameraSurfaceView mSurfaceView;

    /**
     * 对焦框
     */
    protected View mFocusView;

    private String mPushUrl;

    /**
     * 是否已开始推流（开始后退到后台暂停推流，回到前台继续推流）
     */
    private boolean mPushing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 直播过程中保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live);
        mSurfaceView = (CameraSurfaceView) findViewById(R.id.camera_surface_view);
        mFocusView = findViewById(R.id.iv_focus);
        // Hidden at start; switchCamera hides it again while the camera changes.
        mFocusView.setVisibility(View.GONE);

        // The pusher gets this activity as its context, and init() runs only after the surface and
        // focus views are set on the builder chain.
        mwLivePusher = new MNLivePusher(this);
        // 预览界面的触控：单击对焦、双指缩放、横向滑动清屏
        mwLivePusher.setSurfaceView(mSurfaceView)
                .setFocusView(mFocusView)
                .setUseDefaultTouchFunc(true)
                .init();
    }

    /**
     * 设置推流地址
     */
    public void setPushUrl(String pushUrl) {
        mPushUrl = pushUrl;
    }

    /**
     * 按已设置的推流地址开始推流
     */
    public void startPushLiveStream() {
        // A null or empty address stops here without touching the pusher, so mPushing stays false
        // and the lifecycle pause/resume calls stay off.
        if (TextUtils.isEmpty(mPushUrl)) {
            Log.e(TAG, "startPushLiveStream: pushUrl is empty");
            Toast.makeText(this, "推流地址为空，无法开始直播", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mwLivePusher != null) {
            mwLivePusher.start(mPushUrl);
            // Raised only after start is called; this is what arms the pause and resume calls in
            // onPause and onResume.
            mPushing = true;
        }
    }

    /**
     * 切换前后摄像头，只有一个摄像头时提示无法切换
     */
    public void switchCamera() {
        if (mwLivePusher == null) {
            return;
        }
        // With fewer than two cameras on the device, a message is shown instead of asking the
        // pusher to switch.
        if (Camera.getNumberOfCameras() < 2) {
            Toast.makeText(this, "没有可切换的摄像头", Toast.LENGTH_SHORT).show();
            return;
        }
        // The listener's switchCamera callback hides the focus view during the switch; the other
        // two callbacks only log which side the camera ended on.
        mwLivePusher.switchCamera(new MNLivePusher.SwitchCameraListener() {
            @Override
            public void switchCamera() {
                // 切换过程中隐藏对焦框
                if (mFocusView != null) {
                    mFocusView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPostSwitchCamera(boolean isBackCamera) {
                Log.i(TAG, "onPostSwitchCamera isBackCamera=" + isBackCamera);
            }

            @Override
            public void doAfterSwitch(boolean isBackCamera) {
                Log.i(TAG, "doAfterSwitch isBackCamera=" + isBackCamera);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only a stream that was started; before startPushLiveStream this is a no-op.
        if (mPushing && mwLivePusher != null) {
            mwLivePusher.resumeLiveStream();
        }
    }

    @Override
    protected void onPause() {
        // Pausing comes before super.onPause, mirroring onResume, where resuming follows
        // super.onResume.
        if (mPushing && mwLivePusher != null) {
            mwLivePusher.pauseLiveStream();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cleared first so nothing resumes after teardown; nulling the pusher makes
        // startPushLiveStream and switchCamera return early afterwards.
        mPushing = false;
        if (mwLivePusher != null) {
            mwLivePusher.destory();
            mwLivePusher = null;
        }
        super.onDestroy();
    }
}
