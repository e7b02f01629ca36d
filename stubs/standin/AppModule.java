// Stand-in server: the app-wide calls of the start chain: version check, push tags and registration id, module statistics.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用级的动作（都是列表格式）：
 * <ul>
 * <li>XST3001 检查版本：PFM 平台、VERSION 当前版本名；回答数据文件 versions 里该平台 versionCode 最大的一版
 * （version、versionCode、content、level（"2" 为强制升级）、upUrl），没有时 SUCCESS 为空。</li>
 * <li>JpushAction!getUserLabelInfo.action 推送标签：按当前用户算出地区、班级、角色、学校、班主任标签。</li>
 * <li>JpushAction!updateRegistrationId 绑定推送注册 id：registrationId、IMEI、loginType（1 登录，2 登出），
 * 按用户和角色存入 pushRegistrations。</li>
 * <li>moduleStatistics!statistics 模块使用统计：moduleType、source、duration、schId、userName、businessId，
 * 存入 moduleStatistics。</li>
 * </ul>
 */
public class AppModule implements Module {

    @Override
    public void install(final StandInServer server) {
        final DataStore data = server.getData();

        server.handle("XST3001", Ret.of(req -> {
            String pfm = req.field("PFM", "1");
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                JsonObject latest = null;
                for (JsonObject v : data.filter("versions", "pfm", pfm)) {
                    if (latest == null || Users.num(v, "versionCode", 0) > Users.num(latest, "versionCode", 0)) {
                        latest = v;
                    }
                }
                if (latest == null) {
                    return Ret.ok(null);
                }
                JsonObject o = new JsonObject();
                o.addProperty("version", DataStore.str(latest, "version"));
                o.addProperty("versionCode", DataStore.str(latest, "versionCode"));
                o.addProperty("content", DataStore.str(latest, "content"));
                o.addProperty("level", DataStore.str(latest, "level"));
                o.addProperty("upUrl", Users.absUrl(DataStore.str(latest, "upUrl"), host));
                return Ret.one(o);
            }
        }));

        server.handle("JpushAction!getUserLabelInfo.action", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject u = Users.current(data, req);
                String uid = DataStore.str(u, "id");
                JsonObject sch = Users.schoolOf(data, u);
                List<String> classTags = new ArrayList<>();
                for (String clsId : Users.classIdsOf(data, u)) {
                    classTags.add("cls_" + clsId);
                }
                List<String> advisorTags = new ArrayList<>();
                for (JsonObject c : data.filter("classes", "headTeacherId", uid)) {
                    advisorTags.add("adv_" + DataStore.str(c, "id"));
                }
                JsonObject o = new JsonObject();
                String area = DataStore.str(sch, "areaCode");
                o.addProperty("addressTag", area == null ? "" : "area_" + area);
                o.addProperty("classTag", String.join(",", classTags));
                o.addProperty("roleTag", "role_" + Users.roleOf(u));
                o.addProperty("schoolTag", sch == null ? "" : "sch_" + DataStore.str(sch, "id"));
                o.addProperty("advisor", String.join(",", advisorTags));
                return Ret.one(o);
            }
        }));

        server.handle("JpushAction!updateRegistrationId", Ret.of(req -> {
            String registrationId = req.field("registrationId", "");
            synchronized (data.lock()) {
                JsonObject u = Users.current(data, req);
                String uid = DataStore.str(u, "id");
                String role = String.valueOf(Users.roleOf(u));
                JsonObject reg = null;
                for (JsonObject r : data.filter("pushRegistrations", "userId", uid)) {
                    if (role.equals(DataStore.str(r, "roleId"))) {
                        reg = r;
                    }
                }
                if (reg == null) {
                    reg = new JsonObject();
                    reg.addProperty("userId", uid);
                    reg.addProperty("roleId", role);
                    data.list("pushRegistrations").add(reg);
                }
                reg.addProperty("registrationId", registrationId);
                reg.addProperty("imei", req.field("IMEI", ""));
                reg.addProperty("online", !"2".equals(req.field("loginType")));
                reg.addProperty("time", Users.now());
                JsonObject o = new JsonObject();
                o.addProperty("status", "0");
                return Ret.one(o);
            }
        }));

        server.handle("moduleStatistics!statistics", Ret.of(req -> {
            JsonObject rec = new JsonObject();
            rec.addProperty("userId", req.header("USERID"));
            rec.addProperty("userName", req.field("userName"));
            rec.addProperty("moduleType", req.intField("moduleType", 0));
            rec.addProperty("source", req.field("source"));
            rec.addProperty("duration", req.longField("duration", 0L));
            rec.addProperty("schId", req.field("schId"));
            rec.addProperty("businessId", req.field("businessId"));
            rec.addProperty("time", Users.now());
            synchronized (data.lock()) {
                data.list("moduleStatistics").add(rec);
            }
            // 客户端不读结果（按 Void 解析），SUCCESS 为空
            return Ret.ok(new JsonArray());
        }));
    }
}
