/*
 * Stand-in for the Hikvision network SDK (NVR cameras). There is no device to reach here: login
 * fails with a connection error code and every device call fails; init, cleanup and logging
 * settings succeed.
 * NET_DVR_GetLastError tells why the last call failed: NET_DVR_NOINIT before init,
 * NET_DVR_NETWORK_FAIL_CONNECT for a login, NET_DVR_NOTLOGIN for calls that need a login.
 */
package com.hikvision.netsdk;

public class HCNetSDK {

    public static final int NET_DVR_NOERROR = 0;
    public static final int NET_DVR_NOTLOGIN = 3;
    public static final int NET_DVR_NETWORK_FAIL_CONNECT = 7;
    public static final int NET_DVR_NOINIT = 12;

    public static final int NET_DVR_SYSHEAD = 1;

    public static final int NET_DVR_PLAYSTART = 1;
    public static final int NET_DVR_PLAYPAUSE = 3;
    public static final int NET_DVR_PLAYRESTART = 4;

    public static final int NET_DVR_GET_COMPRESSCFG_V30 = 1040;
    public static final int NET_DVR_SET_COMPRESSCFG_V30 = 1041;

    private static final HCNetSDK sInstance = new HCNetSDK();

    private boolean mInit;
    private int mLastError = NET_DVR_NOERROR;

    public static HCNetSDK getInstance() {
        return sInstance;
    }

    public synchronized boolean NET_DVR_Init() {
        mInit = true;
        mLastError = NET_DVR_NOERROR;
        return true;
    }

    public synchronized boolean NET_DVR_Cleanup() {
        mInit = false;
        mLastError = NET_DVR_NOERROR;
        return true;
    }

    public synchronized boolean NET_DVR_SetLogToFile(int logLevel, String logDir, boolean autoDel) {
        return succeedIfInit();
    }

    public synchronized boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack callBack) {
        return succeedIfInit();
    }

    public synchronized int NET_DVR_GetLastError() {
        return mLastError;
    }

    /**
     * 登录设备：没有可连接的设备，返回-1
     */
    public synchronized int NET_DVR_Login_V30(String ip, int port, String user, String password,
                                              NET_DVR_DEVICEINFO_V30 deviceInfo) {
        mLastError = mInit ? NET_DVR_NETWORK_FAIL_CONNECT : NET_DVR_NOINIT;
        return -1;
    }

    public synchronized boolean NET_DVR_Logout_V30(int userId) {
        return failNotLoggedIn();
    }

    public synchronized int NET_DVR_PlayBackByTime_V40(int userId, NET_DVR_VOD_PARA vodPara) {
        failNotLoggedIn();
        return -1;
    }

    public synchronized boolean NET_DVR_SetPlayDataCallBack(int playHandle, PlaybackCallBack callBack) {
        return failNotLoggedIn();
    }

    public synchronized boolean NET_DVR_PlayBackControl_V40(int playHandle, int controlCode, byte[] inBuffer,
                                                            int inLen, Object outBuffer) {
        return failNotLoggedIn();
    }

    public synchronized boolean NET_DVR_StopPlayBack(int playHandle) {
        return failNotLoggedIn();
    }

    public synchronized boolean NET_DVR_GetDVRConfig(int userId, int command, int channel,
                                                     NET_DVR_COMPRESSIONCFG_V30 config) {
        return failNotLoggedIn();
    }

    public synchronized boolean NET_DVR_SetDVRConfig(int userId, int command, int channel,
                                                     NET_DVR_COMPRESSIONCFG_V30 config) {
        return failNotLoggedIn();
    }

    private boolean succeedIfInit() {
        mLastError = mInit ? NET_DVR_NOERROR : NET_DVR_NOINIT;
        return mInit;
    }

    private boolean failNotLoggedIn() {
        mLastError = mInit ? NET_DVR_NOTLOGIN : NET_DVR_NOINIT;
        return false;
    }
}
