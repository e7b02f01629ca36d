/*
 * Stand-in for the Hikvision network SDK (NVR cameras). There is no device to reach here: login
 * fails with a connection error code and every device call fails; init, cleanup and logging
 * settings succeed.
 * Device information filled in by a login (never, here).
 */
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {

    public byte byChanNum;
    public byte byStartChan;
    public byte byIPChanNum;
    public byte byStartDChan;
    public byte byStartDTalkChan;
}
