/*
 * Stand-in for the ChinaNetCenter WCS upload SDK (obfuscated names kept as the code calls them).
 * Files are stored with the stand-in server: an upload sends the whole file as the raw body of
 * POST <upload host>/upload?key=<key> (Content-Type application/octet-stream); the upload host is
 * the one given to a.b.a(String), by default b_2.f.
 * An upload error: its message, which a() returns.
 */
package com.chinanetcenter.wcs.android.b;

public class a {

    private final String mMessage;

    public a(String message) {
        mMessage = message;
    }

    public String a() {
        return mMessage;
    }
}
