/*
 * Stand-in for the NoHttp library (HTTP requests, here carried out by okhttp3): one file download
 * (GET url into fileFolder/filename). It can resume a partly downloaded file (range) or start
 * over (deleteOld), and can be cancelled while it runs.
 */
package com.yanzhenjie.nohttp.download;

public class DownloadRequest {

    private final String mUrl;
    private final String mFileFolder;
    private final String mFilename;
    private final boolean mRange;
    private final boolean mDeleteOld;

    private volatile boolean mStarted;
    private volatile boolean mFinished;
    private volatile boolean mCanceled;

    public DownloadRequest(String url, String fileFolder, String filename, boolean range, boolean isDeleteOld) {
        mUrl = url;
        mFileFolder = fileFolder;
        mFilename = filename;
        mRange = range;
        mDeleteOld = isDeleteOld;
    }

    public String url() {
        return mUrl;
    }

    public String getFileFolder() {
        return mFileFolder;
    }

    public String getFilename() {
        return mFilename;
    }

    public boolean isRange() {
        return mRange;
    }

    public boolean isDeleteOld() {
        return mDeleteOld;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public boolean isFinished() {
        return mFinished;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public void cancel() {
        mCanceled = true;
    }

    void start() {
        mStarted = true;
    }

    void finish() {
        mFinished = true;
    }
}
