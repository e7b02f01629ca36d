/*
 * Stand-in for the ChinaNetCenter WCS upload SDK (obfuscated names kept as the code calls them).
 * Files are stored with the stand-in server: an upload sends the whole file as the raw body of
 * POST <upload host>/upload?key=<key> (Content-Type application/octet-stream); the upload host is
 * the one given to a.b.a(String), by default b_2.f.
 * The callback of a normal upload: the answer's HTTP status and JSON body (empty when the body is
 * not JSON), an error, or progress. Called on the upload's worker thread.
 */
package com.chinanetcenter.wcs.android.d;

import org.json.JSONObject;

public abstract class a {

    public abstract void onSuccess(int status, JSONObject responseJson);

    public abstract void onFailure(com.chinanetcenter.wcs.android.b.a error);

    public abstract void onProgress(com.chinanetcenter.wcs.android.c.d task, long uploadedSize, long totalSize);
}
