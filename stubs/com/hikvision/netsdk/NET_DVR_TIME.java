/*
 * Stand-in for the Hikvision network SDK (NVR cameras): logins checked by the stand-in server,
 * playback by time delivering a stream without pictures (see HCNetSDK).
 * A point in time.
 */
package com.hikvision.netsdk;

public class NET_DVR_TIME {

    public int dwYear;
    public int dwMonth;
    public int dwDay;
    public int dwHour;
    public int dwMinute;
    public int dwSecond;
}
