// Stand-in server: "my" and settings: change password, feedback, help centre, points, children and their packages, student permission.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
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
 * <li>mine!getAllChildInfo 当前家长的孩子（ChildInfoVo 的键名），liveEndDate 早于今天的 isExpired 为 1。</li>
 * <li>payPackage!getStuPackages：stuId，数据文件 childPackages（id、name、amount 元、months）每项带孩子的
 * liveEndDate 和是否已付清（packageOrders 里该孩子该套餐 status "paid" 的订单）。</li>
 * <li>recharge!wechatPayPackage、recharge!alipayPayPackage：stuId、setMealId，存一笔 status "unpaid" 的订单
 * （packageOrders：id、userId、stuId、mealId、payType、amount、status、time），回答下单结果（WXPayVo / AliPayVo）；
 * 付款由支付替身回答（未付）。</li>
 * <li>recharge!beanDeductionPackage：学豆（套餐价 ×10）够时扣当前用户的 learnBeanNum，存一笔 "paid" 订单，
 * 孩子的 liveEndDate 从今天或原到期日起延长 months 个月，回答 [{"status":1}]；不够时 [{"status":0,"msg":"学豆不足"}]。</li>
 * <li>studentPlaySetAction（学生权限，班主任）：getClassListByTeaId 当前用户当班主任的班级；
 * getStudentListByclass（clazzId）该班的学生；addStudentPlaySet（clazzId、userID、clsStarttimeStr、clsEndtimeStr、
 * validStarttimeStr、validEndtimeStr；userID 可为逗号分隔的多个学生）每个学生一条存入 studentPlaySets，回答 [{"status":0}]，学生不在该班或不是其班主任时 1；
 * getStudentPlayList 当前用户所设的；deleteStudentPlaySet（id）删掉自己设的一条。</li>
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
                setPassword(server, account, newPassword);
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

        server.handle("mine!getAllChildInfo", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonArray list = new JsonArray();
                for (String cid : DataStore.strings(Users.current(data, req), "childIds")) {
                    JsonObject stu = data.find("students", "id", cid);
                    if (stu == null) {
                        continue;
                    }
                    JsonObject cls = data.find("classes", "id", DataStore.str(stu, "classId"));
                    JsonObject sch = Users.school(data, DataStore.str(cls, "schId"));
                    String end = DataStore.str(stu, "liveEndDate");
                    JsonObject o = new JsonObject();
                    o.addProperty("userId", cid);
                    o.addProperty("userName", DataStore.str(stu, "name"));
                    o.addProperty("schId", DataStore.str(sch, "id"));
                    o.addProperty("schName", DataStore.str(sch, "name"));
                    o.addProperty("clsName", DataStore.str(cls, "name"));
                    o.addProperty("isExpired", end != null && end.compareTo(today()) < 0 ? 1 : 0);
                    o.addProperty("isDisplayNew", 0);
                    list.add(o);
                }
                return Ret.ok(list);
            }
        }));

        server.handle("payPackage!getStuPackages", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject stu = myChild(data, req);
                JsonArray list = new JsonArray();
                for (JsonObject p : data.all("childPackages")) {
                    String mealId = DataStore.str(p, "id");
                    boolean paid = false;
                    for (JsonObject order : data.filter("packageOrders", "stuId", DataStore.str(stu, "id"))) {
                        paid |= mealId.equals(DataStore.str(order, "mealId")) && "paid".equals(DataStore.str(order, "status"));
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("mealId", (int) Users.num(p, "id", 0));
                    o.addProperty("mealName", DataStore.str(p, "name"));
                    o.addProperty("amount", Users.num(p, "amount", 0));
                    o.addProperty("endDate", DataStore.str(stu, "liveEndDate"));
                    o.addProperty("isBuy", paid ? 1 : 0);
                    list.add(o);
                }
                return Ret.ok(list);
            }
        }));

        server.handle("recharge!wechatPayPackage", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject order = order(data, req, "wechat", "unpaid");
                JsonObject pay = new JsonObject();
                // appId, partnerId and sign are always empty, and prepayId and nonceStr are built
                // from the local order id. WeChat Pay's app payment parameters, by contrast, come
                // back from its unified-order call and carry a computed signature.
                pay.addProperty("appId", "");
                pay.addProperty("partnerId", "");
                pay.addProperty("prepayId", "prepay-" + DataStore.str(order, "id"));
                pay.addProperty("nonceStr", DataStore.str(order, "id"));
                pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                pay.addProperty("package", "Sign=WXPay");
                pay.addProperty("sign", "");
                JsonObject o = new JsonObject();
                o.add("order", pay);
                return Ret.one(o);
            }
        }));

        server.handle("recharge!alipayPayPackage", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject order = order(data, req, "alipay", "unpaid");
                JsonObject o = new JsonObject();
                // The order string holds only out_trade_no and total_amount, with no signature. A
                // string for Alipay's app payment normally also carries app_id, method,
                // biz_content and a sign.
                o.addProperty("str", "out_trade_no=" + DataStore.str(order, "id") + "&total_amount=" + DataStore.str(order, "amount"));
                return Ret.one(o);
            }
        }));

        server.handle("recharge!beanDeductionPackage", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                JsonObject meal = data.find("childPackages", "id", req.required("setMealId"));
                double beans = Users.num(meal, "amount", 0) * 10;
                double left = Users.num(me, "learnBeanNum", 0);
                JsonObject o = new JsonObject();
                if (meal == null || left < beans) {
                    o.addProperty("status", 0);
                    o.addProperty("msg", "学豆不足");
                    return Ret.one(o);
                }
                JsonObject stu = myChild(data, req);
                order(data, req, "bean", "paid");
                me.addProperty("learnBeanNum", left - beans);
                String end = DataStore.str(stu, "liveEndDate");
                LocalDate from = end == null || end.compareTo(today()) < 0 ? LocalDate.now() : LocalDate.parse(end);
                stu.addProperty("liveEndDate", from.plusMonths((long) Users.num(meal, "months", 1)).toString());
                o.addProperty("status", 1);
                o.addProperty("msg", "支付成功");
                return Ret.one(o);
            }
        }));

        server.handle("studentPlaySetAction!getClassListByTeaId", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonArray list = new JsonArray();
                for (JsonObject c : data.filter("classes", "headTeacherId", DataStore.str(Users.current(data, req), "id"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("clsId", DataStore.str(c, "id"));
                    o.addProperty("clsName", DataStore.str(c, "name"));
                    list.add(o);
                }
                return Ret.ok(list);
            }
        }));

        server.handle("studentPlaySetAction!getStudentListByclass", Ret.of(req -> {
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                JsonArray list = new JsonArray();
                for (JsonObject stu : data.filter("students", "classId", req.required("clazzId"))) {
                    list.add(Users.student(data, stu, null, host));
                }
                return Ret.ok(list);
            }
        }));

        server.handle("studentPlaySetAction!addStudentPlaySet", Ret.of(req -> {
            synchronized (data.lock()) {
                String me = DataStore.str(Users.current(data, req), "id");
                JsonObject cls = data.find("classes", "id", req.required("clazzId"));
                String[] stuIds = req.required("userID").split(",");
                for (String stuId : stuIds) {
                    JsonObject stu = data.find("students", "id", stuId);
                    if (cls == null || stu == null || !me.equals(DataStore.str(cls, "headTeacherId"))
                            || !DataStore.str(cls, "id").equals(DataStore.str(stu, "classId"))) {
                        return Ret.one(status("status", 1));
                    }
                }
                for (String stuId : stuIds) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", data.nextId("studentPlaySets", 1));
                    o.addProperty("setterId", me);
                    o.addProperty("clsId", DataStore.str(cls, "id"));
                    o.addProperty("stuId", stuId);
                    o.addProperty("rangeStartTime", req.field("clsStarttimeStr", ""));
                    o.addProperty("rangeEndTime", req.field("clsEndtimeStr", ""));
                    o.addProperty("validTermStartTime", req.field("validStarttimeStr", ""));
                    o.addProperty("validTermEndTime", req.field("validEndtimeStr", ""));
                    data.list("studentPlaySets").add(o);
                }
                return Ret.one(status("status", 0));
            }
        }));

        server.handle("studentPlaySetAction!getStudentPlayList", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonArray list = new JsonArray();
                for (JsonObject set : data.filter("studentPlaySets", "setterId", DataStore.str(Users.current(data, req), "id"))) {
                    JsonObject o = set.deepCopy();
                    o.addProperty("stuName", DataStore.str(data.find("students", "id", DataStore.str(set, "stuId")), "name"));
                    list.add(o);
                }
                return Ret.ok(list);
            }
        }));

        server.handle("studentPlaySetAction!deleteStudentPlaySet", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject set = data.find("studentPlaySets", "id", req.required("id"));
                if (set == null || !DataStore.str(Users.current(data, req), "id").equals(DataStore.str(set, "setterId"))) {
                    return Ret.one(status("status", 1));
                }
                data.list("studentPlaySets").remove(set);
                return Ret.one(status("status", 0));
            }
        }));
    }

    /** 请求里的 stuId 须为当前用户的孩子 */
    private static JsonObject myChild(DataStore data, Request req) {
        JsonObject stu = data.find("students", "id", req.required("stuId"));
        if (stu == null || !DataStore.strings(stu, "parentIds").contains(DataStore.str(Users.current(data, req), "id"))) {
            throw new HandlerException(2, "不是您的孩子");
        }
        return stu;
    }

    /** 给当前用户的孩子 stuId 下一笔套餐 setMealId 的订单 */
    private static JsonObject order(DataStore data, Request req, String payType, String status) {
        JsonObject stu = myChild(data, req);
        JsonObject meal = data.find("childPackages", "id", req.required("setMealId"));
        if (meal == null) {
            throw new HandlerException(2, "没有这个套餐");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", data.nextId("packageOrders", 1));
        o.addProperty("userId", DataStore.str(Users.current(data, req), "id"));
        o.addProperty("stuId", DataStore.str(stu, "id"));
        o.addProperty("mealId", DataStore.str(meal, "id"));
        o.addProperty("payType", payType);
        o.addProperty("amount", Users.num(meal, "amount", 0));
        o.addProperty("status", status);
        o.addProperty("time", Users.now());
        data.list("packageOrders").add(o);
        return o;
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static JsonObject status(String key, int status) {
        JsonObject o = new JsonObject();
        o.addProperty(key, status);
        return o;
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

    /** 改账号的密码，IM 用户的密码随之改（已登录的 IM 会话被告知并下线） */
    static void setPassword(StandInServer server, JsonObject account, String password) {
        account.addProperty("password", password);
        ImModule im = server.module(ImModule.class);
        if (im != null) {
            String prefix = DataStore.str(server.getData().root(), "imUserPrefix");
            for (String id : DataStore.strings(account, "userIds")) {
                String name = (prefix == null ? "" : prefix) + id;
                if (im.getStore().hasUser(name)) {
                    im.getStore().changePassword(name, password);
                }
            }
        }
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
