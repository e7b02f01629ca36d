/*
 * Sends the player's HTTP requests through one static OkHttp client and reports results to an
 * IMNOnRequestListener tagged with a request code. getInstance() must run first, because it alone
 * creates the client (10 s connect, read and write timeouts) that enqueueOkHttp uses; release()
 * clears it again. enqueueOkHttp builds a GET query string or a POST form, reads code or
 * resultCode and msg from the JSON reply, and on code "200", or on request code 3 regardless,
 * parses the whole body into clazz with Gson. Listener callbacks run on OkHttp's worker thread.
 */
package com.seldenex.pangu.player.utils;

import com.seldenex.pangu.player.bean.MNRequestConstants;
import com.seldenex.pangu.player.bean.MNTimeShiftBean;
import com.seldenex.pangu.player.listener.IMNOnRequestListener;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class MNNetBusiness {
    public static final String GET = "GET";
    /**
     * Created lazily by getInstance(); release() sets it back to null so the next getInstance()
     * builds a new client.
     */
    private static MNNetBusiness INSTANCE = null;
    public static final String POST = "POST";
    private static final String TAG = "MNNetBusiness";
    /**
     * Used by the static enqueueOkHttp; it is null before getInstance() and after release(), and
     * newCall on it would then throw.
     */
    private static OkHttpClient mOkHttpClient;

    /**
     * Only GET and POST are handled; any other method leaves the builder without a URL, which
     * OkHttp's build() rejects. The returned Call can be used to cancel the request.
     */
    public static <T> Call enqueueOkHttp(final int reqCode, final String url, HashMap<String, String> params, final Class<T> clazz, final IMNOnRequestListener listener, String method) {
        Request.Builder builder = new Request.Builder().addHeader("Connection", "keep-alive");
        if (POST.equals(method)) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (params != null) {
                for (String key : params.keySet()) {
                    // Every value must be non-null, since toString() is called on it.
                    formBuilder.add(key, params.get(key).toString());
                }
            }
            builder = builder.post(formBuilder.build()).url(url);
        } else if (GET.equals(method)) {
            // getGetRequstUrl returns null if encoding fails, and url(null) then throws.
            builder = builder.url(getGetRequstUrl(url, params)).get();
        }
        Call call = mOkHttpClient.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    // Network-level failures report the exception text with code "-1".
                    listener.onRequestListenerFail(reqCode, e.toString(), "-1");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String json = response.body().string();
                    try {
                        // Example: {"code":200,"msg":"ok"} gives code "200" because getString
                        // coerces the number, so the body is parsed and delivered;
                        // {"code":"500","msg":"busy"} calls onRequestListenerFail(reqCode, "busy",
                        // "500"); a body with neither key leaves code "" and fails unless reqCode
                        // is 3.
                        JSONObject jsonObject = new JSONObject(json);
                        String code = "";
                        String message = "";
                        if (jsonObject.has("code")) {
                            code = jsonObject.getString("code");
                        } else if (jsonObject.has("resultCode")) {
                            code = jsonObject.getString("resultCode");
                        }
                        if (jsonObject.has("msg")) {
                            message = jsonObject.getString("msg");
                        }
                        MNLogUtil.all(TAG, "reqCode=" + reqCode + ",url=" + url);
                        MNLogUtil.all(TAG, "reqCode=" + reqCode + ",response=" + json);
                        // time shift requests (reqCode 3) are parsed regardless of the returned code
                        if ("200".equals(code) || reqCode == 3) {
                            // A null result from Gson is reported as "Data Format error" rather
                            // than passed on.
                            Object module = new Gson().fromJson(json.toString(), clazz);
                            if (module != null) {
                                if (listener != null) {
                                    listener.onRequestListenerSuc(reqCode, module);
                                }
                            } else if (listener != null) {
                                listener.onRequestListenerFail(reqCode, "Data Format error", "-1");
                            }
                        } else if (listener != null) {
                            listener.onRequestListenerFail(reqCode, message, code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onRequestListenerFail(reqCode, "Data Format error", "-1");
                        }
                    }
                } else {
                    // Non-2xx replies are closed without reading the body and reported with code
                    // "-1".
                    response.close();
                    if (listener != null) {
                        listener.onRequestListenerFail(reqCode, "response fail", "-1");
                    }
                }
            }
        });
        return call;
    }

    private static String getGetRequstUrl(String url, HashMap<String, String> params) {
        String newUrl = url;
        try {
            if (params != null) {
                if (!params.isEmpty()) {
                    StringBuilder stringBuilder = new StringBuilder();
                    Iterator<String> it = params.keySet().iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        String key = it.next();
                        // i counts written pairs so that "&" goes only between pairs, never before
                        // the first.
                        if (i > 0) {
                            stringBuilder.append("&");
                        }
                        stringBuilder.append(String.format("%s=%s", new Object[]{key, URLEncoder.encode(params.get(key), "utf-8")}));
                        i++;
                    }
                    newUrl = url + "?" + stringBuilder.toString();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            newUrl = null;
        }
        return newUrl;
    }

    public static MNNetBusiness getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MNNetBusiness();
            // The client is built only on the first call; later calls reuse it until release().
            mOkHttpClient = new OkHttpClient.Builder().connectTimeout(10000L, TimeUnit.MILLISECONDS).readTimeout(10000L, TimeUnit.MILLISECONDS).writeTimeout(10000L, TimeUnit.MILLISECONDS).build();
        }
        return INSTANCE;
    }

    /**
     * Does nothing when the client is null, without notifying callback.
     */
    public void excuteCall(Request request, Callback callback) {
        if (mOkHttpClient != null) {
            mOkHttpClient.newCall(request).enqueue(callback);
        }
    }

    /**
     * Builds a fresh client with default timeouts on each call; the interceptor adds the three
     * headers to every request it sends, with url carried in WS_URL.
     */
    public OkHttpClient genericNGBClient(final String url) {
        return new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request().newBuilder().addHeader("WS_URL", url).addHeader("WS_RETIP_NUM", "3").addHeader("WS_URL_TYPE", "1").build());
            }
        }).build();
    }

    /**
     * Requests a fixed endpoint, passing url only through the WS_URL header; the response is
     * handed raw to callback.
     */
    public void getBestIP(String url, Callback callback) {
        genericNGBClient(url).newCall(new Request.Builder().url("http://sdkoptedge.chinanetcenter.com").build()).enqueue(callback);
    }

    public <T> void getLiveInfo(Class<T> clazz, IMNOnRequestListener listener, String id) {
        HashMap<String, String> params = new HashMap<>();
        MNLogUtil.i(TAG, "getLiveInfo.id=" + id);
        params.put("id", id);
        // Request code 1 marks live-info replies for the listener.
        enqueueOkHttp(1, MNRequestConstants.URL_GET_INFO, params, clazz, listener, GET);
    }

    public <T> void getTimeDeviation(Class<T> clazz, IMNOnRequestListener listener) {
        // Request code 2, with no parameters.
        enqueueOkHttp(2, MNRequestConstants.URL_GET_DEVIATION, null, clazz, listener, GET);
    }

    public void getTimeShiftThread(Class<MNTimeShiftBean> clazz, String url, IMNOnRequestListener listener) {
        // Request code 3 skips the code check in enqueueOkHttp, so any parseable reply is
        // delivered as MNTimeShiftBean.
        enqueueOkHttp(3, url, null, clazz, listener, GET);
    }

    public void release() {
        mOkHttpClient = null;
        INSTANCE = null;
    }
}
