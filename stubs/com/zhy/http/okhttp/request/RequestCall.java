/*
 * Stand-in for the com.zhy okhttputils library (a builder-style front end to okhttp3): a built
 * request. execute sends it in the background; the callback parses the answer off the main thread
 * and then gets onResponse, or onError for a failed call, a non-2xx answer or a parse failure, on
 * the main thread.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request mRequest;
    private final Exception mBuildError;

    public RequestCall(Request request, Exception buildError) {
        mRequest = request;
        mBuildError = buildError;
    }

    /**
     * This stub calls only onError and onResponse. okhttputils also calls the callback's onBefore
     * before sending, inProgress while a body downloads and onAfter when done, and this stub's
     * Callback has none of those methods.
     */
    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        // 请求 id：没有调用方设置，总为 0
        final int id = 0;
        if (mRequest == null) {
            if (callback != null) {
                utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(null, mBuildError, id);
                    }
                });
            }
            return;
        }
        Call call = utils.getOkHttpClient().newCall(mRequest);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                sendError(utils, callback, call, e, id);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendError(utils, callback, call, new IOException("Canceled!"), id);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendError(utils, callback, call,
                                new IOException("request failed , reponse's code is : " + response.code()), id);
                        return;
                    }
                    if (callback == null) {
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    sendError(utils, callback, call, e, id);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void sendError(OkHttpUtils utils, final Callback<?> callback, final Call call,
                                  final Exception e, final int id) {
        if (callback == null) {
            return;
        }
        utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
