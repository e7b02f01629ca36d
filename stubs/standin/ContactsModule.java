// Stand-in server: the contacts area: finding a user to add as a friend (XST0100), answered from data.json users and accounts.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 通讯录：
 * <ul>
 * <li>XST0100 查找朋友（列表格式）：SHKEY 为手机号或账号；回答手机号等于它的用户和该账号下的用户，
 * 每项为 SearchUserInfo 的键名 UID、HEADURL、USERNAME、SIGN、USERROLE。</li>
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
    }
}
