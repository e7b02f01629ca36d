/*
 * Stand-in for the NoHttp library (HTTP requests, here carried out by okhttp3): the entry point.
 * initialize keeps the global settings; startRequestSync sends a request at once on the calling
 * thread; downloads run through the shared DownloadQueue.
 */
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.cookie.DBCookieStore;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.Collections;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public class NoHttp {

    private static volatile InitializationConfig sConfig;
    private static volatile OkHttpNetworkExecutor sDefaultExecutor;
    private static volatile DownloadQueue sDownloadQueue;

    public static void initialize(InitializationConfig config) {
        sConfig = config;
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    /**
     * 同步执行请求。网络错误、超时与读取失败都不抛出，而是记在返回结果的异常里
     */
    public static <T> Response<T> startRequestSync(Request<T> request) {
        okhttp3.Response response = null;
        try {
            okhttp3.Request okRequest = request.buildOkHttpRequest(getGlobalHeaders());
            int connectTimeout = request.getConnectTimeout() > 0 ? request.getConnectTimeout() : getConnectTimeout();
            int readTimeout = request.getReadTimeout() > 0 ? request.getReadTimeout() : getReadTimeout();
            response = getNetworkExecutor().execute(okRequest, connectTimeout, readTimeout, getCookieStore());
            ResponseBody body = response.body();
            byte[] bytes = body == null ? new byte[0] : body.bytes();
            String charset = null;
            MediaType type = body == null ? null : body.contentType();
            if (type != null && type.charset() != null) {
                charset = type.charset().name();
            }
            return new Response<>(request.parseResponse(bytes, charset), null);
        } catch (Exception e) {
            return new Response<>(null, e);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String filename,
                                                        boolean range, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, filename, range, isDeleteOld);
    }

    public static DownloadQueue getDownloadQueueInstance() {
        if (sDownloadQueue == null) {
            synchronized (NoHttp.class) {
                if (sDownloadQueue == null) {
                    sDownloadQueue = new DownloadQueue(3);
                }
            }
        }
        return sDownloadQueue;
    }

    public static Map<String, String> getGlobalHeaders() {
        InitializationConfig config = sConfig;
        // Without an initialize call this stub falls back to no global headers, ten-second
        // timeouts and a shared default executor, while the real NoHttp refuses to send requests
        // until NoHttp.initialize has been called.
        return config == null ? Collections.<String, String>emptyMap() : config.getHeaders();
    }

    public static int getConnectTimeout() {
        InitializationConfig config = sConfig;
        return config == null ? 10 * 1000 : config.getConnectTimeout();
    }

    public static int getReadTimeout() {
        InitializationConfig config = sConfig;
        return config == null ? 10 * 1000 : config.getReadTimeout();
    }

    public static OkHttpNetworkExecutor getNetworkExecutor() {
        InitializationConfig config = sConfig;
        if (config != null) {
            return config.getNetworkExecutor();
        }
        if (sDefaultExecutor == null) {
            synchronized (NoHttp.class) {
                if (sDefaultExecutor == null) {
                    sDefaultExecutor = new OkHttpNetworkExecutor();
                }
            }
        }
        return sDefaultExecutor;
    }

    private static DBCookieStore getCookieStore() {
        InitializationConfig config = sConfig;
        DBCookieStore store = config == null ? null : config.getCookieStore();
        return store != null && store.isEnable() ? store : null;
    }
}
