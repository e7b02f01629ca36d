/*
 * Stand-in for the NoHttp library (HTTP requests, here carried out by okhttp3): the response
 * headers of a download, handed to DownloadListener.onStart (the app reads none of them).
 */
package com.yanzhenjie.nohttp;

public class Headers {
}
