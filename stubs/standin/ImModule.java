// Stand-in server: the IM endpoints (im/login, im/poll, im/message/send ...) over ImStore, seeded from data.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * IM 接口。除 im/login 外都带 token（登录得到）。列表参数（userNames、members、atUsers）
 * 为 JSON 数组文本，content / extras 为 JSON 对象文本。会话以 type（single / group）+ targetId
 * （对方 IM 用户名或群 id）指明。回答都是 {"code","message","data"} 信封，code 0 为成功。
 * <p>
 * 启动时由数据文件建 IM 用户：users 里每人一个，用户名为 imUserPrefix + id，密码为其账号密码，
 * 昵称为 realName，extras 有 roleId、headUrl，家长另有 childsInfo（孩子列表 JSON）；
 * imFriends（id 对）预置好友，imGroups 预置群（id、name、desc、ownerId、memberIds）。
 */
public class ImModule implements Module {

    private final ImStore mStore = new ImStore();

    public ImStore getStore() {
        return mStore;
    }

    @Override
    public void install(StandInServer server) {
        seed(server.getData());
        server.onStop(mStore::stop);
        ImStore s = mStore;

        // 用户与登录
        server.handle("im/login", r -> Envelope.ok(s.login(r.required("userName"), r.required("password"))));
        server.handle("im/logout", r -> {
            s.logout(r.required("token"));
            return Envelope.ok(null);
        });
        server.handle("im/poll", r -> Envelope.ok(s.poll(r.required("token"), r.longField("timeout", 20000L))));
        server.handle("im/user/info", r -> Envelope.ok(s.getUser(me(r), r.required("userName"))));
        server.handle("im/user/update", r -> Envelope.ok(s.updateMyInfo(me(r), r.field("nickname"), r.field("gender"),
                r.field("signature"), r.field("avatar"), stringMap(r.jsonField("extras")))));
        server.handle("im/user/noteName", r -> {
            s.setNoteName(me(r), r.required("userName"), r.field("noteName"));
            return Envelope.ok(null);
        });

        // 好友
        server.handle("im/friend/list", r -> Envelope.ok(s.friendList(me(r))));
        server.handle("im/friend/invite", r -> {
            s.invite(me(r), r.required("userName"), r.field("reason"));
            return Envelope.ok(null);
        });
        server.handle("im/friend/accept", r -> {
            s.accept(me(r), r.required("userName"));
            return Envelope.ok(null);
        });
        server.handle("im/friend/remove", r -> {
            s.removeFriend(me(r), r.required("userName"));
            return Envelope.ok(null);
        });

        // 群组
        server.handle("im/group/create", r -> Envelope.ok(s.createGroup(0, me(r), r.field("name"), r.field("desc"),
                strings(r.jsonField("members")))));
        server.handle("im/group/info", r -> {
            me(r);
            return Envelope.ok(s.groupInfo(groupId(r)));
        });
        server.handle("im/group/list", r -> Envelope.ok(s.groupIds(me(r))));
        server.handle("im/group/members", r -> Envelope.ok(s.groupMembers(me(r), groupId(r))));
        server.handle("im/group/addMembers", r -> {
            s.addMembers(me(r), groupId(r), strings(r.jsonField("userNames")));
            return Envelope.ok(null);
        });
        server.handle("im/group/removeMembers", r -> {
            s.removeMembers(me(r), groupId(r), strings(r.jsonField("userNames")));
            return Envelope.ok(null);
        });
        server.handle("im/group/exit", r -> {
            s.exitGroup(me(r), groupId(r));
            return Envelope.ok(null);
        });
        server.handle("im/group/dissolve", r -> {
            s.dissolve(me(r), groupId(r));
            return Envelope.ok(null);
        });
        server.handle("im/group/update", r -> {
            s.updateGroup(me(r), groupId(r), r.field("name"), r.field("desc"), r.field("avatar"));
            return Envelope.ok(null);
        });
        server.handle("im/group/nickname", r -> {
            s.setMemberNickname(me(r), groupId(r), r.required("userName"), r.field("nickname"));
            return Envelope.ok(null);
        });
        server.handle("im/group/silence", r -> {
            s.setSilence(me(r), groupId(r), strings(r.jsonField("userNames")), "1".equals(r.field("silence", "1")));
            return Envelope.ok(null);
        });
        server.handle("im/group/keeper", r -> {
            s.setKeepers(me(r), groupId(r), strings(r.jsonField("userNames")), "1".equals(r.field("add", "1")));
            return Envelope.ok(null);
        });
        server.handle("im/group/owner", r -> {
            s.changeOwner(me(r), groupId(r), r.required("userName"));
            return Envelope.ok(null);
        });
        server.handle("im/group/announce", r -> Envelope.ok(s.publishAnnouncement(me(r), groupId(r), r.required("text"))));
        server.handle("im/group/announcements", r -> Envelope.ok(s.announcements(me(r), groupId(r))));

        // 会话与消息
        server.handle("im/conv/list", r -> Envelope.ok(s.conversationList(me(r))));
        server.handle("im/conv/get", r -> Envelope.ok(s.getConversation(me(r), r.required("type"), r.required("targetId"),
                "1".equals(r.field("create")))));
        server.handle("im/conv/delete", r -> Envelope.ok(s.deleteConversation(me(r), r.required("type"), r.required("targetId"))));
        server.handle("im/conv/messages", r -> Envelope.ok(s.messages(me(r), r.required("type"), r.required("targetId"),
                r.intField("offset", 0), r.intField("limit", 20))));
        server.handle("im/conv/message", r -> Envelope.ok(s.message(me(r), r.required("type"), r.required("targetId"),
                r.longField("id", 0))));
        server.handle("im/conv/deleteMessage", r -> Envelope.ok(s.deleteMessage(me(r), r.required("type"), r.required("targetId"),
                r.longField("id", 0))));
        server.handle("im/conv/deleteAll", r -> Envelope.ok(s.deleteAllMessages(me(r), r.required("type"), r.required("targetId"))));
        server.handle("im/conv/resetUnread", r -> {
            s.resetUnread(me(r), r.required("type"), r.required("targetId"));
            return Envelope.ok(null);
        });
        server.handle("im/message/create", r -> {
            JsonElement content = r.jsonField("content");
            return Envelope.ok(s.createMessage(me(r), r.required("type"), r.required("targetId"), r.field("contentType", "text"),
                    content != null && content.isJsonObject() ? content.getAsJsonObject() : null, strings(r.jsonField("atUsers"))));
        });
        server.handle("im/message/send", r -> Envelope.ok(s.send(me(r), r.required("type"), r.required("targetId"),
                r.longField("id", 0))));
    }

    private String me(Request r) {
        return mStore.userOf(r.field("token"));
    }

    private static long groupId(Request r) {
        return r.longField("groupId", 0);
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsString());
            }
        }
        return out;
    }

    private static Map<String, String> stringMap(JsonElement e) {
        if (e == null || !e.isJsonObject()) {
            return null;
        }
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            JsonElement v = en.getValue();
            out.put(en.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return out;
    }

    /** 由数据文件建 IM 用户、好友和群 */
    private void seed(DataStore data) {
        synchronized (data.lock()) {
            String prefix = DataStore.str(data.root(), "imUserPrefix");
            if (prefix == null) {
                prefix = "";
            }
            for (JsonObject u : data.all("users")) {
                String id = DataStore.str(u, "id");
                String password = passwordOf(data, id);
                if (id == null || password == null) {
                    continue;
                }
                Map<String, String> extras = new LinkedHashMap<>();
                extras.put("roleId", DataStore.str(u, "roleId"));
                String head = DataStore.str(u, "headUrl");
                extras.put("headUrl", head == null ? "" : head);
                List<String> childIds = DataStore.strings(u, "childIds");
                if (!childIds.isEmpty()) {
                    extras.put("childsInfo", childrenJson(data, childIds).toString());
                }
                String name = prefix + id;
                mStore.register(name, password, DataStore.str(u, "realName"), extras);
                String gender = DataStore.str(u, "gender");
                mStore.setGender(name, "1".equals(gender) ? "female" : "0".equals(gender) ? "male" : "unknown");
            }
            for (JsonElement e : data.list("imFriends")) {
                JsonArray pair = e.getAsJsonArray();
                mStore.makeFriends(prefix + pair.get(0).getAsString(), prefix + pair.get(1).getAsString());
            }
            for (JsonObject g : data.all("imGroups")) {
                List<String> members = new ArrayList<>();
                for (String m : DataStore.strings(g, "memberIds")) {
                    members.add(prefix + m);
                }
                mStore.createGroup(Long.parseLong(DataStore.str(g, "id")), prefix + DataStore.str(g, "ownerId"),
                        DataStore.str(g, "name"), DataStore.str(g, "desc"), members);
            }
        }
    }

    private static String passwordOf(DataStore data, String userId) {
        for (JsonObject a : data.all("accounts")) {
            if (DataStore.strings(a, "userIds").contains(userId)) {
                return DataStore.str(a, "password");
            }
        }
        return null;
    }

    /** 家长的孩子列表：孩子 id、姓名、班级、学校 */
    private static JsonArray childrenJson(DataStore data, List<String> childIds) {
        JsonArray arr = new JsonArray();
        JsonObject school = data.object("school");
        for (String cid : childIds) {
            JsonObject stu = data.find("students", "id", cid);
            if (stu == null) {
                continue;
            }
            JsonObject cls = data.find("classes", "id", DataStore.str(stu, "classId"));
            JsonObject c = new JsonObject();
            c.addProperty("childId", cid);
            c.addProperty("childName", DataStore.str(stu, "name"));
            c.addProperty("classId", DataStore.str(stu, "classId"));
            c.addProperty("className", cls == null ? null : DataStore.str(cls, "name"));
            c.addProperty("schId", DataStore.str(school, "id"));
            c.addProperty("schName", DataStore.str(school, "name"));
            arr.add(c);
        }
        return arr;
    }
}
