// Stand-in server: one small HTTP server on 127.0.0.1 that answers the app's actions from in-memory data.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 替身服务器：代替应用自己的服务器、上传服务器和 IM 服务器。
 * <p>
 * 监听 127.0.0.1:端口（构造参数；无参时取系统属性 standin.port，默认 18080；0 表示任取空闲端口，
 * 启动后 getPort() 给出实际端口）。数据在内存，启动时由 DataStore 从 data.json 读入。
 * <p>
 * 应用向 host/动作名 提交表单字段或 JSON，得到 {"code":..,"message":..,"data":..}。
 * 每个动作一个 Handler，按业务区放在 Module 里，MODULES 列出所有业务区；新业务区加一行。
 * 路径先整体匹配动作名，不中再逐段去掉前缀（主机地址带路径时也能找到），也可按前缀注册（handlePrefix）。
 */
public class StandInServer {

    public static final String PORT_PROPERTY = "standin.port";
    public static final int DEFAULT_PORT = 18080;

    /** 所有业务区，按顺序安装 */
    private static Module[] modules() {
        return new Module[]{
                new FileModule(),
                new ImModule(),
                new ContactsModule(),
                new LoginModule(),
                new UserModule(),
                new AppModule(),
                new HomeModule(),
                new VideoUploadModule(), new PanguLiveModule(), new MienModule(),
                new ClassReplayModule(), new NvrModule(),
                new MyModule(),
                new AssessModule(),
                new ParentMeetingModule(),
                new ClassLiveModule(),
                new MicroLessonModule(),
        };
    }

    private final int mRequestedPort;
    private final DataStore mData;
    private final Gson mGson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Handler> mHandlers = new HashMap<>();
    private final Map<String, Handler> mPrefixHandlers = new LinkedHashMap<>();
    private final List<Module> mModules = new ArrayList<>();
    private final List<Runnable> mStopHooks = new ArrayList<>();
    private HttpServer mServer;
    private ExecutorService mExecutor;

    /** 端口取系统属性 standin.port（默认 18080），数据取默认数据文件 */
    public StandInServer() throws IOException {
        this(Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT));
    }

    /** port 为 0 时任取空闲端口；数据取默认数据文件 */
    public StandInServer(int port) throws IOException {
        this(port, DataStore.load());
    }

    public StandInServer(int port, DataStore data) {
        mRequestedPort = port;
        mData = data;
        for (Module m : modules()) {
            m.install(this);
            mModules.add(m);
        }
    }

    /** 注册一个动作的处理器（同名时后注册的替换先注册的） */
    public synchronized void handle(String action, Handler handler) {
        mHandlers.put(stripSlash(action), handler);
    }

    /** 注册一个路径前缀的处理器（如 "files/"），在按动作名找不到时使用 */
    public synchronized void handlePrefix(String prefix, Handler handler) {
        mPrefixHandlers.put(stripSlash(prefix), handler);
    }

    /** 停止时要执行的清理（如唤醒长轮询） */
    public synchronized void onStop(Runnable hook) {
        mStopHooks.add(hook);
    }

    public DataStore getData() {
        return mData;
    }

    public Gson getGson() {
        return mGson;
    }

    /** 取已安装的业务区（例如 module(ImModule.class).getStore()），没有时为 null */
    public <T extends Module> T module(Class<T> type) {
        for (Module m : mModules) {
            if (type.isInstance(m)) {
                return type.cast(m);
            }
        }
        return null;
    }

    public synchronized StandInServer start() throws IOException {
        if (mServer != null) {
            return this;
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), mRequestedPort), 64);
        final AtomicInteger n = new AtomicInteger();
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "standin-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::serve);
        mServer.start();
        return this;
    }

    public synchronized void stop() {
        if (mServer == null) {
            return;
        }
        for (Runnable r : mStopHooks) {
            r.run();
        }
        mServer.stop(0);
        mExecutor.shutdownNow();
        mServer = null;
        mExecutor = null;
    }

    /** 实际监听的端口（未启动时为构造时给的端口） */
    public synchronized int getPort() {
        return mServer != null ? mServer.getAddress().getPort() : mRequestedPort;
    }

    /** 如 http://127.0.0.1:18080 */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** 按路径找处理器；找不到时为 null */
    synchronized Handler find(String path) {
        String p = stripSlash(path);
        while (true) {
            Handler h = mHandlers.get(p);
            if (h != null) {
                return h;
            }
            int i = p.indexOf('/');
            if (i < 0) {
                break;
            }
            p = p.substring(i + 1);
        }
        return null;
    }

    /** 按前缀找处理器，返回 {处理器, 前缀之后的部分}；找不到时为 null */
    synchronized Object[] findPrefix(String path) {
        String p = stripSlash(path);
        while (true) {
            for (Map.Entry<String, Handler> en : mPrefixHandlers.entrySet()) {
                if (p.startsWith(en.getKey())) {
                    return new Object[]{en.getValue(), p.substring(en.getKey().length())};
                }
            }
            int i = p.indexOf('/');
            if (i < 0) {
                return null;
            }
            p = p.substring(i + 1);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = Request.decode(rawPath(ex.getRequestURI()));
            Map<String, String> headers = new HashMap<>();
            Headers h = ex.getRequestHeaders();
            for (Map.Entry<String, List<String>> en : h.entrySet()) {
                if (!en.getValue().isEmpty()) {
                    headers.put(en.getKey(), en.getValue().get(0));
                }
            }
            byte[] body = readAll(ex.getRequestBody());
            Handler handler = find(path);
            String action = stripSlash(path);
            if (handler == null) {
                Object[] pre = findPrefix(path);
                if (pre != null) {
                    handler = (Handler) pre[0];
                    action = (String) pre[1];
                }
            }
            if (handler == null) {
                System.err.println("[standin] 没有处理器: " + ex.getRequestMethod() + " " + path);
                writeJson(ex, 404, Envelope.fail(404, "没有这个动作: " + stripSlash(path)));
                return;
            }
            Request req = new Request(ex.getRequestMethod(), action, ex.getRequestURI().getRawQuery(), headers, body);
            Object result;
            try {
                result = handler.handle(req);
            } catch (HandlerException he) {
                result = Envelope.fail(he.getCode(), he.getMessage());
            }
            if (result instanceof Raw) {
                Raw raw = (Raw) result;
                ex.getResponseHeaders().set("Content-Type", raw.contentType);
                ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(raw.bytes);
                }
            } else {
                writeJson(ex, 200, result);
            }
        } catch (IOException e) {
            // 客户端断开或服务器正在停止：无处可答
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                writeJson(ex, 500, Envelope.fail(500, String.valueOf(t)));
            } catch (IOException ignored) {
                // 连接已断
            }
        } finally {
            ex.close();
        }
    }

    private void writeJson(HttpExchange ex, int status, Object obj) throws IOException {
        byte[] bytes = (obj instanceof String ? (String) obj : mGson.toJson(obj)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /**
     * 请求路径。客户端把以 "/" 开头的动作拼成 host//a/b，请求行里的 //a/b 会被 URI 当作主机 a 加路径 /b，
     * 这里把主机部分拼回路径。
     */
    private static String rawPath(URI uri) {
        String path = uri.getRawPath() == null ? "" : uri.getRawPath();
        if (uri.getScheme() == null && uri.getRawAuthority() != null) {
            return "/" + uri.getRawAuthority() + path;
        }
        return path;
    }

    private static String stripSlash(String s) {
        while (s.startsWith("/")) {
            s = s.substring(1);
        }
        return s;
    }

    /** 处理器返回它时，按原样写出字节（文件下载等） */
    public static class Raw {
        final int status;
        final String contentType;
        final byte[] bytes;

        public Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes == null ? new byte[0] : bytes;
        }
    }

    /** 命令行启动：可选参数为端口（否则取系统属性 standin.port，默认 18080） */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
        final StandInServer server = new StandInServer(port).start();
        System.out.println("StandInServer listening on " + server.getBaseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        // 服务线程是守护线程，主线程在此等待直到进程被结束
        Thread.currentThread().join();
    }
}
