/*
 * Stand-in for the Hikvision network SDK (NVR cameras). There is no device to reach here: login
 * fails with a connection error code and every device call fails; init, cleanup and logging
 * settings succeed.
 * Playback-by-time parameters.
 */
package com.hikvision.netsdk;

public class NET_DVR_VOD_PARA {

    public NET_DVR_TIME struBeginTime = new NET_DVR_TIME();
    public NET_DVR_TIME struEndTime = new NET_DVR_TIME();
    public NET_DVR_STREAM_INFO struIDInfo = new NET_DVR_STREAM_INFO();
    public byte byStreamType;
}
