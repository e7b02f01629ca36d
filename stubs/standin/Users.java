// Stand-in server: shared views of data.json people (the current user, schools, classes, user and child records).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 各业务区共用的人员查询：当前用户（请求头 USERID）、学校、班级，
 * 以及按客户端模型（UserVo / StudentVo / ParentVo ...）的键名拼出的用户和孩子 JSON。
 * 角色：1 管理员，2 老师，3 学生，4 家长，5 老师（班主任）。
 */
public final class Users {

    public static final int ROLE_ADMIN = 1;
    public static final int ROLE_TEACHER = 2;
    public static final int ROLE_STUDENT = 3;
    public static final int ROLE_PARENT = 4;
    public static final int ROLE_ADVISER = 5;

    private Users() {
    }

    /** 当前用户（请求头 USERID），没有或找不到时以 code 1 回答失败 */
    public static JsonObject current(DataStore data, Request req) {
        String id = req.header("USERID");
        JsonObject u = data.find("users", "id", id);
        if (u == null) {
            throw new HandlerException(1, "未登录或用户不存在: " + id);
        }
        return u;
    }

    public static int roleOf(JsonObject user) {
        String r = DataStore.str(user, "roleId");
        try {
            return r == null ? 0 : (int) Double.parseDouble(r);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isTeacher(JsonObject user) {
        int r = roleOf(user);
        return r == ROLE_TEACHER || r == ROLE_ADVISER;
    }

    /** 学校：先找列表 schools，再看单个对象 school；schId 为 null 时取 school */
    public static JsonObject school(DataStore data, String schId) {
        JsonObject s = data.find("schools", "id", schId);
        if (s != null) {
            return s;
        }
        JsonObject one = data.object("school");
        if (one != null && (schId == null || schId.equals(DataStore.str(one, "id")))) {
            return one;
        }
        return null;
    }

    /** 用户所在学校 */
    public static JsonObject schoolOf(DataStore data, JsonObject user) {
        return school(data, DataStore.str(user, "schId"));
    }

    public static String className(DataStore data, String clsId) {
        return DataStore.str(data.find("classes", "id", clsId), "name");
    }

    /**
     * 与用户相关的班级：老师为任教班级（classIds）加上当班主任的班级，家长为孩子所在班级，
     * 管理员为本校所有班级，学生为自己的班级
     */
    public static List<String> classIdsOf(DataStore data, JsonObject user) {
        Set<String> ids = new LinkedHashSet<>();
        String uid = DataStore.str(user, "id");
        int role = roleOf(user);
        if (role == ROLE_TEACHER || role == ROLE_ADVISER) {
            ids.addAll(DataStore.strings(user, "classIds"));
            for (JsonObject c : data.filter("classes", "headTeacherId", uid)) {
                ids.add(DataStore.str(c, "id"));
            }
        } else if (role == ROLE_PARENT) {
            for (String cid : DataStore.strings(user, "childIds")) {
                String clsId = DataStore.str(data.find("students", "id", cid), "classId");
                if (clsId != null) {
                    ids.add(clsId);
                }
            }
        } else if (role == ROLE_ADMIN) {
            for (JsonObject c : data.filter("classes", "schId", DataStore.str(user, "schId"))) {
                ids.add(DataStore.str(c, "id"));
            }
        } else if (role == ROLE_STUDENT) {
            String clsId = DataStore.str(user, "classId");
            if (clsId != null) {
                ids.add(clsId);
            }
        }
        return new ArrayList<>(ids);
    }

    /** 以 "/" 开头的相对地址补上服务器地址，其它原样 */
    public static String absUrl(String url, String host) {
        if (url == null || url.isEmpty()) {
            return url == null ? "" : url;
        }
        return url.startsWith("/") ? host + url : url;
    }

    /** 孩子（StudentVo 的键名）：parentId 为看孩子的家长，用于 isMain（parentIds 的第一位为主家长） */
    public static JsonObject student(DataStore data, JsonObject stu, String parentId, String host) {
        String clsId = DataStore.str(stu, "classId");
        JsonObject cls = data.find("classes", "id", clsId);
        JsonObject sch = school(data, cls == null ? null : DataStore.str(cls, "schId"));
        JsonObject o = new JsonObject();
        o.addProperty("id", DataStore.str(stu, "id"));
        o.addProperty("roleId", ROLE_STUDENT);
        o.addProperty("realName", DataStore.str(stu, "name"));
        o.addProperty("headUrl", absUrl(DataStore.str(stu, "headUrl"), host));
        o.add("gender", stu.get("gender"));
        o.addProperty("clsId", clsId);
        o.addProperty("clsName", cls == null ? null : DataStore.str(cls, "name"));
        o.addProperty("schId", DataStore.str(sch, "id"));
        o.addProperty("schName", DataStore.str(sch, "name"));
        o.addProperty("schLogo", absUrl(DataStore.str(sch, "logo"), host));
        List<String> parents = DataStore.strings(stu, "parentIds");
        o.addProperty("isMain", parentId != null && !parents.isEmpty() && parentId.equals(parents.get(0)) ? 1 : 0);
        return o;
    }

    /** 用户资料（XST1101 的一项）：按 roleId 带上老师、家长、学生各自的字段；找不到时为 null */
    public static JsonObject profile(DataStore data, String id, String host) {
        JsonObject u = data.find("users", "id", id);
        if (u == null) {
            JsonObject stu = data.find("students", "id", id);
            return stu == null ? null : student(data, stu, null, host);
        }
        int role = roleOf(u);
        JsonObject sch = schoolOf(data, u);
        JsonObject o = new JsonObject();
        o.addProperty("id", DataStore.str(u, "id"));
        o.addProperty("roleId", role);
        o.addProperty("realName", DataStore.str(u, "realName"));
        o.addProperty("nickName", DataStore.str(u, "nickName"));
        o.addProperty("headUrl", absUrl(DataStore.str(u, "headUrl"), host));
        o.add("gender", u.get("gender"));
        o.addProperty("tel", DataStore.str(u, "phone"));
        o.addProperty("signature", DataStore.str(u, "signature"));
        o.addProperty("schId", DataStore.str(sch, "id"));
        o.addProperty("schName", DataStore.str(sch, "name"));
        if (role == ROLE_TEACHER || role == ROLE_ADVISER) {
            o.addProperty("subName", DataStore.str(u, "subName"));
        } else if (role == ROLE_PARENT) {
            JsonArray children = new JsonArray();
            for (String cid : DataStore.strings(u, "childIds")) {
                JsonObject stu = data.find("students", "id", cid);
                if (stu != null) {
                    children.add(student(data, stu, id, host));
                }
            }
            o.add("childList", children);
        }
        return o;
    }

    /** 对象的数字字段，没有或不是数字时取默认值 */
    public static double num(JsonObject o, String key, double def) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return def;
        }
        try {
            return e.getAsDouble();
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    /** 当前时间，格式 yyyy-MM-dd HH:mm:ss（客户端 DateUtil.SDF） */
    public static String now() {
        return format(new Date());
    }

    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }
}
