/*
 * Stand-in for the Hikvision network SDK (NVR cameras): logins checked by the stand-in server,
 * playback by time delivering a stream without pictures (see HCNetSDK).
 * The stream (channel) a playback is for.
 */
package com.hikvision.netsdk;

public class NET_DVR_STREAM_INFO {

    public int dwChannel;
}
