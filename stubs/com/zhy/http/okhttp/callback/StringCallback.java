/*
 * Stand-in for the com.zhy okhttputils library (a builder-style front end to okhttp3): a callback
 * whose result is the response body as text.
 */
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body() == null ? "" : response.body().string();
    }
}
