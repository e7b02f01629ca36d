// Stand-in server: the generic file store (POST upload?key=..., GET files/<key>) that upload stand-ins use.
package standin;

import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 文件存储：
 * POST host/upload?key=对象键，请求体为文件字节（或 multipart 的第一个文件部分）→ 存下，
 * 回答 {"code":0,"message":..,"data":{"key":..,"url":"host/files/键","size":..}}；没给 key 时自动起一个。
 * GET host/files/对象键 → 文件字节，没有时 404。存下的文件之外，数据文件 files（key、type、base64 内容）里的也可取，
 * 如版本检查 XST3001 的 upUrl 所指的安装包。
 */
public class FileModule implements Module {

    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<>();
    private final Map<String, String> mTypes = new ConcurrentHashMap<>();
    private final AtomicLong mSeq = new AtomicLong();

    @Override
    public void install(StandInServer server) {
        server.handle("upload", req -> {
            String key = req.field("key");
            if (key == null || key.isEmpty()) {
                key = "upload/" + System.currentTimeMillis() + "_" + mSeq.incrementAndGet();
            }
            while (key.startsWith("/")) {
                key = key.substring(1);
            }
            byte[] bytes = req.getBody();
            String type = req.header("Content-Type");
            if (!req.getFiles().isEmpty()) {
                bytes = req.getFiles().values().iterator().next();
                type = null;
            }
            put(key, bytes, type);
            JsonObject data = new JsonObject();
            data.addProperty("key", key);
            data.addProperty("url", hostOf(req, server) + "/files/" + key);
            data.addProperty("size", bytes.length);
            return Envelope.ok(data);
        });
        server.handlePrefix("files/", req -> {
            String key = req.getAction();
            byte[] bytes = mFiles.get(key);
            String type = mTypes.get(key);
            if (bytes == null) {
                synchronized (server.getData().lock()) {
                    JsonObject held = server.getData().find("files", "key", key);
                    if (held != null) {
                        bytes = Base64.getDecoder().decode(DataStore.str(held, "base64"));
                        type = DataStore.str(held, "type");
                    }
                }
            }
            if (bytes == null) {
                return new StandInServer.Raw(404, "text/plain;charset=utf-8", ("没有文件: " + key).getBytes("UTF-8"));
            }
            if (type == null) {
                type = URLConnection.guessContentTypeFromName(key);
            }
            return new StandInServer.Raw(200, type == null ? "application/octet-stream" : type, bytes);
        });
    }

    /** 存一个文件（其它业务区也可直接调用） */
    public void put(String key, byte[] bytes, String contentType) {
        mFiles.put(key, bytes == null ? new byte[0] : bytes);
        if (contentType != null && !contentType.isEmpty()
                && !contentType.startsWith("application/x-www-form-urlencoded")
                && !contentType.startsWith("multipart/")) {
            mTypes.put(key, contentType);
        } else {
            mTypes.remove(key);
        }
    }

    /** 取文件，没有时为 null */
    public byte[] get(String key) {
        return mFiles.get(key);
    }

    /** 请求里的主机地址（Host 头），没有时用服务器自己的地址 */
    static String hostOf(Request req, StandInServer server) {
        String host = req.header("Host");
        return host == null || host.isEmpty() ? server.getBaseUrl() : "http://" + host;
    }
}
