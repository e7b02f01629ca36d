// Stand-in server: login by account and password (XST10001), the hjy token login (XST11002?ydToken=...), reset password, change phone, a child's password.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

/**
 * 登录。回答列表格式 {"RET":["0"],"SUCCESS":[登录结果]}，登录结果的 status：
 * 0 成功，1 账号不存在，2 密码不正确，3 账号未激活（accounts 里 "active": false）。
 * 成功时 list 为账号下每个角色的用户（LoginUserVo 的键名），password 为账号密码（IM 登录用），
 * 家长带 students（孩子）；IM、文件、网页服务器的地址都指向本服务器自己的地址。
 * <p>
 * 令牌登录：ydToken 为数据文件 ydTokens（token、loginName）里的令牌，或本服务器登录时发出的 token。
 * <p>
 * 账号（回答 {"code":200,"message":..,"data":..}，失败时 data 为给用户看的说明）：
 * <ul>
 * <li>login!sendVerificationCode（mobilePhone，须为已有账号）、login!sendVerificationCodeByNewPhone（oldPhone、newPhone，
 * 新号不能已是账号）：给该号发一个 6 位验证码，存入 verificationCodes（phone、code、time），同号再发时换掉。</li>
 * <li>login!resetpwd 找回密码：mobilePhone、vacd 验证码、pwd；验证码对时改该账号的密码（IM 密码随之改），验证码用掉。</li>
 * <li>login!modifyAccount 改手机号：oldPhone、newPhone、vcode（发到新号的验证码）；对时账号的登录名和用户的电话改为新号。</li>
 * <li>login!resetChildpwd 家长设孩子的密码：childId（须为当前用户的孩子）、newPwd，存为学生的 password。</li>
 * </ul>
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

        server.handle("login!sendVerificationCode", req -> {
            String phone = req.field("mobilePhone", "");
            synchronized (data.lock()) {
                if (data.find("accounts", "loginName", phone) == null) {
                    return fail("账号不存在");
                }
                return ok(sendCode(data, phone));
            }
        });

        server.handle("login!sendVerificationCodeByNewPhone", req -> {
            String newPhone = req.field("newPhone", "");
            synchronized (data.lock()) {
                if (data.find("accounts", "loginName", req.field("oldPhone", "")) == null) {
                    return fail("原手机号不是账号");
                }
                if (data.find("accounts", "loginName", newPhone) != null) {
                    return fail("该手机号已被使用");
                }
                return ok(sendCode(data, newPhone));
            }
        });

        server.handle("login!resetpwd", req -> {
            String phone = req.field("mobilePhone", "");
            String pwd = req.field("pwd", "");
            synchronized (data.lock()) {
                JsonObject account = data.find("accounts", "loginName", phone);
                if (account == null) {
                    return fail("账号不存在");
                }
                if (!takeCode(data, phone, req.field("vacd", ""))) {
                    return fail("验证码错误");
                }
                if (pwd.isEmpty()) {
                    return fail("请输入新密码");
                }
                MyModule.setPassword(server, account, pwd);
                return ok("密码已重置");
            }
        });

        server.handle("login!modifyAccount", req -> {
            String oldPhone = req.field("oldPhone", "");
            String newPhone = req.field("newPhone", "");
            synchronized (data.lock()) {
                JsonObject account = data.find("accounts", "loginName", oldPhone);
                if (account == null) {
                    return fail("原手机号不是账号");
                }
                if (data.find("accounts", "loginName", newPhone) != null) {
                    return fail("该手机号已被使用");
                }
                if (!takeCode(data, newPhone, req.field("vcode", ""))) {
                    return fail("验证码错误");
                }
                account.addProperty("loginName", newPhone);
                for (String id : DataStore.strings(account, "userIds")) {
                    JsonObject u = data.find("users", "id", id);
                    if (u != null) {
                        u.addProperty("phone", newPhone);
                    }
                }
                return ok("手机号已修改");
            }
        });

        server.handle("login!resetChildpwd", req -> {
            String pwd = req.field("newPwd", "");
            synchronized (data.lock()) {
                String me = DataStore.str(Users.current(data, req), "id");
                JsonObject stu = data.find("students", "id", req.field("childId", ""));
                if (stu == null || !DataStore.strings(stu, "parentIds").contains(me)) {
                    return fail("不是您的孩子");
                }
                if (pwd.isEmpty() || "null".equals(pwd)) {
                    return fail("请输入新密码");
                }
                stu.addProperty("password", pwd);
                return ok("密码已设置");
            }
        });
    }

    private static Envelope ok(String message) {
        return new Envelope(200, "success", message);
    }

    private static Envelope fail(String message) {
        return new Envelope(1, message, message);
    }

    /** 给号码发验证码：存入 verificationCodes（同号的旧码换掉），回答里只说已发送 */
    private static String sendCode(DataStore data, String phone) {
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        JsonObject rec = data.find("verificationCodes", "phone", phone);
        if (rec == null) {
            rec = new JsonObject();
            rec.addProperty("phone", phone);
            data.list("verificationCodes").add(rec);
        }
        rec.addProperty("code", code);
        rec.addProperty("time", Users.now());
        return "验证码已发送";
    }

    /** 号码的验证码对时用掉它并回答 true */
    private static boolean takeCode(DataStore data, String phone, String code) {
        JsonObject rec = data.find("verificationCodes", "phone", phone);
        if (rec == null || code.isEmpty() || !code.equals(DataStore.str(rec, "code"))) {
            return false;
        }
        data.list("verificationCodes").remove(rec);
        return true;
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
