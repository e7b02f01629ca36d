/*
 * Stand-in for the Hikvision network SDK (NVR cameras): logins checked by the stand-in server,
 * playback by time delivering a stream without pictures (see HCNetSDK).
 * Playback-by-time parameters.
 */
package com.hikvision.netsdk;

public class NET_DVR_VOD_PARA {

    public NET_DVR_TIME struBeginTime = new NET_DVR_TIME();
    public NET_DVR_TIME struEndTime = new NET_DVR_TIME();
    public NET_DVR_STREAM_INFO struIDInfo = new NET_DVR_STREAM_INFO();
    public byte byStreamType;
}
