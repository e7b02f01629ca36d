/*
 * Stand-in for the NoHttp library (HTTP requests, here carried out by okhttp3): the cookie store.
 * While enabled it keeps the cookies the server sets (in memory, per host) and sends them back;
 * when disabled it neither keeps nor sends any.
 */
package com.yanzhenjie.nohttp.cookie;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class DBCookieStore implements CookieJar {

    private boolean mEnable = true;
    /**
     * Cookies live only in this map, keyed by host, so they are gone when the process ends,
     * whereas NoHttp's DBCookieStore keeps them in a database on the device.
     */
    private final Map<String, List<Cookie>> mCookies = new HashMap<>();

    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        mEnable = enable;
        if (!enable) {
            synchronized (mCookies) {
                mCookies.clear();
            }
        }
        return this;
    }

    public boolean isEnable() {
        return mEnable;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        if (!mEnable || cookies == null) {
            return;
        }
        synchronized (mCookies) {
            List<Cookie> list = mCookies.get(url.host());
            if (list == null) {
                list = new ArrayList<>();
                mCookies.put(url.host(), list);
            }
            for (Cookie cookie : cookies) {
                // 同名同路径的cookie被替换
                Iterator<Cookie> it = list.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                list.add(cookie);
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        if (!mEnable) {
            return result;
        }
        long now = System.currentTimeMillis();
        synchronized (mCookies) {
            List<Cookie> list = mCookies.get(url.host());
            if (list == null) {
                return result;
            }
            Iterator<Cookie> it = list.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() < now) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }
}
