// Stand-in for the IM SDK: the client-side state (server address, login session, event bus, poller) and the HTTP calls to the stand-in IM server.
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.jpush.im.android.api.event.ContactNotifyEvent;
import cn.jpush.im.android.api.event.GroupAnnouncementChangedEvent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * IM 客户端状态：服务器地址、登录会话（令牌、自己的资料）、事件总线和取事件的轮询线程。
 * 服务器地址取 setServerHost 设的值，否则取系统属性 standin.im.host，默认 http://127.0.0.1:18080。
 * 所有 IM 操作都是向 地址/im/动作 提交表单，回答为 {"code","message","data"} 信封。
 * 登录后轮询线程不停调用 im/poll，把收到的消息、好友通知、公告变更、被挤下线发到事件总线；
 * 接收者的 onEvent(事件) 在轮询线程上被调用，onEventMainThread(事件) 在主线程上被调用。
 */
public final class ImClient {

    public static final String HOST_PROPERTY = "standin.im.host";
    public static final String DEFAULT_HOST = "http://127.0.0.1:18080";
    /** 连不上服务器时回给回调的错误码 */
    public static final int ERR_NETWORK = 871310;
    /** 未登录时回给回调的错误码 */
    public static final int ERR_NOT_LOGIN = 898002;

    private static final long POLL_TIMEOUT_MS = 20000;

    private static String sHost;
    private static volatile String sToken;
    private static volatile UserInfo sMyInfo;
    private static EventBus sBus;
    private static Handler sMainHandler;
    private static int sPollGeneration;
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "im-client");
        t.setDaemon(true);
        return t;
    });

    private ImClient() {
    }

    /** 设置 IM 服务器地址（如 http://127.0.0.1:18080），null 时恢复默认 */
    public static synchronized void setServerHost(String host) {
        sHost = host;
    }

    public static synchronized String getServerHost() {
        String h = sHost != null ? sHost : System.getProperty(HOST_PROPERTY, DEFAULT_HOST);
        while (h.endsWith("/")) {
            h = h.substring(0, h.length() - 1);
        }
        return h;
    }

    // ---------------------------------------------------------------- 会话状态

    public static boolean isLoggedIn() {
        return sToken != null;
    }

    public static UserInfo getMyInfo() {
        return sMyInfo;
    }

    static void setMyInfo(UserInfo info) {
        sMyInfo = info;
    }

    /** 登录成功：记下令牌和自己的资料，启动轮询 */
    static void onLogin(String token, UserInfo me) {
        int gen;
        synchronized (ImClient.class) {
            sToken = token;
            sMyInfo = me;
            gen = ++sPollGeneration;
        }
        startPoller(token, gen);
    }

    /** 退出或被挤下线：清掉会话，停止轮询 */
    static void clearSession() {
        synchronized (ImClient.class) {
            sToken = null;
            sMyInfo = null;
            sPollGeneration++;
        }
    }

    static String token() {
        return sToken;
    }

    // ---------------------------------------------------------------- 线程

    /** 在主线程执行 */
    public static void runOnMain(Runnable r) {
        Handler h;
        synchronized (ImClient.class) {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
            h = sMainHandler;
        }
        h.post(r);
    }

    /** 在后台线程执行 */
    public static void runInBackground(Runnable r) {
        sExecutor.execute(r);
    }

    // ---------------------------------------------------------------- 事件总线

    private static synchronized EventBus bus() {
        if (sBus == null) {
            sBus = new EventBus();
        }
        return sBus;
    }

    public static void register(Object receiver) {
        EventBus b = bus();
        synchronized (ImClient.class) {
            if (b.isRegistered(receiver)) {
                return;
            }
            try {
                b.register(receiver);
            } catch (EventBusException e) {
                // 没有 onEvent 方法的对象收不到事件
                System.err.println("[im] registerEventReceiver: " + e.getMessage());
            }
        }
    }

    public static void unregister(Object receiver) {
        EventBus b = bus();
        synchronized (ImClient.class) {
            if (b.isRegistered(receiver)) {
                b.unregister(receiver);
            }
        }
    }

    public static void post(Object event) {
        bus().post(event);
    }

    // ---------------------------------------------------------------- HTTP

    /** 服务器回答的失败 */
    public static class ImException extends Exception {
        public final int code;

        public ImException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** 键值对（null 值跳过），已登录时自动带上 token */
    public static Map<String, String> fields(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        String t = sToken;
        if (t != null) {
            m.put("token", t);
        }
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put(kv[i], kv[i + 1]);
            }
        }
        return m;
    }

    /** 同步调用 im/动作，返回信封里的 data；失败时抛 ImException */
    public static JsonElement call(String action, Map<String, String> fields) throws ImException {
        return call(action, fields, 15000);
    }

    private static JsonElement call(String action, Map<String, String> fields, int readTimeout) throws ImException {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> en : fields.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(en.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(en.getValue(), "UTF-8"));
            }
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            conn = (HttpURLConnection) new URL(getServerHost() + "/im/" + action).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(readTimeout);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(bytes);
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = in == null ? "" : readAll(in);
            JsonObject env;
            try {
                env = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ImException(ERR_NETWORK, "服务器回答无法解析: HTTP " + status);
            }
            int code = env.has("code") ? env.get("code").getAsInt() : -1;
            if (code != 0) {
                JsonElement msg = env.get("message");
                throw new ImException(code, msg == null || msg.isJsonNull() ? "失败" : msg.getAsString());
            }
            return env.get("data");
        } catch (ImException e) {
            throw e;
        } catch (Exception e) {
            throw new ImException(ERR_NETWORK, "网络不可用: " + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** 需要登录的同步调用；未登录时抛 ImException */
    public static JsonElement callLoggedIn(String action, Map<String, String> fields) throws ImException {
        if (sToken == null) {
            throw new ImException(ERR_NOT_LOGIN, "未登录");
        }
        return call(action, fields);
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        in.close();
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- 异步调用

    /** 后台执行一次调用，结果（data 或错误）交给 onResult 在主线程处理 */
    public interface Result {
        void onResult(int code, String message, JsonElement data);
    }

    public static void callAsync(final String action, final Map<String, String> fields, final Result result) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                String msg = "Success";
                JsonElement data = null;
                try {
                    data = callLoggedIn(action, fields);
                } catch (ImException e) {
                    code = e.code;
                    msg = e.getMessage();
                }
                final int c = code;
                final String m = msg;
                final JsonElement d = data;
                if (result != null) {
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            result.onResult(c, m, d);
                        }
                    });
                }
            }
        });
    }

    // ---------------------------------------------------------------- 轮询

    private static void startPoller(final String token, final int gen) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                pollLoop(token, gen);
            }
        }, "im-poll");
        t.setDaemon(true);
        t.start();
    }

    private static boolean current(int gen) {
        synchronized (ImClient.class) {
            return gen == sPollGeneration;
        }
    }

    private static void pollLoop(String token, int gen) {
        while (current(gen)) {
            JsonElement data;
            try {
                Map<String, String> f = new LinkedHashMap<>();
                f.put("token", token);
                f.put("timeout", String.valueOf(POLL_TIMEOUT_MS));
                data = call("poll", f, (int) POLL_TIMEOUT_MS + 10000);
            } catch (ImException e) {
                if (e.code == ERR_NOT_LOGIN) {
                    return;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    return;
                }
                continue;
            }
            if (!current(gen) || data == null || !data.isJsonArray()) {
                continue;
            }
            for (JsonElement e : data.getAsJsonArray()) {
                if (!current(gen)) {
                    return;
                }
                dispatch(e.getAsJsonObject(), gen);
            }
        }
    }

    private static void dispatch(JsonObject ev, int gen) {
        String kind = ev.get("kind").getAsString();
        switch (kind) {
            case "message":
                post(new MessageEvent(0, "Success", new Message(ev.getAsJsonObject("message"))));
                break;
            case "contact":
                post(new ContactNotifyEvent(ContactNotifyEvent.Type.valueOf(ev.get("type").getAsString()),
                        ev.get("fromUsername").getAsString(), ev.get("reason").getAsString()));
                break;
            case "announcement":
                post(new GroupAnnouncementChangedEvent(ev.get("groupID").getAsLong()));
                break;
            case "loginState": {
                synchronized (ImClient.class) {
                    if (gen == sPollGeneration) {
                        clearSession();
                    }
                }
                post(new LoginStateChangeEvent(LoginStateChangeEvent.Reason.valueOf(ev.get("reason").getAsString())));
                break;
            }
            default:
                break;
        }
    }

    /** JSON 数组转 Message 列表 */
    public static List<Message> messages(JsonElement arr) {
        List<Message> out = new ArrayList<>();
        if (arr != null && arr.isJsonArray()) {
            for (JsonElement e : (JsonArray) arr) {
                out.add(new Message(e.getAsJsonObject()));
            }
        }
        return out;
    }
}
