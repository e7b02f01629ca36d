/*
 * Stand-in for the Hikvision network SDK (NVR cameras): logins checked by the stand-in server,
 * playback by time delivering a stream without pictures (see HCNetSDK).
 * A channel's compression configuration.
 */
package com.hikvision.netsdk;

public class NET_DVR_COMPRESSIONCFG_V30 {

    public NET_DVR_COMPRESSION_INFO_V30 struNetPara = new NET_DVR_COMPRESSION_INFO_V30();
}
