/*
 * Wraps the process-wide camera preview and push engine behind a chainable API. The constructor
 * fetches the shared CameraPreviewInterface instance, registers this pusher on it and creates a
 * default MNLivePushConfig; almost every other method forwards to that instance after a null check
 * and only logs when it is missing. destory() tears the engine down and nulls both fields, after
 * which calls only log, boolean queries answer false, and pass-through setters return null instead
 * of this, so a continued chain would throw NullPointerException.
 */
package com.seldenex.pangu.player.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.seldenex.pangu.player.bean.MNLivePushConfig;
import com.seldenex.pangu.player.listener.IMNLivePushListener;
import com.seldenex.pangu.player.listener.IMNLivePushSpeedListener;

import nativeInterface.CameraPreviewInterface;
import nativeInterface.CameraSurfaceView;

public class MNLivePusher {
    public static final String TAG = MNLivePusher.class.getSimpleName();
    private Context mContext;
    /**
     * Shared instance from getInstance(); set to null only by destory(), which is what switches
     * every other method to its fallback branch.
     */
    private CameraPreviewInterface mCameraPreviewInterface;
    /**
     * Local record of settings: only setAppearanceLevel and setAudioMute write into it, and
     * setMNLivePushConfig replaces it wholesale without sending any of its values to the camera
     * interface.
     */
    private MNLivePushConfig mMNLivePushConfig;

    /**
     * Callback passed through handleFocusing unchanged.
     */
    public interface OnAutoFocus {
        void onAutoFocus(boolean z);
    }

    /**
     * Listener passed through setOnClearScreenListener unchanged.
     */
    public interface OnClearScreenListener {
        void onClearScreen(boolean z);
    }

    /**
     * Callback passed through switchCamera unchanged.
     */
    public interface SwitchCameraListener {
        void doAfterSwitch(boolean z);

        void onPostSwitchCamera(boolean z);

        void switchCamera();
    }

    public MNLivePusher(Context context) {
        this.mContext = context;
        // The same shared instance is registered with this pusher as its owner, so the interface
        // can refer back to it.
        this.mCameraPreviewInterface = CameraPreviewInterface.getInstance();
        this.mCameraPreviewInterface.setMWLivePusher(this);
        this.mMNLivePushConfig = new MNLivePushConfig();
    }

    /**
     * Returns null rather than this once destory() has cleared either field, so init() on a
     * destroyed pusher ends the chain.
     */
    public MNLivePusher init() {
        if (this.mCameraPreviewInterface == null || this.mMNLivePushConfig == null) {
            Log.i(TAG, "init->mCameraPreviewInterface==null");
            return null;
        }
        this.mCameraPreviewInterface.init(this.mContext);
        return this;
    }

    /**
     * The level is stored in the config even when the camera interface is gone, recreating a
     * config if destory() cleared it; only the forward to the engine is skipped.
     */
    public MNLivePusher setAppearanceLevel(int level) {
        if (this.mMNLivePushConfig == null) {
            this.mMNLivePushConfig = new MNLivePushConfig();
        }
        this.mMNLivePushConfig.setAppearanceLevel(level);
        if (this.mCameraPreviewInterface != null) {
            this.mCameraPreviewInterface.setAppearanceLevel(level);
        } else {
            Log.i(TAG, "setAppearanceLevel->mCameraPreviewInterface==null");
        }
        return this;
    }

    /**
     * Same pattern as setAppearanceLevel: status is always recorded locally, and forwarded only
     * while the camera interface exists.
     */
    public MNLivePusher setAudioMute(int status) {
        if (this.mMNLivePushConfig == null) {
            this.mMNLivePushConfig = new MNLivePushConfig();
        }
        this.mMNLivePushConfig.setAudioMute(status);
        if (this.mCameraPreviewInterface != null) {
            this.mCameraPreviewInterface.setAudioMute(status);
        } else {
            Log.i(TAG, "setAudioMute->mCameraPreviewInterface==null");
        }
        return this;
    }

    /**
     * Unlike the two config setters above, the pass-through setters store nothing locally and
     * return null when the camera interface is null.
     */
    public MNLivePusher setFocusView(View focusView) {
        if (this.mCameraPreviewInterface != null) {
            this.mCameraPreviewInterface.setFocusView(focusView);
            return this;
        }
        Log.i(TAG, "setFocusView->mCameraPreviewInterface==null");
        return null;
    }

    public MNLivePusher setIMNLivePushListener(IMNLivePushListener listener) {
        if (this.mCameraPreviewInterface != null) {
            this.mCameraPreviewInterface.setIMNLivePushListener(listener);
            return this;
        }
        Log.i(TAG, "setIMNLivePushListener->mCameraPreviewInterface==null");
        return null;
    }

    public MNLivePusher setIMNLivePushSpeedListener(IMNLivePushSpeedListener listener) {
        if (this.mCameraPreviewInterface != null) {
            this.mCameraPreviewInterface.setIMNLivePushSpeedListener(listener);
            return this;
        }
        Log.i(TAG, "setIMNLivePushListener->mCameraPreviewInterface==null");
        return null;
    }

    public MNLivePusher setMNLivePushConfig(MNLivePushConfig mNLivePushConfig) {
        this.mMNLivePushConfig = mNLivePushConfig;
        return this;
    }

    /**
     * Returns null on the missing-interface path without writing a log line.
     */
    public MNLivePusher setOnClearScreenListener(OnClearScreenListener listener) {
        if (this.mCameraPreviewInterface != null) {
            this.mCameraPreviewInterface.setOnClearScreenListener(listener);
            return this;
        }
        return null;
    }

    public MNLivePusher setSurfaceView(CameraSurfaceView sfv) {
        if (this.mCameraPreviewInterface != null) {
            this.mCameraPreviewInterface.setSurfaceView(sfv);
            return this;
        }
        Log.i(TAG, "setSurfaceView->mCameraPreviewInterface==null");
        return null;
    }

    /**
     * Returns null on the missing-interface path without writing a log line.
     */
    public MNLivePusher setUseDefaultTouchFunc(boolean useDefaultTouchFunc) {
        if (this.mCameraPreviewInterface != null) {
            this.mCameraPreviewInterface.setUseDefaultTouchFunc(useDefaultTouchFunc);
            return this;
        }
        return null;
    }

    /**
     * Returns null after destory() has run, unless setMNLivePushConfig or a config setter supplied
     * a new one.
     */
    public MNLivePushConfig getMWLivePushConfig() {
        return this.mMNLivePushConfig;
    }

    public void handleFocusing(Rect targetFocusRect, Rect areaRect, OnAutoFocus callback) {
        if (this.mCameraPreviewInterface != null) {
            this.mCameraPreviewInterface.handleFocusing(targetFocusRect, areaRect, callback);
        } else {
            Log.i(TAG, "handleZoom->mCameraPreviewInterface==null");
        }
    }

    public void handleZoom(boolean isZoomIn) {
        if (this.mCameraPreviewInterface != null) {
            this.mCameraPreviewInterface.handleZoom(isZoomIn);
        } else {
            Log.i(TAG, "handleZoom->mCameraPreviewInterface==null");
        }
    }

    /**
     * Answers false when the camera interface is gone, so callers cannot tell a front camera from
     * a destroyed pusher.
     */
    public boolean isBackCamera() {
        if (this.mCameraPreviewInterface != null) {
            return this.mCameraPreviewInterface.isBackCamera();
        }
        Log.i(TAG, "isBackCamera->mCameraPreviewInterface==null");
        return false;
    }

    /**
     * Answers false when the camera interface is gone.
     */
    public boolean isLightOpen() {
        if (this.mCameraPreviewInterface != null) {
            return this.mCameraPreviewInterface.isLightOpen();
        }
        Log.i(TAG, "getIsLightOpen->mCameraPreviewInterface==null");
        return false;
    }

    public void openLight(boolean bl) {
        if (this.mCameraPreviewInterface != null) {
            this.mCameraPreviewInterface.openLight(bl);
        } else {
            Log.i(TAG, "openLight->mCameraPreviewInterface==null");
        }
    }

    public void pauseLiveStream() {
        if (this.mCameraPreviewInterface != null) {
            this.mCameraPreviewInterface.pauseLiveStream();
        } else {
            Log.i(TAG, "mCameraPreviewInterface->mCameraPreviewInterface==null");
        }
    }

    /**
     * Unlike destory(), this keeps both references, so later calls on this pusher still reach the
     * camera interface.
     */
    public void releaseInstance() {
        if (this.mCameraPreviewInterface != null) {
            this.mCameraPreviewInterface.releaseInstance();
        } else {
            Log.i(TAG, "mCameraPreviewInterface->mCameraPreviewInterface==null");
        }
    }

    /**
     * Calls doDestroy and then drops both references; a second call finds the interface null and
     * only logs.
     */
    public void destory() {
        if (this.mCameraPreviewInterface != null) {
            this.mCameraPreviewInterface.doDestroy();
            this.mCameraPreviewInterface = null;
            this.mMNLivePushConfig = null;
            return;
        }
        Log.i(TAG, "destory->mCameraPreviewInterface==null");
    }

    public void resumeLiveStream() {
        if (this.mCameraPreviewInterface != null) {
            this.mCameraPreviewInterface.resumeLiveStream();
        } else {
            Log.i(TAG, "mCameraPreviewInterface->mCameraPreviewInterface==null");
        }
    }

    /**
     * The url is forwarded as is; nothing here checks it or whether init() has run.
     */
    public void start(String url) {
        if (this.mCameraPreviewInterface != null) {
            this.mCameraPreviewInterface.start(url);
        } else {
            Log.i(TAG, "start->mCameraPreviewInterface==null");
        }
    }

    public void switchCamera(SwitchCameraListener callback) {
        if (this.mCameraPreviewInterface != null) {
            this.mCameraPreviewInterface.switchCamera(callback);
        } else {
            Log.i(TAG, "switchCamera->mCameraPreviewInterface==null");
        }
    }
}
