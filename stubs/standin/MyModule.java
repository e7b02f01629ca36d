// Stand-in server: "my" and settings: change password, feedback, help centre and points.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的、设置：
 * <ul>
 * <li>XST13002 修改密码（列表格式）：oldPassword、newPassword；当前用户（请求头 USERID）所在账号的密码
 * 与 oldPassword 相同时改为 newPassword，IM 用户的密码随之改（已登录的 IM 会话被告知并下线）。
 * 回答 [{"STA":..}]：1 成功，-1 数据有误（新密码为空），-2 原始密码不正确。</li>
 * <li>XST2008 意见反馈（列表格式）：TITLE、CONTENT、ANON（"1" 匿名）；存入 feedbacks（id、userId（匿名时为空）、
 * title、content、anon、time），回答 [{"STA":0}]；内容为空时 STA 为 -1。</li>
 * <li>helpCenter!userHelp 帮助中心首页（列表格式）：数据文件 helpModules（id、name、sort、questions：id、name、url、heat）
 * 按 sort 排列，每个模块带热度最高的 3 个问题，回答 [{"list":[{id,name,list:[{id,name,url}]}]}]。
 * helpCenter!userHelpMoreList：moduleId、pageIndex、pageSize，该模块按热度排列的全部问题，回答 [{"list":[..]}]。
 * helpCenter!updateUserHelpHeat：quesId，问题热度加一，回答 [{"STA":1}]。</li>
 * <li>points!getUserPoints 奖励积分（列表格式）：当前用户的 points，回答 [{"points":..}]。</li>
 * </ul>
 */
public class MyModule implements Module {

    @Override
    public void install(final StandInServer server) {
        final DataStore data = server.getData();

        server.handle("XST13002", Ret.of(req -> {
            String oldPassword = req.field("oldPassword", "");
            String newPassword = req.field("newPassword", "");
            synchronized (data.lock()) {
                String userId = DataStore.str(Users.current(data, req), "id");
                JsonObject account = accountOf(data, userId);
                if (account == null || newPassword.isEmpty()) {
                    return Ret.one(status(-1));
                }
                if (!oldPassword.equals(DataStore.str(account, "password"))) {
                    return Ret.one(status(-2));
                }
                account.addProperty("password", newPassword);
                ImModule im = server.module(ImModule.class);
                if (im != null) {
                    String prefix = DataStore.str(data.root(), "imUserPrefix");
                    for (String id : DataStore.strings(account, "userIds")) {
                        String name = (prefix == null ? "" : prefix) + id;
                        if (im.getStore().hasUser(name)) {
                            im.getStore().changePassword(name, newPassword);
                        }
                    }
                }
                return Ret.one(status(1));
            }
        }));

        server.handle("XST2008", Ret.of(req -> {
            String content = req.field("CONTENT", "");
            boolean anon = "1".equals(req.field("ANON", "0"));
            synchronized (data.lock()) {
                String userId = DataStore.str(Users.current(data, req), "id");
                if (content.trim().isEmpty()) {
                    return Ret.one(status(-1));
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", data.nextId("feedbacks", 1));
                o.addProperty("userId", anon ? null : userId);
                o.addProperty("title", req.field("TITLE", ""));
                o.addProperty("content", content);
                o.addProperty("anon", anon);
                o.addProperty("time", Users.now());
                data.list("feedbacks").add(o);
                return Ret.one(status(0));
            }
        }));

        server.handle("helpCenter!userHelp", Ret.of(req -> {
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                List<JsonObject> modules = data.all("helpModules");
                Collections.sort(modules, (a, b) -> Double.compare(Users.num(a, "sort", 0), Users.num(b, "sort", 0)));
                JsonArray list = new JsonArray();
                for (JsonObject m : modules) {
                    JsonArray ques = new JsonArray();
                    for (JsonObject q : questions(m)) {
                        if (ques.size() < 3) {
                            ques.add(question(q, host));
                        }
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("id", (int) Users.num(m, "id", 0));
                    o.addProperty("name", DataStore.str(m, "name"));
                    o.add("list", ques);
                    list.add(o);
                }
                return Ret.one(listOf(list));
            }
        }));

        server.handle("helpCenter!userHelpMoreList", Ret.of(req -> {
            String host = FileModule.hostOf(req, server);
            int pageIndex = Math.max(1, req.intField("pageIndex", 1));
            int pageSize = Math.max(1, req.intField("pageSize", 30));
            synchronized (data.lock()) {
                List<JsonObject> all = questions(data.find("helpModules", "id", req.required("moduleId")));
                JsonArray list = new JsonArray();
                for (int i = (pageIndex - 1) * pageSize; i < all.size() && i < pageIndex * pageSize; i++) {
                    list.add(question(all.get(i), host));
                }
                return Ret.one(listOf(list));
            }
        }));

        server.handle("helpCenter!updateUserHelpHeat", Ret.of(req -> {
            String quesId = req.required("quesId");
            synchronized (data.lock()) {
                for (JsonObject m : data.all("helpModules")) {
                    for (JsonObject q : questions(m)) {
                        if (quesId.equals(DataStore.str(q, "id"))) {
                            q.addProperty("heat", (int) Users.num(q, "heat", 0) + 1);
                            return Ret.one(status(1));
                        }
                    }
                }
                return Ret.one(status(-1));
            }
        }));

        server.handle("points!getUserPoints", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject o = new JsonObject();
                o.addProperty("points", (int) Users.num(Users.current(data, req), "points", 0));
                return Ret.one(o);
            }
        }));
    }

    /** 模块的问题按热度从高到低 */
    private static List<JsonObject> questions(JsonObject module) {
        List<JsonObject> list = new ArrayList<>();
        if (module != null && module.has("questions")) {
            for (int i = 0; i < module.getAsJsonArray("questions").size(); i++) {
                list.add(module.getAsJsonArray("questions").get(i).getAsJsonObject());
            }
        }
        Collections.sort(list, (a, b) -> Double.compare(Users.num(b, "heat", 0), Users.num(a, "heat", 0)));
        return list;
    }

    private static JsonObject question(JsonObject q, String host) {
        JsonObject o = new JsonObject();
        o.addProperty("id", (int) Users.num(q, "id", 0));
        o.addProperty("name", DataStore.str(q, "name"));
        o.addProperty("url", Users.absUrl(DataStore.str(q, "url"), host));
        return o;
    }

    private static JsonObject listOf(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** 用户所在的账号（accounts 里 userIds 含该用户），没有时为 null */
    static JsonObject accountOf(DataStore data, String userId) {
        for (JsonObject a : data.all("accounts")) {
            if (DataStore.strings(a, "userIds").contains(userId)) {
                return a;
            }
        }
        return null;
    }

    private static JsonObject status(int status) {
        JsonObject o = new JsonObject();
        o.addProperty("STA", status);
        return o;
    }
}
