// Stand-in server: user records by id (XST1101), answered from data.json users and students; a user's home page and posts; profile changes (XST1102).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询用户信息 XST1101：UID 为一个或以逗号分隔的多个用户 id（老师、家长、管理员在 users，学生在 students），
 * 按请求的顺序回答找到的用户，列表格式；每项带 roleId，客户端按它解析成 TeacherVo / ParentVo / StudentVo / AdminVo。
 * <ul>
 * <li>homepage!getUserInfo：accessUserId（没有时为当前用户），回答 [{"userInfo":{userId、userName、headUrl、roleId、
 * schName、subjectName、integral 积分、likeNum / collectNum 其发的风采被赞、被收藏的次数}}]。</li>
 * <li>homepage!getHomepageActivityList：createBy 所发的风采；homepage!getEnjoyList：accessUserId 赞过的风采；
 * 都按 createTime 倒序分页（pageIndex、pageSize），每项同风采列表（MienModule.view）。</li>
 * <li>homepage!getTop3CoverList：accessUserId 最新三条风采的封面（视频的 previewUrl，图片的第一张），
 * 回答 [{"coverList":[{"coverUrl":..}]}]。</li>
 * <li>XST1102 改当前用户的资料，一次一个字段：HEUR 头像、NINA 昵称、GEND 性别、SIGN 个性签名、LONA 登录名
 * （已有该登录名时 STA 2，改过一次后 3）；回答 [{"STA":0}]。</li>
 * </ul>
 */
public class UserModule implements Module {

    @Override
    public void install(final StandInServer server) {
        final DataStore data = server.getData();

        server.handle("XST1101", Ret.of(req -> {
            String uid = req.required("UID");
            String host = FileModule.hostOf(req, server);
            JsonArray out = new JsonArray();
            synchronized (data.lock()) {
                for (String id : uid.split(",")) {
                    JsonObject u = Users.profile(data, id.trim(), host);
                    if (u != null) {
                        out.add(u);
                    }
                }
            }
            return Ret.ok(out);
        }));

        server.handle("homepage!getUserInfo", Ret.of(req -> {
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                JsonObject u = data.find("users", "id", req.field("accessUserId", DataStore.str(Users.current(data, req), "id")));
                if (u == null) {
                    return Ret.ok(null);
                }
                int likes = 0;
                int collects = 0;
                for (JsonObject a : data.filter("activities", "publisherId", DataStore.str(u, "id"))) {
                    likes += DataStore.strings(a, "likeUserIds").size();
                    collects += DataStore.strings(a, "collectUserIds").size();
                }
                JsonObject o = new JsonObject();
                o.addProperty("userId", DataStore.str(u, "id"));
                o.addProperty("userName", DataStore.str(u, "realName"));
                o.addProperty("headUrl", Users.absUrl(DataStore.str(u, "headUrl"), host));
                o.addProperty("roleId", Users.roleOf(u));
                o.addProperty("schName", DataStore.str(Users.schoolOf(data, u), "name"));
                o.addProperty("subjectName", DataStore.str(u, "subName"));
                o.addProperty("integral", (int) Users.num(u, "points", 0));
                o.addProperty("likeNum", likes);
                o.addProperty("collectNum", collects);
                JsonObject out = new JsonObject();
                out.add("userInfo", o);
                return Ret.one(out);
            }
        }));

        server.handle("homepage!getHomepageActivityList", Ret.of(req -> Ret.ok(posts(server, req, "publisherId", "createBy"))));
        server.handle("homepage!getEnjoyList", Ret.of(req -> Ret.ok(posts(server, req, "likeUserIds", "accessUserId"))));

        server.handle("homepage!getTop3CoverList", Ret.of(req -> {
            JsonArray covers = new JsonArray();
            for (JsonElement e : posts(server, req, "publisherId", "accessUserId")) {
                JsonObject post = e.getAsJsonObject();
                JsonArray pics = post.getAsJsonArray("picList");
                String url = pics.size() > 0 ? pics.get(0).getAsString() : DataStore.str(post, "previewUrl");
                if (covers.size() < 3 && url != null && !url.isEmpty()) {
                    JsonObject c = new JsonObject();
                    c.addProperty("coverUrl", url);
                    covers.add(c);
                }
            }
            JsonObject o = new JsonObject();
            o.add("coverList", covers);
            return Ret.one(o);
        }));

        server.handle("XST1102", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject u = Users.current(data, req);
                if (u == null) {
                    return Ret.one(sta(1));
                }
                String[][] fields = {{"HEUR", "headUrl"}, {"NINA", "nickName"}, {"GEND", "gender"}, {"SIGN", "signature"}};
                for (String[] f : fields) {
                    if (req.field(f[0]) != null) {
                        u.addProperty(f[1], req.field(f[0]));
                    }
                }
                String loginName = req.field("LONA");
                if (loginName != null) {
                    JsonObject account = MyModule.accountOf(data, DataStore.str(u, "id"));
                    if (data.find("accounts", "loginName", loginName) != null) {
                        return Ret.one(sta(2));
                    }
                    if (account == null || "true".equals(DataStore.str(account, "loginNameChanged"))) {
                        return Ret.one(sta(3));
                    }
                    account.addProperty("loginName", loginName);
                    account.addProperty("loginNameChanged", true);
                }
                return Ret.one(sta(0));
            }
        }));
    }

    /** 风采列表：who 字段（请求里，没有时为当前用户）出现在风采的 key 里（发布者或赞过的人），按时间倒序分页 */
    private static JsonArray posts(StandInServer server, Request req, String key, String who) {
        DataStore data = server.getData();
        String host = FileModule.hostOf(req, server);
        int pageIndex = Math.max(1, req.intField("pageIndex", 1));
        int pageSize = Math.max(1, req.intField("pageSize", 30));
        synchronized (data.lock()) {
            String me = DataStore.str(Users.current(data, req), "id");
            String userId = req.field(who, me);
            List<JsonObject> acts = new ArrayList<>();
            for (JsonObject a : data.all("activities")) {
                if (userId.equals(DataStore.str(a, key)) || DataStore.strings(a, key).contains(userId)) {
                    acts.add(a);
                }
            }
            acts.sort((a, b) -> String.valueOf(DataStore.str(b, "createTime")).compareTo(String.valueOf(DataStore.str(a, "createTime"))));
            JsonArray list = new JsonArray();
            for (int i = (pageIndex - 1) * pageSize; i < acts.size() && i < pageIndex * pageSize; i++) {
                list.add(MienModule.view(data, acts.get(i), me, host));
            }
            return list;
        }
    }

    private static JsonObject sta(int status) {
        JsonObject o = new JsonObject();
        o.addProperty("STA", status);
        return o;
    }
}
