// Stand-in server: the contacts area: finding a user to add as a friend (XST0100), answered from data.json users and accounts; a class group's SMS (sendMsg, sendMsg!getSendMsgRecord).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 通讯录：
 * <ul>
 * <li>XST0100 查找朋友（列表格式）：SHKEY 为手机号或账号；回答手机号等于它的用户和该账号下的用户，
 * 每项为 SearchUserInfo 的键名 UID、HEADURL、USERNAME、SIGN、USERROLE。</li>
 * <li>sendMsg 群短信（列表格式）：groupId（班级群的 IM 群 id）、content；存入 groupSms（id、groupId、userId、
 * username（发送人姓名）、content、date），回答 [{"STA":0}]；内容为空或不是数据文件 imGroups 里的班级群时 STA 为 1。</li>
 * <li>sendMsg!getSendMsgRecord 群短信记录（列表格式）：groupId、pageIndex（从 1 起）、pageSize；该群的短信按时间
 * 从新到旧分页，每项 content、date、username。</li>
 * </ul>
 * 加好友本身（申请、同意）走 IM 接口（ImModule）。
 */
public class ContactsModule implements Module {

    @Override
    public void install(final StandInServer server) {
        final DataStore data = server.getData();

        server.handle("XST0100", Ret.of(req -> {
            String key = req.required("SHKEY").trim();
            String host = FileModule.hostOf(req, server);
            JsonArray out = new JsonArray();
            synchronized (data.lock()) {
                Set<String> ids = new LinkedHashSet<>();
                for (JsonObject u : data.filter("users", "phone", key)) {
                    ids.add(DataStore.str(u, "id"));
                }
                ids.addAll(DataStore.strings(data.find("accounts", "loginName", key), "userIds"));
                for (String id : ids) {
                    JsonObject u = data.find("users", "id", id);
                    if (u == null) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("UID", id);
                    o.addProperty("HEADURL", Users.absUrl(DataStore.str(u, "headUrl"), host));
                    o.addProperty("USERNAME", DataStore.str(u, "realName"));
                    o.addProperty("SIGN", DataStore.str(u, "signature"));
                    o.addProperty("USERROLE", String.valueOf(Users.roleOf(u)));
                    out.add(o);
                }
            }
            return Ret.ok(out);
        }));

        server.handle("sendMsg", Ret.of(req -> {
            String groupId = req.required("groupId");
            String content = req.field("content", "");
            JsonObject status = new JsonObject();
            synchronized (data.lock()) {
                JsonObject user = Users.current(data, req);
                if (content.trim().isEmpty() || data.find("imGroups", "id", groupId) == null) {
                    status.addProperty("STA", 1);
                    return Ret.one(status);
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", data.nextId("groupSms", 1));
                o.addProperty("groupId", groupId);
                o.addProperty("userId", DataStore.str(user, "id"));
                o.addProperty("username", DataStore.str(user, "realName"));
                o.addProperty("content", content);
                o.addProperty("date", Users.now());
                data.list("groupSms").add(o);
            }
            status.addProperty("STA", 0);
            return Ret.one(status);
        }));

        server.handle("sendMsg!getSendMsgRecord", Ret.of(req -> {
            String groupId = req.required("groupId");
            int pageIndex = Math.max(1, req.intField("pageIndex", 1));
            int pageSize = Math.max(1, req.intField("pageSize", 30));
            JsonArray out = new JsonArray();
            synchronized (data.lock()) {
                List<JsonObject> records = new ArrayList<>(data.filter("groupSms", "groupId", groupId));
                Collections.reverse(records);
                for (int i = (pageIndex - 1) * pageSize; i < Math.min(records.size(), pageIndex * pageSize); i++) {
                    JsonObject r = records.get(i);
                    JsonObject o = new JsonObject();
                    o.addProperty("content", DataStore.str(r, "content"));
                    o.addProperty("date", DataStore.str(r, "date"));
                    o.addProperty("username", DataStore.str(r, "username"));
                    out.add(o);
                }
            }
            return Ret.ok(out);
        }));
    }
}
