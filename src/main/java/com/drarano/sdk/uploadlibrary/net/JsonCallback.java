/*
 * Base OkHttpUtils callback that reads the response body as text, logs it and parses it with Gson
 * into the type that the subclass names as its generic argument.
 */
package com.drarano.sdk.uploadlibrary.net;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.drarano.sdk.uploadlibrary.net.bean.BaseResp;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

import okhttp3.Response;

/**
 * The subclass must name a concrete type directly, as in new JsonCallback<LoginResp>() {};
 * otherwise the generic superclass is not a ParameterizedType with a Class argument and the cast
 * throws.
 */
public abstract class JsonCallback<T extends BaseResp> extends Callback<T> {

    private Class<T> c;
    private T mResult = null;

    @Override
    public T parseNetworkResponse(Response response, int i) throws IOException {

        // The body can be read only once, so this string is the only copy of it.
        String jsonStr = response.body().string();
        Log.i("OKCallback", "jsonStr:" + jsonStr);
        // 由子类声明的泛型参数得到要解析的类型
        c = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

        try {

            // Gson returns null for an empty body, so mResult can be null without an exception.
            mResult = new Gson().fromJson(jsonStr, c);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // Wrapping the parse error in the declared IOException makes it leave through the
            // callback's normal failure path.
            throw new IOException(e);
        }

        return mResult;
    }
}
