/*
 * Stand-in for the ChinaNetCenter WCS upload SDK (obfuscated names kept as the code calls them).
 * Files are stored with the stand-in server: an upload sends the whole file as the raw body of
 * POST <upload host>/upload?key=<key> (Content-Type application/octet-stream); the upload host is
 * the one given to a.b.a(String), by default b_2.f.
 * Holds the default upload host: system property "wcs.upload.host", else http://127.0.0.1:18080 (the stand-in server).
 */
package com.chinanetcenter.wcs.android;

public class b_2 {

    /**
     * 默认上传地址
     */
    public static String f = System.getProperty("wcs.upload.host", "http://127.0.0.1:18080");
}
