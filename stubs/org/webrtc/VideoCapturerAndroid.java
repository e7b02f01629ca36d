/*
 * Stand-in for the WebRTC camera capturer (native camera capture for live pushing). No camera is
 * opened through it here: getDeviceNames lists the cameras android.hardware.Camera reports, by the
 * names "Camera 0, Facing front/back, Orientation n"; a capturer has no open camera (getCamera is
 * null) and can not switch cameras.
 */
package org.webrtc;

import android.hardware.Camera;

public class VideoCapturerAndroid {

    public static String[] getDeviceNames() {
        int count;
        try {
            count = Camera.getNumberOfCameras();
        } catch (RuntimeException e) {
            count = 0;
        }
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            String facing = "back";
            int orientation = 0;
            try {
                Camera.getCameraInfo(i, info);
                facing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back";
                orientation = info.orientation;
            } catch (RuntimeException ignored) {
            }
            names[i] = "Camera " + i + ", Facing " + facing + ", Orientation " + orientation;
        }
        return names;
    }

    /**
     * 当前打开的摄像头，未打开时为null
     */
    public Camera getCamera() {
        return null;
    }

    /**
     * 切换摄像头，成功后在采集线程执行switchDoneEvent；没有打开的摄像头时返回false
     */
    public boolean switchCamera(Runnable switchDoneEvent) {
        return false;
    }
}
