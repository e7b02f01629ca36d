// Stand-in server: login by account and password (XST10001) and the hjy token login (XST11002?ydToken=...).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 登录。回答列表格式 {"RET":["0"],"SUCCESS":[登录结果]}，登录结果的 status：
 * 0 成功，1 账号不存在，2 密码不正确，3 账号未激活（accounts 里 "active": false）。
 * 成功时 list 为账号下每个角色的用户（LoginUserVo 的键名），password 为账号密码（IM 登录用），
 * 家长带 students（孩子）；IM、文件、网页服务器的地址都指向本服务器（请求的 Host）。
 * <p>
 * 令牌登录：ydToken 为数据文件 ydTokens（token、loginName）里的令牌，或本服务器登录时发出的 token。
 */
public class LoginModule implements Module {

    /** 登录时发出的 token -> 账号 */
    private final Map<String, String> mTokens = new ConcurrentHashMap<>();

    @Override
    public void install(final StandInServer server) {
        final DataStore data = server.getData();

        // 账号密码登录：LONA 账号，PWD 密码
        server.handle("XST10001", Ret.of(req -> {
            String lona = req.required("LONA");
            String pwd = req.field("PWD", "");
            synchronized (data.lock()) {
                JsonObject account = data.find("accounts", "loginName", lona);
                if (account == null) {
                    return Ret.one(status(1));
                }
                if (!pwd.equals(DataStore.str(account, "password"))) {
                    return Ret.one(status(2));
                }
                return Ret.one(answer(data, account, req, server));
            }
        }));

        // 令牌登录（hjy）：令牌在查询串 ydToken 里
        server.handle("XST11002", Ret.of(req -> {
            String token = req.required("ydToken");
            synchronized (data.lock()) {
                String loginName = mTokens.get(token);
                if (loginName == null) {
                    loginName = DataStore.str(data.find("ydTokens", "token", token), "loginName");
                }
                JsonObject account = data.find("accounts", "loginName", loginName);
                if (account == null) {
                    return Ret.one(status(1));
                }
                return Ret.one(answer(data, account, req, server));
            }
        }));
    }

    private static JsonObject status(int status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    /** 登录成功的回答；账号未激活时 status 为 3 */
    private JsonObject answer(DataStore data, JsonObject account, Request req, StandInServer server) {
        String active = DataStore.str(account, "active");
        if ("false".equals(active)) {
            return status(3);
        }
        String host = FileModule.hostOf(req, server);
        String hostPort = host.substring("http://".length());
        int colon = hostPort.lastIndexOf(':');
        String ip = colon < 0 ? hostPort : hostPort.substring(0, colon);
        String port = colon < 0 ? "80" : hostPort.substring(colon + 1);
        String password = DataStore.str(account, "password");

        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, DataStore.str(account, "loginName"));

        JsonObject o = status(0);
        o.addProperty("token", token);
        JsonArray list = new JsonArray();
        for (String userId : DataStore.strings(account, "userIds")) {
            JsonObject u = data.find("users", "id", userId);
            if (u != null) {
                list.add(loginUser(data, u, password, host));
            }
        }
        o.add("list", list);
        o.addProperty("IMIP", ip);
        o.addProperty("IMPT", Integer.parseInt(port));
        o.addProperty("DOMA", ip);
        o.addProperty("FSIP", ip);
        o.addProperty("FSPT", port);
        o.addProperty("UPSP", "upload");
        o.addProperty("WSIP_SCHOOL", ip);
        o.addProperty("WSPT_SCHOOL", port);
        o.addProperty("WSSP_SCHOOL", "");
        o.addProperty("WSIP_SYS", ip);
        o.addProperty("WSPT_SYS", port);
        o.addProperty("WSSP_SYS", "");
        o.addProperty("FCSIP", ip);
        o.addProperty("FCSPT", port);
        return o;
    }

    /** 账号下的一个角色（LoginUserVo） */
    private static JsonObject loginUser(DataStore data, JsonObject u, String password, String host) {
        String id = DataStore.str(u, "id");
        int role = Users.roleOf(u);
        JsonObject sch = Users.schoolOf(data, u);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("realName", DataStore.str(u, "realName"));
        o.addProperty("nickName", DataStore.str(u, "nickName"));
        o.addProperty("password", password);
        o.addProperty("roleId", role);
        String roleType = DataStore.str(u, "roleType");
        o.addProperty("roleType", roleType == null ? String.valueOf(role) : roleType);
        o.addProperty("headUrl", Users.absUrl(DataStore.str(u, "headUrl"), host));
        o.addProperty("schId", DataStore.str(sch, "id"));
        o.addProperty("schName", DataStore.str(sch, "name"));
        o.addProperty("schLogo", Users.absUrl(DataStore.str(sch, "logo"), host));
        o.addProperty("subName", DataStore.str(u, "subName"));
        // 是否显示课堂回放：用户上的 showRecord，没有时取学校的
        String show = DataStore.str(u, "showRecord");
        if (show == null) {
            show = DataStore.str(sch, "showRecord");
        }
        o.addProperty("showRecord", "true".equals(show));
        JsonArray students = new JsonArray();
        List<String> childIds = DataStore.strings(u, "childIds");
        for (String cid : childIds) {
            JsonObject stu = data.find("students", "id", cid);
            if (stu != null) {
                students.add(Users.student(data, stu, id, host));
            }
        }
        o.add("students", students);
        return o;
    }
}
