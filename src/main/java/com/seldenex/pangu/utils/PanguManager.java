/*
 * Singleton client for the live service. createLive hashes the account password with a time-salted
 * double MD5, posts the form through MNNetBusiness and stores the returned push URL in
 * SharedPreferences, which getExistLiveChannel reads back. getBestPushUrl asks the dispatch
 * service about the push host and rebuilds the URL around the first IPv4 address found in the
 * answer, keeping the original host in a wsHost query parameter. Both network calls are
 * asynchronous; results arrive only through the callbacks.
 */
package com.seldenex.pangu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.seldenex.pangu.bean.MNLiveDataBean;
import com.seldenex.pangu.listener.IMNCreateLiveCallback;
import com.seldenex.pangu.listener.IMNOkResponseListener;
import com.seldenex.pangu.listener.IMNOnBestPushUrlCallBack;
import com.seldenex.pangu.player.bean.MNRequestConstants;
import com.seldenex.pangu.player.utils.MNNetBusiness;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 盼谷直播管理：创建直播间、获取最优推流地址、记录最近一次创建的直播间推流地址（用于继续直播）
 */
public class PanguManager {

    private static final String TAG = "PanguManager";
    private static final String SP_NAME = "pangu_live";
    private static final String KEY_LIVE_CHANNEL = "live_channel";
    /**
     * Compared as a string with CreateLiveResp.code; any other value is passed to
     * onLiveCreatedFailed unchanged.
     */
    private static final String CODE_SUCCESS = "200";
    /**
     * Four groups of one to three digits; matches() tests a whole host, while find() picks an
     * address out of free-form answer text.
     */
    private static final Pattern IPV4 = Pattern.compile("(\\d{1,3}\\.){3}\\d{1,3}");

    /**
     * volatile makes the double-checked lock in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile PanguManager sInstance;

    private PanguManager() {
    }

    public static PanguManager getInstance() {
        if (sInstance == null) {
            synchronized (PanguManager.class) {
                if (sInstance == null) {
                    sInstance = new PanguManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 创建直播间，结果在主线程回调。创建成功后记录其推流地址，供继续直播使用
     *
     * @param context  上下文
     * @param userName 直播账号
     * @param password 直播账号密码（明文，发送前做两次MD5：md5(md5(密码) + "#" + 创建时间)）
     * @param title    直播标题
     * @param liveType 直播类型，"1" 为手机直播
     * @param userId   创建人的用户id
     * @param callback 回调
     */
    public void createLive(Context context, String userName, String password, String title, String liveType,
                           String userId, final IMNCreateLiveCallback callback) {
        // Only the application context is captured by the async listener, so a finishing activity
        // is not held until the request returns.
        final Context appContext = context.getApplicationContext();
        // The same timestamp goes into the hash and the create_time field, letting the server
        // rebuild the hash; Locale.CHINA fixes the digits, while the clock is the default time
        // zone.
        String createTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        String pwd = md5(md5(nonNull(password)) + "#" + createTime);
        // nonNull makes every field present, sending an empty value for a null argument.
        FormBody body = new FormBody.Builder()
                .add("user_name", nonNull(userName))
                .add("password", pwd)
                .add("create_time", createTime)
                .add("title", nonNull(title))
                .add("live_type", nonNull(liveType))
                .add("user_id", nonNull(userId))
                .build();
        Request request = new Request.Builder().url(MNRequestConstants.URL_CREATE_LIVE).post(body).build();
        MNNetBusiness.getInstance().excuteCall(request, new IMNOkResponseListener<CreateLiveResp>(CreateLiveResp.class) {
            @Override
            public void onSuccess(CreateLiveResp resp) {
                // With no callback the push URL is still saved on success, and failures go
                // unreported.
                if (callback == null) {
                    if (resp != null && CODE_SUCCESS.equals(resp.code) && resp.data != null) {
                        saveLiveChannel(appContext, resp.data.push_url);
                    }
                    return;
                }
                // Success needs code "200" and a data object; a "200" answer without data falls to
                // the next branch and reports "200" as the failure code.
                if (resp != null && CODE_SUCCESS.equals(resp.code) && resp.data != null) {
                    saveLiveChannel(appContext, resp.data.push_url);
                    callback.onLiveCreatedSuccess(resp.data);
                } else if (resp != null) {
                    callback.onLiveCreatedFailed(resp.code, resp.msg);
                } else {
                    // A null response object is reported with the local code -1.
                    callback.onLiveCreatedFailed("-1", "Data Format error");
                }
            }

            @Override
            public void onFailed(Call call, IOException e, String str) {
                // An IOException is reported through toString, which includes its class name;
                // without one, str is appended to the format-error text.
                Log.e(TAG, "createLive failed: " + (e != null ? e.getMessage() : str));
                if (callback != null) {
                    callback.onLiveCreatedFailed("-1", e != null ? e.toString() : "Data Format error:" + str);
                }
            }
        });
    }

    /**
     * 向调度服务查询推流域名的最优节点IP，得到把域名换成该IP的推流地址（原域名放在 wsHost 参数中）。
     * 推流地址本身就是IP（或localhost）时无需调度，直接回调null，调用方使用原地址；查询失败时同样回调null
     */
    public void getBestPushUrl(final String pushUrl, final IMNOnBestPushUrlCallBack callBack) {
        // parse returns null for an empty or malformed URL, leaving host null so the call ends
        // with a null result.
        final URI uri = parse(pushUrl);
        final String host = uri != null ? uri.getHost() : null;
        if (TextUtils.isEmpty(host) || isIpAddress(host) || "localhost".equalsIgnoreCase(host)) {
            if (callBack != null) {
                callBack.onGetBestPushUrl(null);
            }
            return;
        }
        MNNetBusiness.getInstance().getBestIP(pushUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "getBestIP failed: " + e.getMessage());
                if (callBack != null) {
                    callBack.onGetBestPushUrl(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String best = null;
                // Only the first IPv4-shaped run in the body is used, whatever the body's format;
                // a body with none, or a failed status, leaves best null.
                if (response.isSuccessful() && response.body() != null) {
                    Matcher matcher = IPV4.matcher(response.body().string());
                    if (matcher.find()) {
                        best = replaceHost(uri, host, matcher.group());
                    }
                }
                // The response is closed on both the matched and unmatched paths before the
                // callback runs.
                response.close();
                if (callBack != null) {
                    callBack.onGetBestPushUrl(best);
                }
            }
        });
    }

    /**
     * 最近一次创建的直播间的推流地址，没有时返回null
     */
    public String getExistLiveChannel(Context context) {
        // Reads the same private preferences file and single key that saveLiveChannel writes, so
        // each newly created room replaces the previous URL.
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_LIVE_CHANNEL, null);
    }

    private void saveLiveChannel(Context context, String pushUrl) {
        // A null or empty push URL never overwrites a stored one.
        if (TextUtils.isEmpty(pushUrl)) {
            return;
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so an
        // immediate getExistLiveChannel already sees the new value.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_LIVE_CHANNEL, pushUrl).apply();
    }

    private static URI parse(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // java.net.URI rejects illegal characters such as spaces by throwing, and the URL is
            // then treated as unparseable.
            return new URI(url);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    private static boolean isIpAddress(String host) {
        // getHost already drops the port, so a colon here signals an IPv6 literal.
        return IPV4.matcher(host).matches() || host.contains(":");
    }

    private static String replaceHost(URI uri, String host, String ip) {
        StringBuilder sb = new StringBuilder();
        sb.append(uri.getScheme()).append("://").append(ip);
        if (uri.getPort() != -1) {
            sb.append(':').append(uri.getPort());
        }
        if (uri.getRawPath() != null) {
            sb.append(uri.getRawPath());
        }
        // With no query it opens one with ?, otherwise it adds &, so wsHost always comes last.
        sb.append(uri.getRawQuery() == null ? "?" : "?" + uri.getRawQuery() + "&");
        sb.append("wsHost=").append(host);
        return sb.toString();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    private static String md5(String value) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // %02x over b & 0xff keeps leading zeros and avoids sign extension, giving 32
                // lowercase hex chars, the same output as MD5Util.getMd5Value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 创建直播间的应答：{"code":"200","msg":"","data":{直播间数据}}
     */
    static class CreateLiveResp {
        String code;
        String msg;
        MNLiveDataBean data;
    }
}
