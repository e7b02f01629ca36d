/*
 * Stand-in for the Hikvision network SDK (NVR cameras). There is no device to reach here: login
 * fails with a connection error code and every device call fails; init, cleanup and logging
 * settings succeed.
 * Device exception callback.
 */
package com.hikvision.netsdk;

public interface ExceptionCallBack {

    void fExceptionCallBack(int iType, int iUserID, int iHandle);
}
