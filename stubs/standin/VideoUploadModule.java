// Stand-in server: the upload library's video/image server (open.seldenex.com/api/...): token, folders, upload records, play info.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 上传库（MWUploader）的视频/图片服务。应答 {"code":"200","msg":..,"data":..}，code 为字符串：
 * "200" 成功，"403" 令牌无效，"404" 找不到（账号、文件夹、文件），"400" 缺少参数。
 * <ul>
 * <li>api/manage/user/get_token.do 取用户令牌：user_name、password（md5(md5(密码) + "#" + create_time)）、
 * create_time；账号在数据 mediaAccounts（userName、password、id），data 为新令牌。</li>
 * <li>api/video/file/folder_list.do 令牌用户的文件夹（id、folder_name），存在 mediaFolders。</li>
 * <li>api/video/file/create_folder.do 新建文件夹 folder_name，data 为新文件夹 id。</li>
 * <li>api/video/file/jdk_upload_token.do 文件上传令牌，应答为纯文本令牌。</li>
 * <li>api/video/file/jdk_get_info.do、jdk_get_imageInfo.do 登记一个待上传文件（fileName），存入 media，
 * data 为 sourcePath（文件存到文件存储的 key）、userId、userRid、videoRid / imageRid。</li>
 * <li>api/video/file/jdk_file_upload.do、image_upload.do 上传后通知：文件存储里 sourcePath 下的字节数与 fileSize
 * 相符时记为已上传（视频带 folderid，"0" 为不放文件夹），应答纯文本的文件 id，否则为 "error"。</li>
 * <li>api/video/list/get_info.do 视频基本信息（封面 video_cover_url 为同名的 jpg）、get_playurl.do 播放地址
 * （文件存储的下载地址）、get_image_url.do 图片地址：id 为已上传的本用户文件。</li>
 * </ul>
 */
public class VideoUploadModule implements Module {

    private static final String CODE_OK = "200";

    /** 令牌 -> 账号名 */
    private final Map<String, String> mTokens = new ConcurrentHashMap<>();

    @Override
    public void install(final StandInServer server) {
        final DataStore data = server.getData();
        seedAccounts(data);

        server.handle("api/manage/user/get_token.do", req -> {
            synchronized (data.lock()) {
                JsonObject account = checkAccount(data, req.field("user_name"), req.field("password"), req.field("create_time"));
                if (account == null) {
                    return answer("404", "用户名或密码错误", null);
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                mTokens.put(token, DataStore.str(account, "userName"));
                return answer(CODE_OK, "", token);
            }
        });

        server.handle("api/video/file/folder_list.do", req -> {
            synchronized (data.lock()) {
                JsonObject account = accountOf(data, req);
                if (account == null) {
                    return invalidToken();
                }
                JsonArray out = new JsonArray();
                for (JsonObject f : data.filter("mediaFolders", "userName", DataStore.str(account, "userName"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", DataStore.str(f, "id"));
                    o.addProperty("folder_name", DataStore.str(f, "folder_name"));
                    out.add(o);
                }
                return answer(CODE_OK, "", out);
            }
        });

        server.handle("api/video/file/create_folder.do", req -> {
            synchronized (data.lock()) {
                JsonObject account = accountOf(data, req);
                if (account == null) {
                    return invalidToken();
                }
                String name = req.field("folder_name");
                if (name == null || name.isEmpty()) {
                    return answer("400", "缺少参数 folder_name", null);
                }
                JsonObject f = new JsonObject();
                f.addProperty("id", data.nextId("mediaFolders", 1));
                f.addProperty("userName", DataStore.str(account, "userName"));
                f.addProperty("folder_name", name);
                data.list("mediaFolders").add(f);
                return answer(CODE_OK, "", DataStore.str(f, "id"));
            }
        });

        server.handle("api/video/file/jdk_upload_token.do", req -> {
            return text(UUID.randomUUID().toString().replace("-", ""));
        });

        Handler register = req -> {
            synchronized (data.lock()) {
                JsonObject account = accountOf(data, req);
                if (account == null) {
                    return invalidToken();
                }
                String fileName = req.field("fileName");
                if (fileName == null || fileName.isEmpty()) {
                    return answer("404", "缺少文件名", null);
                }
                boolean video = req.getAction().endsWith("jdk_get_info.do");
                String id = data.nextId("media", 1);
                String userName = DataStore.str(account, "userName");
                JsonObject m = new JsonObject();
                m.addProperty("id", id);
                m.addProperty("userName", userName);
                m.addProperty("type", video ? "video" : "image");
                m.addProperty("fileName", fileName);
                m.addProperty("sourcePath", (video ? "video/" : "image/") + DataStore.str(account, "id") + "/" + id + "/" + fileName);
                m.addProperty("status", "pending");
                data.list("media").add(m);
                JsonObject info = new JsonObject();
                info.addProperty("sourcePath", DataStore.str(m, "sourcePath"));
                info.addProperty("userId", Long.parseLong(DataStore.str(account, "id")));
                info.addProperty("userRid", userRid(account));
                if (video) {
                    info.addProperty("videoRid", Long.parseLong(id));
                } else {
                    info.addProperty("imageRid", id);
                }
                return answer(CODE_OK, "", info);
            }
        };
        server.handle("api/video/file/jdk_get_info.do", register);
        server.handle("api/video/file/jdk_get_imageInfo.do", register);

        Handler uploaded = req -> {
            boolean video = req.getAction().endsWith("jdk_file_upload.do");
            synchronized (data.lock()) {
                JsonObject m = data.find("media", "id", req.field(video ? "videoRid" : "imageRid"));
                JsonObject account = m == null ? null : data.find("mediaAccounts", "userName", DataStore.str(m, "userName"));
                if (account == null || !userRid(account).equals(req.field("userRid"))
                        || !DataStore.str(m, "fileName").equals(req.field("fileName"))) {
                    return text("error");
                }
                byte[] bytes = server.module(FileModule.class).get(DataStore.str(m, "sourcePath"));
                if (bytes == null || !String.valueOf(bytes.length).equals(req.field("fileSize"))) {
                    return text("error");
                }
                String folderId = video ? req.field("folderid", "0") : "0";
                if (!"0".equals(folderId)) {
                    JsonObject f = data.find("mediaFolders", "id", folderId);
                    if (f == null || !DataStore.str(account, "userName").equals(DataStore.str(f, "userName"))) {
                        return text("error");
                    }
                }
                m.addProperty("folderId", folderId);
                m.addProperty("fileSize", bytes.length);
                m.addProperty("status", "uploaded");
                return text(DataStore.str(m, "id"));
            }
        };
        server.handle("api/video/file/jdk_file_upload.do", uploaded);
        server.handle("api/video/file/image_upload.do", uploaded);

        server.handle("api/video/list/get_info.do", req -> {
            synchronized (data.lock()) {
                JsonObject m = uploadedMedia(data, req);
                if (m == null) {
                    return answer("404", "文件不存在", null);
                }
                JsonObject info = new JsonObject();
                info.addProperty("id", DataStore.str(m, "id"));
                info.addProperty("file_name", DataStore.str(m, "fileName"));
                // 替身不转码；封面为文件存储里与视频同名的 jpg，取到的是一张纯色图片（视频的字节不是画面）
                String cover = "/files/" + DataStore.str(m, "sourcePath").replaceAll("\\.\\w+$", "") + ".jpg";
                m.addProperty("coverUrl", cover);
                info.addProperty("video_cover_url", FileModule.hostOf(req, server) + cover);
                return answer(CODE_OK, "", info);
            }
        });

        server.handle("api/video/list/get_playurl.do", req -> {
            synchronized (data.lock()) {
                JsonObject m = uploadedMedia(data, req);
                if (m == null) {
                    return answer("404", "文件不存在", null);
                }
                JsonObject url = new JsonObject();
                url.addProperty("play_url", FileModule.hostOf(req, server) + "/files/" + DataStore.str(m, "sourcePath"));
                JsonArray list = new JsonArray();
                list.add(url);
                JsonObject play = new JsonObject();
                play.add("dataList", list);
                return answer(CODE_OK, "", play);
            }
        });

        server.handle("api/video/list/get_image_url.do", req -> {
            synchronized (data.lock()) {
                JsonObject m = uploadedMedia(data, req);
                if (m == null) {
                    return answer("404", "文件不存在", null);
                }
                return answer(CODE_OK, "", FileModule.hostOf(req, server) + "/files/" + DataStore.str(m, "sourcePath"));
            }
        });
    }

    /**
     * 上传服务和直播服务的账号（mediaAccounts）：数据文件里没有时放入应用配置的两个账号
     */
    private static void seedAccounts(DataStore data) {
        synchronized (data.lock()) {
            if (data.root().has("mediaAccounts")) {
                return;
            }
            JsonArray list = data.list("mediaAccounts");
            list.add(account("1", "uploader@mail.example", "YOUR_MN_PASSWORD"));
            list.add(account("2", "live-account@mail.example", "PANGU_PASSWORD_PLACEHOLDER"));
        }
    }

    private static JsonObject account(String id, String userName, String password) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("userName", userName);
        o.addProperty("password", password);
        return o;
    }

    /**
     * 按账号名和加密后的密码找账号：密码应为 md5(md5(明文密码) + "#" + createTime)；不符时为 null
     */
    static JsonObject checkAccount(DataStore data, String userName, String password, String createTime) {
        JsonObject account = data.find("mediaAccounts", "userName", userName);
        if (account == null || password == null || createTime == null) {
            return null;
        }
        String expected = md5(md5(DataStore.str(account, "password")) + "#" + createTime);
        return expected.equalsIgnoreCase(password) ? account : null;
    }

    /** 请求的 token 对应的账号，令牌无效时为 null */
    private JsonObject accountOf(DataStore data, Request req) {
        String token = req.field("token");
        String userName = token == null ? null : mTokens.get(token);
        return data.find("mediaAccounts", "userName", userName);
    }

    /** 令牌用户已上传的文件（参数 id），没有时为 null */
    private JsonObject uploadedMedia(DataStore data, Request req) {
        JsonObject account = accountOf(data, req);
        JsonObject m = data.find("media", "id", req.field("id"));
        if (account == null || m == null || !"uploaded".equals(DataStore.str(m, "status"))
                || !DataStore.str(account, "userName").equals(DataStore.str(m, "userName"))) {
            return null;
        }
        return m;
    }

    private static String userRid(JsonObject account) {
        return "u" + DataStore.str(account, "id");
    }

    private static JsonObject invalidToken() {
        return answer("403", "token无效", null);
    }

    private static JsonObject answer(String code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data instanceof JsonElement) {
            o.add("data", (JsonElement) data);
        } else if (data != null) {
            o.addProperty("data", data.toString());
        }
        return o;
    }

    private static StandInServer.Raw text(String s) {
        return new StandInServer.Raw(200, "text/plain;charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(String value) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
