/*
 * Stand-in for the FlexCam camera and encoder library (camera preview with MP4 recording through
 * MediaCodec). There is no camera or encoder here:
 * the preview view is an empty area that reports whether the device has cameras
 * (android.hardware.Camera) and keeps the video size it is given.
 */
package com.flyingmanta.flexcam;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.flyingmanta.encoder.MediaVideoEncoder;

public class CameraGLView extends FrameLayout {

    private int mVideoWidth = 1280;
    private int mVideoHeight = 720;

    public CameraGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * 设备是否有可用的摄像头
     */
    public boolean isFrontAndBackCamEnabled() {
        try {
            return Camera.getNumberOfCameras() > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** 没有摄像头，无预览可重置 */
    public void resetPreview(int cameraId) {
    }

    /** 没有预览画面可送给编码器 */
    public void setVideoEncoder(MediaVideoEncoder encoder) {
    }
}
