/*
 * Stand-in for the ChinaNetCenter WCS upload SDK (obfuscated names kept as the code calls them).
 * Files are stored with the stand-in server: an upload sends the whole file as the raw body of
 * POST <upload host>/upload?key=<key> (Content-Type application/octet-stream); the upload host is
 * the one given to a.b.a(String), by default b_2.f.
 * A running upload, handed to the progress callback.
 */
package com.chinanetcenter.wcs.android.c;

public class d {
}
