/*
 * Sends synchronous HTTP requests to the app's backend through NoHttp and returns the response
 * body as a string. A static initializer sets NoHttp up once for the whole class, with one-minute
 * timeouts, a keep-alive header, cache and cookie stores turned off, and OkHttp underneath.
 * getJson and pushJson add common headers built from the current user, log the call and join a
 * relative method onto the server host, while sendSync posts to a full URL with no common headers.
 * Both requestSync overloads choose POST when there are parameters and GET otherwise, and turn a
 * failed response into a YGException that tells a missing network apart from a timeout.
 */
package com.bratanor.httpclient;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bratanor.util.L;
import com.bratanor.util.NetworkCheck;
import com.bratanor.util.StaticValue;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.exception.YGException;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 类说明：数据请求，服务器交互
 */
public class HttpCon {

    /**
     * Log tag passed to every L.d call in this class.
     */
    private static final String TAG = HttpCon.class.getSimpleName();
    /**
     * 表单格式
     */
    public static final int TYPE_FORM = 1;
    /**
     * 发送json
     */
    public static final int TYPE_JSON = 2;


    static {
        // Runs once, when the class is first loaded, so NoHttp is configured before any request
        // here can start; it reads EduSunApp.getInstance() at that moment, so the first use of
        // this class has to come after the application instance exists.
        NoHttp.initialize(InitializationConfig.newBuilder(EduSunApp.getInstance())
                // 设置全局连接超时时间，单位毫秒。
                .connectionTimeout(1000 * 60)
                // 设置全局服务器响应超时时间，单位毫秒。
                .readTimeout(1000 * 60)
                // 设置全局Http请求头信息，对所有请求生效。
                .addHeader("Keep-Alive", "timeout=60")

                // 配置缓存
                .cacheStore(
                        // 不使用缓存，setEnable(false)禁用。
                        new DBCacheStore(EduSunApp.getInstance()).setEnable(false))

                // 配置Cookie
                .cookieStore(
                        // 不维护cookie，setEnable(false)禁用。
                        new DBCookieStore(EduSunApp.getInstance()).setEnable(false))

                // 配置网络层，使用OkHttp。
                .networkExecutor(new OkHttpNetworkExecutor())
                .build());
    }


    /**
     * 同步封装的网络请求：有参数时为post请求，否则为get请求
     *
     * @param url 请求路径
     * @return 返回是json数据
     */
    private static String requestSync(String url, Map<String, String> headParams, Map<String, String> paramMap, int connectOutTime) throws YGException {

        String result = null;

        // The method follows only from the parameters: a null or empty paramMap gives GET with no
        // body, and for example {"page":"1"} gives POST with the form field page=1.
        Request<String> request = NoHttp.createStringRequest(url, (paramMap != null && !paramMap.isEmpty()) ? RequestMethod.POST : RequestMethod.GET);

        if (headParams != null && !headParams.isEmpty()) {
            for (Map.Entry<String, String> item : headParams.entrySet()) {
                request.addHeader(item.getKey(), item.getValue());
            }
        }
        if (paramMap != null && !paramMap.isEmpty()) {
            for (Map.Entry<String, String> item : paramMap.entrySet()) {
                // On a POST these become form fields of the request body.
                request.add(item.getKey(), item.getValue());
            }
        }
        // A value of 0 or less keeps the 60-second defaults from the static initializer; a
        // positive value in milliseconds replaces both the connect and the read timeout for this
        // request only.
        if (connectOutTime > 0) {
            request.setConnectTimeout(connectOutTime);
            request.setReadTimeout(connectOutTime);
        }
        // Blocks the calling thread until the response arrives or a timeout fires.
        Response<String> response = NoHttp.startRequestSync(request);

        // Every failure ends as one of two exception types, chosen only by whether the device has
        // a network now: offline gives RET_NO_NET, and any other failure, whatever its cause,
        // gives RET_TIMEOUT.
        if (!response.isSucceed()) {
            if (!NetworkCheck.checkNetwork(EduSunApp.getInstance())) {
                throwNoNetException();
            } else {
                throwTimeoutException();
            }
        } else {
            result = response.get();
        }

        return result;
    }

    /**
     * Passes 0 as the timeout, so the global one-minute values apply.
     */
    public static String getJson(Map<String, String> paramMap, String method) throws YGException {

        return getJson(paramMap, method, 0);
    }

    /**
     * method is either a full address starting with "http", used as is, or a path that is joined
     * to sServerHost with "/".
     */
    public static String getJson(Map<String, String> paramMap, String method, int connectOutTime) throws YGException {

        Map<String, String> headParams = getHeaderParam();

        // The log line lists the headers as key:value pairs, each followed by a full-width comma.
        StringBuilder builder = new StringBuilder("Http请求~~~[方法=" + method + "]，头[");

        for (Map.Entry<String, String> item : headParams.entrySet()) {
            builder.append(item.getKey()).append(":").append(item.getValue()).append("，");
        }

        // getHeaderParam always puts seven entries, so there is always a trailing separator here
        // for deleteCharAt to drop before the closing bracket.
        builder.deleteCharAt(builder.length() - 1).append("]");
        L.d(TAG, builder.toString());


        // Parameters are logged only when there are any, which keeps the separator removal below
        // from running on an empty list.
        if (paramMap != null && !paramMap.isEmpty()) {

            builder = new StringBuilder("Http请求~~~[方法=" + method + "]，参数[");

            for (Map.Entry<String, String> item : paramMap.entrySet()) {
                builder.append(item.getKey()).append(":").append(item.getValue()).append("，");
            }

            builder.deleteCharAt(builder.length() - 1).append("]");
            L.d(TAG, builder.toString());
        }

        String result = null;
        // For example, "user/list" becomes sServerHost + "/user/list", while an absolute "https"
        // address skips the host because it starts with "http"; a null or empty method also takes
        // the host branch.
        if (!TextUtils.isEmpty(method) && method.startsWith("http")) {
            result = requestSync(method, headParams, paramMap, connectOutTime);
        } else {
            result = requestSync(StaticValue.sServerHost + "/" + method, headParams, paramMap, connectOutTime);
        }

        L.d(TAG, "Http请求~~~[方法=" + method + "]，响应=" + result);
        return result;
    }

    /**
     * Built fresh on each call from CurrUserData, so every request carries the user and role
     * current at that moment.
     */
    private static Map<String, String> getHeaderParam() {
        Map<String, String> headParams = new HashMap<>();
        headParams.put("USERID", CurrUserData.getInstance().getUserID());
        // Role 5 is sent as USERROLE "2", and every other role as its own id, so role 3 is sent as
        // "3".
        if (CurrUserData.getInstance().getRoleId() == 5) {
            headParams.put("USERROLE", "2");
        } else {
            headParams.put("USERROLE", String.valueOf(CurrUserData.getInstance().getRoleId()));
        }
        headParams.put("ROLETYPE", CurrUserData.getInstance().getRoleType());
        // Role 4 sends the school of the currently selected child as SCHID; every other role sends
        // the user's own school.
        if (CurrUserData.getInstance().getRoleId() == 4) {
            headParams.put("SCHID", CurrUserData.getInstance().getCurrChildSchId());
        } else {
            headParams.put("SCHID", CurrUserData.getInstance().getSchId());
        }
        headParams.put("DEVICETYPE", "1");
        headParams.put("VERSIONSN", StaticValue.VERSION_NAME);
        headParams.put("APPTYPE", String.valueOf(StaticValue.sAppType));

        return headParams;
    }

    /**
     * 同步请求指定url，不带公共请求头
     *
     * @param url 请求路径
     * @return 返回是json数据
     */
    public static String sendSync(String url, Map<String, String> paramMap, int connectOutTime) throws YGException {

        // Empty map, so this request carries only the global Keep-Alive header and none of the
        // user headers.
        Map<String, String> headParams = new HashMap<>();

        if (paramMap != null && !paramMap.isEmpty()) {

            StringBuilder builder = new StringBuilder("Http请求~~~[url=" + url + "]，参数[");

            for (Map.Entry<String, String> item : paramMap.entrySet()) {
                builder.append(item.getKey()).append(":").append(item.getValue()).append("，");
            }

            builder.deleteCharAt(builder.length() - 1).append("]");
            L.d(TAG, builder.toString());
        }

        String result = requestSync(url, headParams, paramMap, connectOutTime);

        L.d(TAG, "Http请求~~~[url=" + url + "]，响应=" + result);
        return result;
    }

    /**
     * 以json格式提交参数
     *
     * @return 返回是json数据
     */
    public static String pushJson(Map<String, Object> paramMap, String method, int connectOutTime) throws YGException {

        // Same common headers as getJson, so JSON posts identify the user in the same way.
        Map<String, String> headParams = getHeaderParam();

        StringBuilder builder = new StringBuilder("Http请求~~~[方法=" + method + "]，头[");

        for (Map.Entry<String, String> item : headParams.entrySet()) {
            builder.append(item.getKey()).append(":").append(item.getValue()).append("，");
        }

        builder.deleteCharAt(builder.length() - 1).append("]");

        // Unlike getJson, method is always joined to sServerHost, even when it starts with "http".
        String result = requestSync(StaticValue.sServerHost + "/" + method, headParams, paramMap, connectOutTime, TYPE_JSON);

        L.d(TAG, "Http请求~~~[方法=" + method + "]，响应=" + result);
        return result;
    }

    /**
     * 同步封装的网络请求：有参数时为post请求，否则为get请求
     *
     * @param url 请求路径
     * @return 返回是json数据
     */
    private static String requestSync(String url, Map<String, String> headParams, Map<String, Object> paramMap, int connectOutTime, int submitType) throws YGException {

        String result = null;

        // The GET/POST rule is the same as in the form overload; with TYPE_JSON the parameters
        // travel only as the JSON body.
        Request<String> request = NoHttp.createStringRequest(url, (paramMap != null && !paramMap.isEmpty()) ? RequestMethod.POST : RequestMethod.GET);

        if (headParams != null && !headParams.isEmpty()) {
            for (Map.Entry<String, String> item : headParams.entrySet()) {
                request.addHeader(item.getKey(), item.getValue());
            }
        }
        // With any other submitType no parameters are added at all, though a non-empty map still
        // makes the request a POST.
        if (submitType == TYPE_JSON) {
            // 添加请求参数
            request.setDefineRequestBodyForJson(new Gson().toJson(paramMap));
        }
        if (connectOutTime > 0) {
            request.setConnectTimeout(connectOutTime);
            request.setReadTimeout(connectOutTime);
        }
        Response<String> response = NoHttp.startRequestSync(request);

        if (!response.isSucceed()) {
            if (!NetworkCheck.checkNetwork(EduSunApp.getInstance())) {
                throwNoNetException();
            } else {
                throwTimeoutException();
            }
        } else {
            result = response.get();
        }

        return result;
    }

    /**
     * Both helpers always throw, so control never comes back to the caller's branch and result is
     * never returned there.
     */
    private static void throwNoNetException() throws YGException {

        throw new YGException(YGException.Type.RET_NO_NET);
    }

    private static void throwTimeoutException() throws YGException {

        throw new YGException(YGException.Type.RET_TIMEOUT);
    }

}
