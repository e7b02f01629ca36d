/*
 * Stand-in for the NoHttp library (HTTP requests, here carried out by okhttp3): the response cache
 * setting. The app only ever switches it off, so no response is ever cached.
 */
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

public class DBCacheStore {

    public DBCacheStore(Context context) {
    }

    public DBCacheStore setEnable(boolean enable) {
        return this;
    }
}
