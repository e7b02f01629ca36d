/*
 * Turns an OkHttp response into a typed object and hands every outcome to the subclass on the
 * Android main thread. onResponse reads the body as a string, rejects an empty body, then parses
 * it with Gson into clazz, posting each result through one static Handler shared by all instances.
 * Transport and body-read errors reach onFailed with the call and exception and a null string;
 * empty or unparseable bodies reach it with null call and exception and the raw text.
 */
package com.seldenex.pangu.listener;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class IMNOkResponseListener<T> implements Callback {
    /**
     * Bound to the main looper, so onSuccess and onFailed run on the UI thread, not on OkHttp's
     * callback thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    protected final Gson gson;
    protected T object;
    protected Class<T> clazz;

    public IMNOkResponseListener(Class<T> clazz) {
        this.gson = new Gson();
        this.object = null;
        this.clazz = clazz;
    }

    public abstract void onSuccess(T t);

    public abstract void onFailed(Call call, IOException iOException, String str);

    public void onFailure(final Call call, final IOException e) {
        Log.e("bacerror2", "e:" + e.getMessage());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailed(call, e, null);
            }
        });
    }

    public void onResponse(Call call, Response response) throws IOException {
        final String json;
        try {
            json = response.body().string();
        } catch (IOException e) {
            // Routed through onFailure so a failed body read is reported like a network error,
            // carrying the call and exception.
            onFailure(call, e);
            return;
        }
        if (TextUtils.isEmpty(json)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IMNOkResponseListener.this.onFailed(null, null, json);
                }
            });
            return;
        }
        try {
            Log.e("vivi", "json:" + json);
            // Gson returns null for a body that is the literal null, and that null reaches
            // onSuccess unchanged.
            this.object = this.gson.fromJson(json, this.clazz);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IMNOkResponseListener.this.onSuccess(IMNOkResponseListener.this.object);
                }
            });
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Log.i("bacerror2", "json:" + json + ",," + e.getMessage());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IMNOkResponseListener.this.onFailed(null, null, json);
                }
            });
        }
    }
}
