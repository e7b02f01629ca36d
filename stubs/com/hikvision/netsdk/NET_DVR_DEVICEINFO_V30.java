/*
 * Stand-in for the Hikvision network SDK (NVR cameras): logins checked by the stand-in server,
 * playback by time delivering a stream without pictures (see HCNetSDK).
 * Device information filled in by a login.
 */
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {

    public byte byChanNum;
    public byte byStartChan;
    public byte byIPChanNum;
    public byte byStartDChan;
    public byte byStartDTalkChan;
}
