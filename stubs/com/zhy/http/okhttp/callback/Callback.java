/*
 * Stand-in for the com.zhy okhttputils library (a builder-style front end to okhttp3): what a
 * request reports. parseNetworkResponse runs on a worker thread; onResponse and onError run on the
 * main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
