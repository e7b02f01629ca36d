/*
 * Stand-in for the NoHttp library (HTTP requests, here carried out by okhttp3): the response cache
 * setting. The app only ever switches it off, so no response is ever cached; the flag is kept so
 * the network layer can tell.
 */
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

public class DBCacheStore {

    private boolean mEnable = true;

    public DBCacheStore(Context context) {
    }

    public DBCacheStore setEnable(boolean enable) {
        mEnable = enable;
        return this;
    }

    public boolean isEnable() {
        return mEnable;
    }
}
