/*
 * Stand-in for the Hikvision network SDK (NVR cameras). A login is checked by the stand-in server
 * (StaticValue.sServerHost + "/nvr/login", never the device's own address), which holds the NVRs
 * that the cameras' nvrInfo names: it answers the device's channels (numbered from 1), or the
 * SDK's error for a wrong user or password (NET_DVR_PASSWORD_ERROR) or an unknown device
 * (NET_DVR_NETWORK_FAIL_CONNECT). Playback by time of a channel of a logged-in device returns a
 * handle; once started, its play-data callback gets a system head ("HEAD", the channel, the length
 * in ms) and then, while not paused, a block every 200 ms holding the stream time reached (8 bytes,
 * ms from the start) up to the end time. The blocks carry no picture.
 * NET_DVR_GetLastError tells why the last call failed.
 */
package com.hikvision.netsdk;

import com.bratanor.util.StaticValue;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HCNetSDK {

    public static final int NET_DVR_NOERROR = 0;
    public static final int NET_DVR_PASSWORD_ERROR = 1;
    public static final int NET_DVR_NOTLOGIN = 3;
    public static final int NET_DVR_NETWORK_FAIL_CONNECT = 7;
    public static final int NET_DVR_NOINIT = 12;
    public static final int NET_DVR_PARAMETER_ERROR = 17;

    public static final int NET_DVR_SYSHEAD = 1;
    public static final int NET_DVR_STREAMDATA = 2;

    public static final int NET_DVR_PLAYSTART = 1;
    public static final int NET_DVR_PLAYPAUSE = 3;
    public static final int NET_DVR_PLAYRESTART = 4;

    public static final int NET_DVR_GET_COMPRESSCFG_V30 = 1040;
    public static final int NET_DVR_SET_COMPRESSCFG_V30 = 1041;

    private static final long BLOCK_MS = 200;

    private static final HCNetSDK sInstance = new HCNetSDK();

    private boolean mInit;
    private int mLastError = NET_DVR_NOERROR;
    private int mNextId;
    /** 登录的设备：用户 ID -> 通道号 */
    private final Map<Integer, List<Integer>> mLogins = new HashMap<>();
    private final Map<Integer, Byte> mResolutions = new HashMap<>();
    private final Map<Integer, Playback> mPlaybacks = new HashMap<>();

    public static HCNetSDK getInstance() {
        return sInstance;
    }

    public synchronized boolean NET_DVR_Init() {
        mInit = true;
        mLastError = NET_DVR_NOERROR;
        return true;
    }

    public synchronized boolean NET_DVR_Cleanup() {
        for (Playback p : new ArrayList<>(mPlaybacks.values())) {
            p.halt();
        }
        mPlaybacks.clear();
        mLogins.clear();
        mInit = false;
        mLastError = NET_DVR_NOERROR;
        return true;
    }

    /**
     * Every argument is ignored and no log is written; only the init check runs, whereas the real
     * SDK writes its log files into logDir.
     */
    public synchronized boolean NET_DVR_SetLogToFile(int logLevel, String logDir, boolean autoDel) {
        return succeedIfInit();
    }

    /**
     * The callback is neither stored nor ever called, so device exceptions never reach the app;
     * the real SDK calls it on events such as a lost connection.
     */
    public synchronized boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack callBack) {
        return succeedIfInit();
    }

    public synchronized int NET_DVR_GetLastError() {
        return mLastError;
    }

    /**
     * 登录设备：由替身服务器核对用户名和密码，成功时填入设备的通道（从 1 起）
     */
    public synchronized int NET_DVR_Login_V30(String ip, int port, String user, String password,
                                              NET_DVR_DEVICEINFO_V30 deviceInfo) {
        if (!succeedIfInit()) {
            return -1;
        }
        List<Integer> channels = new ArrayList<>();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(StaticValue.sServerHost + "/nvr/login").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) {
                os.write(("ip=" + enc(ip) + "&port=" + port + "&user=" + enc(user) + "&password=" + enc(password))
                        .getBytes(StandardCharsets.UTF_8));
            }
            JsonObject answer;
            try (InputStream in = c.getInputStream()) {
                answer = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            if (answer.get("code").getAsInt() != NET_DVR_NOERROR) {
                mLastError = answer.get("code").getAsInt();
                return -1;
            }
            for (JsonElement e : answer.getAsJsonArray("data")) {
                channels.add(e.getAsInt());
            }
        } catch (Exception e) {
            mLastError = NET_DVR_NETWORK_FAIL_CONNECT;
            return -1;
        }
        int userId = mNextId++;
        mLogins.put(userId, channels);
        // Only the start and count of the analogue channels are filled in. byIPChanNum and the
        // other fields keep whatever the caller put there, unlike the real SDK, which fills the
        // whole structure from the device.
        deviceInfo.byStartChan = 1;
        deviceInfo.byChanNum = (byte) (int) Collections.max(channels);
        return userId;
    }

    public synchronized boolean NET_DVR_Logout_V30(int userId) {
        mResolutions.remove(userId);
        return mLogins.remove(userId) != null || failNotLoggedIn();
    }

    public synchronized int NET_DVR_PlayBackByTime_V40(int userId, NET_DVR_VOD_PARA vodPara) {
        if (!mLogins.containsKey(userId)) {
            failNotLoggedIn();
            return -1;
        }
        long length = millis(vodPara.struEndTime) - millis(vodPara.struBeginTime);
        if (!mLogins.get(userId).contains(vodPara.struIDInfo.dwChannel) || length <= 0) {
            mLastError = NET_DVR_PARAMETER_ERROR;
            return -1;
        }
        int handle = mNextId++;
        mPlaybacks.put(handle, new Playback(handle, vodPara.struIDInfo.dwChannel, length));
        mLastError = NET_DVR_NOERROR;
        return handle;
    }

    public synchronized boolean NET_DVR_SetPlayDataCallBack(int playHandle, PlaybackCallBack callBack) {
        Playback p = playback(playHandle);
        if (p != null) {
            p.mCallBack = callBack;
        }
        return p != null;
    }

    /**
     * Only start, pause and restart are handled, and inBuffer, inLen and outBuffer are ignored.
     * Any other control code, or a start once the thread has begun, fails with
     * NET_DVR_PARAMETER_ERROR. The real SDK also takes codes such as fast, slow and set position.
     */
    public synchronized boolean NET_DVR_PlayBackControl_V40(int playHandle, int controlCode, byte[] inBuffer,
                                                            int inLen, Object outBuffer) {
        Playback p = playback(playHandle);
        if (p == null) {
            return false;
        }
        if (controlCode == NET_DVR_PLAYSTART && p.getState() == Thread.State.NEW) {
            p.start();
        } else if (controlCode == NET_DVR_PLAYPAUSE || controlCode == NET_DVR_PLAYRESTART) {
            p.mPaused = controlCode == NET_DVR_PLAYPAUSE;
        } else {
            mLastError = NET_DVR_PARAMETER_ERROR;
            return false;
        }
        return true;
    }

    public synchronized boolean NET_DVR_StopPlayBack(int playHandle) {
        Playback p = playback(playHandle);
        if (p == null) {
            return false;
        }
        mPlaybacks.remove(playHandle);
        p.halt();
        return true;
    }

    /**
     * command and channel are ignored. One resolution is kept per login and read back, 0 when none
     * was set, and no other field of config is filled. The real SDK reads the channel's settings
     * from the device.
     */
    public synchronized boolean NET_DVR_GetDVRConfig(int userId, int command, int channel,
                                                     NET_DVR_COMPRESSIONCFG_V30 config) {
        if (!mLogins.containsKey(userId)) {
            return failNotLoggedIn();
        }
        Byte resolution = mResolutions.get(userId);
        config.struNetPara.byResolution = resolution == null ? 0 : resolution;
        return true;
    }

    /**
     * Only byResolution is kept, per login rather than per channel, and nothing is sent to a
     * device.
     */
    public synchronized boolean NET_DVR_SetDVRConfig(int userId, int command, int channel,
                                                     NET_DVR_COMPRESSIONCFG_V30 config) {
        if (!mLogins.containsKey(userId)) {
            return failNotLoggedIn();
        }
        mResolutions.put(userId, config.struNetPara.byResolution);
        return true;
    }

    private Playback playback(int playHandle) {
        Playback p = mPlaybacks.get(playHandle);
        mLastError = p != null ? NET_DVR_NOERROR : mInit ? NET_DVR_PARAMETER_ERROR : NET_DVR_NOINIT;
        return p;
    }

    private static long millis(NET_DVR_TIME t) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(t.dwYear, t.dwMonth - 1, t.dwDay, t.dwHour, t.dwMinute, t.dwSecond);
        return c.getTimeInMillis();
    }

    private static String enc(String s) throws java.io.UnsupportedEncodingException {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    private boolean succeedIfInit() {
        mLastError = mInit ? NET_DVR_NOERROR : NET_DVR_NOINIT;
        return mInit;
    }

    private boolean failNotLoggedIn() {
        mLastError = mInit ? NET_DVR_NOTLOGIN : NET_DVR_NOINIT;
        return false;
    }

    /** 一路回放：系统头，然后每 200 毫秒一块（暂停时不发），到结束时间为止 */
    private static final class Playback extends Thread {
        private final int mHandle;
        private final int mChannel;
        private final long mLength;
        private volatile PlaybackCallBack mCallBack;
        private volatile boolean mPaused;
        private volatile boolean mStopped;

        Playback(int handle, int channel, long length) {
            super("nvr-playback-" + handle);
            setDaemon(true);
            mHandle = handle;
            mChannel = channel;
            mLength = length;
        }

        @Override
        public void run() {
            deliver(NET_DVR_SYSHEAD, ByteBuffer.allocate(16).put("HEAD".getBytes(StandardCharsets.US_ASCII))
                    .putInt(mChannel).putLong(mLength).array());
            long played = 0;
            while (!mStopped && played < mLength) {
                try {
                    Thread.sleep(BLOCK_MS);
                } catch (InterruptedException e) {
                    return;
                }
                if (!mPaused && !mStopped) {
                    played = Math.min(played + BLOCK_MS, mLength);
                    deliver(NET_DVR_STREAMDATA, ByteBuffer.allocate(8).putLong(played).array());
                }
            }
        }

        private void deliver(int type, byte[] data) {
            PlaybackCallBack cb = mCallBack;
            if (cb != null) {
                cb.fPlayDataCallBack(mHandle, type, data, data.length);
            }
        }

        /** 停止并等正在交出的一块交完 */
        void halt() {
            mStopped = true;
            interrupt();
            if (Thread.currentThread() != this && getState() != Thread.State.NEW) {
                try {
                    join(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
