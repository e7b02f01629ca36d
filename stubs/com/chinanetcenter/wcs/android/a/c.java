/*
 * Stand-in for the ChinaNetCenter WCS upload SDK (obfuscated names kept as the code calls them).
 * Files are stored with the stand-in server: an upload sends the whole file as the raw body of
 * POST <upload host>/upload?key=<key> (Content-Type application/octet-stream); the upload host is
 * the one given to a.b.a(String), by default b_2.f.
 * The upload configuration: a is the key the file is stored under, b the file name.
 */
package com.chinanetcenter.wcs.android.a;

public class c {

    /**
     * 上传的key
     */
    public String a;
    /**
     * 文件名
     */
    public String b;
}
