/*
 * Stand-in for the com.zhy okhttputils library (a builder-style front end to okhttp3): GET and
 * form POST requests sent through one shared OkHttpClient, with the callback called on the main
 * thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static volatile OkHttpUtils sInstance;

    private final OkHttpClient mOkHttpClient;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtils(OkHttpClient client) {
        mOkHttpClient = client != null ? client : new OkHttpClient();
    }

    /**
     * 用给定的OkHttpClient初始化，此后的请求都经由它发出
     */
    public static OkHttpUtils initClient(OkHttpClient client) {
        synchronized (OkHttpUtils.class) {
            sInstance = new OkHttpUtils(client);
        }
        return sInstance;
    }

    public static OkHttpUtils getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpUtils(null);
                }
            }
        }
        return sInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public void runOnMain(Runnable runnable) {
        mMainHandler.post(runnable);
    }
}
