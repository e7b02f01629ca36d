// Stand-in server: the generic file store (POST upload?key=..., GET files/<key>) that upload stand-ins use.
package standin;

import com.google.gson.JsonObject;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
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
 * 如版本检查 XST3001 的 upUrl 所指的安装包、课、回放、风采和考勤的视频（mp4 头）；数据里以 "/files/键" 提到的 jpg、png
 * 图片取到的是一张纯色图片。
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
            if (bytes == null && key.matches(".+\\.(jpg|png)") && namedInData(server, key)) {
                bytes = solidImage(key);
                type = key.endsWith(".png") ? "image/png" : "image/jpeg";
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

    /** 数据里有值为 "/files/键" 的（如风采、微课封面、横幅、考勤的图片） */
    private static boolean namedInData(StandInServer server, String key) {
        synchronized (server.getData().lock()) {
            return server.getData().root().toString().contains("\"/files/" + key + "\"");
        }
    }

    /** 一张 8x8 的纯色图片，颜色由文件名算出 */
    private static byte[] solidImage(String key) throws IOException {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) {
            img.setRGB(i % 8, i / 8, key.hashCode() & 0xffffff);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, key.endsWith(".png") ? "png" : "jpeg", out);
        return out.toByteArray();
    }

    /** 交给应用的地址用服务器自己的地址：请求可能经代理以别的主机名到来，播放器不走代理 */
    static String hostOf(Request req, StandInServer server) {
        return server.getBaseUrl();
    }
}
