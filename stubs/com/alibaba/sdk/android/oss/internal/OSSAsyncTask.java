/*
 * Stand-in for the Alibaba Cloud OSS SDK (object storage uploads). Files are stored with the
 * stand-in server: PutObject sends the file bytes as the raw body of
 * POST <endpoint>/upload?key=<objectKey> (Content-Type application/octet-stream).
 * A running asynchronous request, which can be cancelled or waited for.
 */
package com.alibaba.sdk.android.oss.internal;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import okhttp3.Call;

public class OSSAsyncTask<T> {

    private Future<T> mFuture;
    private volatile Call mCall;
    private volatile boolean mCanceled;

    public OSSAsyncTask() {
    }

    public void setFuture(Future<T> future) {
        mFuture = future;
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

    public boolean isCompleted() {
        return mFuture != null && mFuture.isDone();
    }

    public void waitUntilFinished() {
        try {
            mFuture.get();
        } catch (Exception ignored) {
        }
    }

    public T getResult() throws ClientException, ServiceException {
        try {
            return mFuture.get();
        } catch (CancellationException e) {
            throw new ClientException("Task is cancelled", e, true);
        } catch (InterruptedException e) {
            throw new ClientException("Task is interrupted", e, true);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof ClientException) {
                throw (ClientException) cause;
            } else if (cause instanceof ServiceException) {
                throw (ServiceException) cause;
            }
            throw new ClientException(String.valueOf(cause), cause, false);
        }
    }
}
