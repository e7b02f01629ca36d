/*
 * Stand-in for the ChinaNetCenter WCS upload SDK (obfuscated names kept as the code calls them).
 * Files are stored with the stand-in server: an upload sends the whole file as the raw body of
 * POST <upload host>/upload?key=<key> (Content-Type application/octet-stream); the upload host is
 * the one given to a.b.a(String), by default b_2.f.
 * The callback of a slice upload: the answer body, the error messages, or progress. Called on the
 * upload's worker thread.
 */
package com.chinanetcenter.wcs.android.d;

import java.util.HashSet;

public abstract class c {

    public abstract void onSliceUploadSucceed(String responseJson);

    public abstract void onSliceUploadFailured(HashSet<String> errorMessages);

    public abstract void onProgress(long uploadedSize, long totalSize);
}
