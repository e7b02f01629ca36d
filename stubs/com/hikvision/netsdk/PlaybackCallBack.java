/*
 * Stand-in for the Hikvision network SDK (NVR cameras): logins checked by the stand-in server,
 * playback by time delivering a stream without pictures (see HCNetSDK).
 * Playback stream data callback.
 */
package com.hikvision.netsdk;

public interface PlaybackCallBack {

    void fPlayDataCallBack(int iPlaybackHandle, int iDataType, byte[] pDataBuffer, int iDataSize);
}
