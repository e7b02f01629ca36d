// Stand-in server: user records by id (XST1101), answered from data.json users and students.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * 查询用户信息 XST1101：UID 为一个或以逗号分隔的多个用户 id（老师、家长、管理员在 users，学生在 students），
 * 按请求的顺序回答找到的用户，列表格式；每项带 roleId，客户端按它解析成 TeacherVo / ParentVo / StudentVo / AdminVo。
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
    }
}
