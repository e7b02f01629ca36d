/*
 * Stand-in for the Hikvision network SDK (NVR cameras). There is no device to reach here: login
 * fails with a connection error code and every device call fails; init, cleanup and logging
 * settings succeed.
 * A channel's compression configuration.
 */
package com.hikvision.netsdk;

public class NET_DVR_COMPRESSIONCFG_V30 {

    public NET_DVR_COMPRESSION_INFO_V30 struNetPara = new NET_DVR_COMPRESSION_INFO_V30();
}
