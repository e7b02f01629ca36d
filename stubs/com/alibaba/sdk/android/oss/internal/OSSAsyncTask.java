/*
 * Stand-in for the Alibaba Cloud OSS SDK (object storage uploads). Files are stored with the
 * stand-in server: PutObject sends the file bytes as the raw body of
 * POST <endpoint>/upload?key=<objectKey> (Content-Type application/octet-stream).
 * A running asynchronous request, which can be cancelled.
 */
package com.alibaba.sdk.android.oss.internal;

import okhttp3.Call;

public class OSSAsyncTask<T> {

    private volatile Call mCall;
    private volatile boolean mCanceled;

    public OSSAsyncTask() {
    }

    public void setCall(Call call) {
        mCall = call;
        if (mCanceled && call != null) {
            call.cancel();
        }
    }

    /**
     * 取消请求，回调onFailure并带有被取消的ClientException
     */
    public void cancel() {
        mCanceled = true;
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    public boolean isCanceled() {
        return mCanceled;
    }
}
