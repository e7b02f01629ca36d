/*
 * Stand-in for the Hikvision network SDK (NVR cameras). There is no device to reach here: login
 * fails with a connection error code and every device call fails; init, cleanup and logging
 * settings succeed.
 * One stream's compression settings.
 */
package com.hikvision.netsdk;

public class NET_DVR_COMPRESSION_INFO_V30 {

    public byte byResolution;
}
