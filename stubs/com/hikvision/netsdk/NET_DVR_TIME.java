/*
 * Stand-in for the Hikvision network SDK (NVR cameras). There is no device to reach here: login
 * fails with a connection error code and every device call fails; init, cleanup and logging
 * settings succeed.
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
