/*
 * Stand-in for the Hikvision PlayM4 player library (decodes NVR streams onto a surface). It decodes
 * and draws nothing: a port's stream is opened with the system head that the NVR SDK stand-in
 * delivers ("HEAD", channel, length in ms), and its played time is the stream time carried by the
 * last data block put in (8 bytes, ms), capped at that length, so it holds while no data comes.
 * getLastError tells why the last call failed: PLAYM4_PARA_OVER for a port not taken or a wrong
 * argument, PLAYM4_ORDER_ERROR for a call out of order, PLAYM4_NOT_SUPPORT for a head it can't read.
 */
package org.MediaPlayer.PlayM4;

import android.view.SurfaceHolder;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class Player {

    public static final int STREAM_REALTIME = 0;
    public static final int STREAM_FILE = 1;

    public static final int PLAYM4_NOERROR = 0;
    public static final int PLAYM4_PARA_OVER = 1;
    public static final int PLAYM4_ORDER_ERROR = 2;
    public static final int PLAYM4_NOT_SUPPORT = 28;

    private static final int MAX_PORT = 16;

    private static final Player sInstance = new Player();

    /** 端口：null 为空闲；length 为 -1 时还没打开流 */
    private final Port[] mPorts = new Port[MAX_PORT];
    private int mLastError = PLAYM4_NOERROR;

    private static final class Port {
        long length = -1;
        long played;
        boolean playing;
    }

    public static Player getInstance() {
        return sInstance;
    }

    public synchronized int getPort() {
        for (int i = 0; i < MAX_PORT; i++) {
            if (mPorts[i] == null) {
                mPorts[i] = new Port();
                mLastError = PLAYM4_NOERROR;
                return i;
            }
        }
        mLastError = PLAYM4_PARA_OVER;
        return -1;
    }

    public synchronized boolean freePort(int port) {
        if (port(port) == null) {
            return false;
        }
        mPorts[port] = null;
        return true;
    }

    public synchronized int getLastError(int port) {
        return mLastError;
    }

    public synchronized boolean setStreamOpenMode(int port, int mode) {
        Port p = port(port);
        if (p != null && mode != STREAM_REALTIME && mode != STREAM_FILE) {
            mLastError = PLAYM4_PARA_OVER;
            return false;
        }
        return p != null;
    }

    public synchronized boolean openStream(int port, byte[] header, int headerSize, int bufferSize) {
        Port p = port(port);
        if (p == null || !order(p.length < 0)) {
            return false;
        }
        if (header == null || headerSize < 16
                || !"HEAD".equals(new String(header, 0, 4, StandardCharsets.US_ASCII))) {
            mLastError = PLAYM4_NOT_SUPPORT;
            return false;
        }
        p.length = ByteBuffer.wrap(header, 8, 8).getLong();
        p.played = 0;
        return true;
    }

    public synchronized boolean closeStream(int port) {
        Port p = port(port);
        if (p == null || !order(p.length >= 0)) {
            return false;
        }
        p.length = -1;
        p.playing = false;
        return true;
    }

    public synchronized boolean play(int port, SurfaceHolder holder) {
        Port p = port(port);
        if (p == null || !order(p.length >= 0)) {
            return false;
        }
        p.playing = true;
        return true;
    }

    /** pause 为 1 时暂停，0 时继续：播放时间只随送入的数据走，停着的流没有新数据 */
    public synchronized boolean pause(int port, int pause) {
        Port p = port(port);
        return p != null && order(p.playing);
    }

    public synchronized boolean stop(int port) {
        Port p = port(port);
        if (p == null || !order(p.playing)) {
            return false;
        }
        p.playing = false;
        return true;
    }

    public synchronized boolean playSound(int port) {
        Port p = port(port);
        return p != null && order(p.playing);
    }

    public synchronized boolean stopSound() {
        return true;
    }

    public synchronized boolean inputData(int port, byte[] data, int size) {
        Port p = port(port);
        if (p == null || !order(p.length >= 0)) {
            return false;
        }
        if (data == null || size != 8) {
            mLastError = PLAYM4_PARA_OVER;
            return false;
        }
        p.played = Math.min(ByteBuffer.wrap(data).getLong(), p.length);
        return true;
    }

    /** 已播放的毫秒数；端口没取到时为 -1 */
    public synchronized int getPlayedTimeEx(int port) {
        Port p = port(port);
        return p == null ? -1 : (int) p.played;
    }

    private Port port(int port) {
        Port p = port >= 0 && port < MAX_PORT ? mPorts[port] : null;
        mLastError = p == null ? PLAYM4_PARA_OVER : PLAYM4_NOERROR;
        return p;
    }

    private boolean order(boolean ok) {
        if (!ok) {
            mLastError = PLAYM4_ORDER_ERROR;
        }
        return ok;
    }
}
