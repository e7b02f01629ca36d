/*
 * Stand-in for the Hikvision network SDK (NVR cameras). There is no device to reach here: login
 * fails with a connection error code and every device call fails; init, cleanup and logging
 * settings succeed.
 * The stream (channel) a playback is for.
 */
package com.hikvision.netsdk;

public class NET_DVR_STREAM_INFO {

    public int dwChannel;
}
