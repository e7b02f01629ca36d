/*
 * Stand-in for the Hikvision PlayM4 player library (decodes NVR streams onto a surface). There is
 * no decoder here: no play port can be had (getPort returns -1) and every call on a port fails
 * with PLAYM4_NOT_SUPPORT from getLastError; stopping sound succeeds.
 */
package org.MediaPlayer.PlayM4;

import android.view.SurfaceHolder;

public class Player {

    public static final int STREAM_FILE = 1;

    public static final int PLAYM4_NOT_SUPPORT = 28;

    private static final Player sInstance = new Player();

    public static Player getInstance() {
        return sInstance;
    }

    public int getPort() {
        return -1;
    }

    public boolean freePort(int port) {
        return false;
    }

    public int getLastError(int port) {
        return PLAYM4_NOT_SUPPORT;
    }

    public boolean setStreamOpenMode(int port, int mode) {
        return false;
    }

    public boolean openStream(int port, byte[] header, int headerSize, int bufferSize) {
        return false;
    }

    public boolean closeStream(int port) {
        return false;
    }

    public boolean play(int port, SurfaceHolder holder) {
        return false;
    }

    public boolean pause(int port, int pause) {
        return false;
    }

    public boolean stop(int port) {
        return false;
    }

    public boolean playSound(int port) {
        return false;
    }

    public boolean stopSound() {
        return true;
    }

    public boolean inputData(int port, byte[] data, int size) {
        return false;
    }

    public int getPlayedTimeEx(int port) {
        return -1;
    }
}
