/*
 * Stand-in for the Hikvision network SDK (NVR cameras): logins checked by the stand-in server,
 * playback by time delivering a stream without pictures (see HCNetSDK).
 * Device exception callback.
 */
package com.hikvision.netsdk;

public interface ExceptionCallBack {

    void fExceptionCallBack(int iType, int iUserID, int iHandle);
}
