/*
 * Stand-in for the NoHttp library (HTTP requests, here carried out by okhttp3): the global
 * settings given to NoHttp.initialize (timeouts, common headers, cache and cookie stores, network
 * layer).
 */
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

import java.util.LinkedHashMap;
import java.util.Map;

public final class InitializationConfig {

    private final int mConnectTimeout;
    private final int mReadTimeout;
    private final Map<String, String> mHeaders;
    private final DBCookieStore mCookieStore;
    private final OkHttpNetworkExecutor mNetworkExecutor;

    private InitializationConfig(Builder builder) {
        mConnectTimeout = builder.mConnectTimeout;
        mReadTimeout = builder.mReadTimeout;
        mHeaders = new LinkedHashMap<>(builder.mHeaders);
        // An unset cookie store stays null in this stub, whereas NoHttp falls back to a
        // DBCookieStore built from the builder's context.
        mCookieStore = builder.mCookieStore;
        // Without an explicit executor this stub runs requests through OkHttpNetworkExecutor,
        // whereas NoHttp itself defaults to URLConnectionNetworkExecutor.
        mNetworkExecutor = builder.mNetworkExecutor != null ? builder.mNetworkExecutor : new OkHttpNetworkExecutor();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public DBCookieStore getCookieStore() {
        return mCookieStore;
    }

    public OkHttpNetworkExecutor getNetworkExecutor() {
        return mNetworkExecutor;
    }

    public static final class Builder {
        private int mConnectTimeout = 10 * 1000;
        private int mReadTimeout = 10 * 1000;
        private final Map<String, String> mHeaders = new LinkedHashMap<>();
        private DBCookieStore mCookieStore;
        private OkHttpNetworkExecutor mNetworkExecutor;

        private Builder(Context context) {
        }

        /**
         * 全局连接超时时间，单位毫秒
         */
        public Builder connectionTimeout(int timeout) {
            mConnectTimeout = timeout;
            return this;
        }

        /**
         * 全局读取超时时间，单位毫秒
         */
        public Builder readTimeout(int timeout) {
            mReadTimeout = timeout;
            return this;
        }

        /**
         * 全局请求头，对所有请求生效
         */
        public Builder addHeader(String key, String value) {
            mHeaders.put(key, value);
            return this;
        }

        /**
         * 替身不缓存应答（应用只把缓存关掉）
         */
        public Builder cacheStore(DBCacheStore cacheStore) {
            return this;
        }

        public Builder cookieStore(DBCookieStore cookieStore) {
            mCookieStore = cookieStore;
            return this;
        }

        public Builder networkExecutor(OkHttpNetworkExecutor executor) {
            mNetworkExecutor = executor;
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
