/*
 * Stand-in for the NoHttp library (HTTP requests, here carried out by okhttp3): what a download
 * reports, always on the main thread. "what" is the number the caller gave DownloadQueue.add.
 */
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;

public interface DownloadListener {

    void onDownloadError(int what, Exception exception);

    /**
     * @param isResume  是否断点续传
     * @param rangeSize 已有的字节数
     * @param allCount  文件总大小，未知时为0
     */
    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    /**
     * @param progress  进度0-100，总大小未知时为0
     * @param fileCount 已下载的字节数
     * @param speed     每秒字节数
     */
    void onProgress(int what, int progress, long fileCount, long speed);

    void onFinish(int what, String filePath);

    void onCancel(int what);
}
