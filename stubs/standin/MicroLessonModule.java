// Stand-in server: the micro lesson service (/yw-miscro-web/miscro/...): grades and subjects, the lesson list, detail, watch records, buying with learn beans, ranking.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 微课服务。回答 {"code":200,"message":..,"data":..}（客户端的 responseFilter 只认 code "200"），
 * 失败时 data 为给用户看的说明。微课在数据 microLessons（id、name、teacherId、schId、gradeId、subId、subName、
 * status 1 已发布、viewNum、previewUrl、sourceUrl、price 学豆、introduction、length、publishTime），
 * 学科在 microLessonSubjects，观看记录存 microLessonWatches，购买记录存 microLessonBuys，
 * 学豆余额为 users 的 learnBeanNum（没有时为 0）。
 * <ul>
 * <li>getDefaultGraAndSub 本校年级和学科：grade/subject（微课首页）与 gradeList/subjectList（排行筛选）。</li>
 * <li>miscroIndex 本校已发布的微课：pageIndex、pageSize、sub、gra（逗号分隔的 id）、point（名称关键字）。</li>
 * <li>getMiscroDetail 微课详情：lessonId；不存在或已下架时 code 2。</li>
 * <li>mySpaceByTeacher 本人的微课空间：草稿（status 0）、已发布的微课和播放、购买、收益合计。</li>
 * <li>shareMicroLesson 分享信息：lessonId。</li>
 * <li>recordWatchTime 记录本人观看到的位置：lessonId、watchTime（"mm:ss"），第一次观看时播放量加一。</li>
 * <li>buyMicroLesson 用学豆购买：lessonId；余额不足或已购买时失败，成功时扣本人学豆、给老师加学豆。</li>
 * <li>ranking / rank/getRankDetailsByConditions 老师排行：startDt、endDt、gradeId、subId、sortType
 * （1 观看次数、2 发布数量、3 收藏次数）。</li>
 * <li>recharge!getLearnBean（列表格式）本人学豆余额。</li>
 * </ul>
 */
public class MicroLessonModule implements Module {

    private static final String BASE = "yw-miscro-web/miscro/";
    private static final int CODE_OK = 200;
    /** 详情：微课已删除或下架 */
    private static final int CODE_DELETED = 2;

    @Override
    public void install(final StandInServer server) {
        final DataStore data = server.getData();

        server.handle(BASE + "getDefaultGraAndSub", req -> {
            synchronized (data.lock()) {
                String schId = schIdOf(data, req);
                JsonArray grade = new JsonArray();
                JsonArray gradeList = new JsonArray();
                for (JsonObject g : data.filter("grades", "schId", schId)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("graId", Integer.parseInt(DataStore.str(g, "id")));
                    o.addProperty("graName", DataStore.str(g, "name"));
                    o.addProperty("isSelect", 0);
                    grade.add(o);
                    JsonObject r = new JsonObject();
                    r.addProperty("gradeId", DataStore.str(g, "id"));
                    r.addProperty("gradeName", DataStore.str(g, "name"));
                    r.addProperty("isSelect", 0);
                    gradeList.add(r);
                }
                JsonArray subject = new JsonArray();
                for (JsonObject s : data.all("microLessonSubjects")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("subId", DataStore.str(s, "id"));
                    o.addProperty("subName", DataStore.str(s, "name"));
                    o.addProperty("isSelect", 0);
                    subject.add(o);
                }
                JsonObject out = new JsonObject();
                out.add("grade", grade);
                out.add("subject", subject);
                out.add("gradeList", gradeList);
                out.add("subjectList", subject.deepCopy());
                return ok(out);
            }
        });

        server.handle(BASE + "miscroIndex", req -> {
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                List<String> subs = ids(req.field("sub"));
                List<String> gras = ids(req.field("gra"));
                String point = req.field("point");
                List<JsonObject> lessons = new ArrayList<>();
                for (JsonObject ml : published(data, schIdOf(data, req))) {
                    if ((subs.isEmpty() || subs.contains(DataStore.str(ml, "subId")))
                            && (gras.isEmpty() || gras.contains(DataStore.str(ml, "gradeId")))
                            && (point == null || point.isEmpty() || DataStore.str(ml, "name").contains(point))) {
                        lessons.add(ml);
                    }
                }
                sortDesc(lessons, "publishTime");
                JsonArray list = new JsonArray();
                for (JsonObject ml : page(lessons, req.intField("pageIndex", 1), req.intField("pageSize", 30))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("lessonId", (int) Users.num(ml, "id", 0));
                    o.addProperty("lessonName", DataStore.str(ml, "name"));
                    o.addProperty("coverUrl", Users.absUrl(DataStore.str(ml, "previewUrl"), host));
                    o.addProperty("graName", gradeName(data, DataStore.str(ml, "gradeId")));
                    o.addProperty("subName", DataStore.str(ml, "subName"));
                    o.addProperty("teacherName", DataStore.str(data.find("users", "id", DataStore.str(ml, "teacherId")), "realName"));
                    o.addProperty("length", DataStore.str(ml, "length"));
                    o.addProperty("viewNum", (int) Users.num(ml, "viewNum", 0));
                    list.add(o);
                }
                JsonObject out = new JsonObject();
                out.add("list", list);
                return ok(out);
            }
        });

        server.handle(BASE + "getMiscroDetail", req -> {
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                String uid = DataStore.str(me, "id");
                JsonObject ml = data.find("microLessons", "id", req.field("lessonId"));
                if (ml == null || (int) Users.num(ml, "status", 0) != 1) {
                    return new Envelope(CODE_DELETED, "微课已删除", "微课已删除");
                }
                String lessonId = DataStore.str(ml, "id");
                JsonObject teacher = data.find("users", "id", DataStore.str(ml, "teacherId"));
                JsonObject school = Users.school(data, DataStore.str(ml, "schId"));
                List<JsonObject> buys = data.filter("microLessonBuys", "lessonId", lessonId);
                JsonObject watch = watchOf(data, uid, lessonId);
                JsonObject o = new JsonObject();
                o.addProperty("lessonId", Integer.parseInt(lessonId));
                o.addProperty("userId", Integer.parseInt(DataStore.str(teacher, "id")));
                o.addProperty("schId", DataStore.str(ml, "schId"));
                o.addProperty("lessonName", DataStore.str(ml, "name"));
                o.addProperty("price", DataStore.str(ml, "price"));
                o.addProperty("instroduction", DataStore.str(ml, "introduction"));
                o.addProperty("createTime", DataStore.str(ml, "publishTime"));
                o.addProperty("publishGraName", gradeName(data, DataStore.str(ml, "gradeId")));
                o.addProperty("publishSubName", DataStore.str(ml, "subName"));
                o.addProperty("viewNum", (int) Users.num(ml, "viewNum", 0));
                o.addProperty("name", DataStore.str(teacher, "realName"));
                o.addProperty("headUrl", Users.absUrl(DataStore.str(teacher, "headUrl"), host));
                o.addProperty("schName", DataStore.str(school, "name"));
                o.addProperty("subject", DataStore.str(ml, "subName"));
                o.addProperty("point", "");
                o.addProperty("sourceUrl", Users.absUrl(DataStore.str(ml, "sourceUrl"), host));
                o.addProperty("watchTime", watch == null ? "" : DataStore.str(watch, "watchTime"));
                o.addProperty("bacStatus", 1);
                o.addProperty("buyNum", buys.size());
                o.addProperty("income", fmt(buys.size() * price(ml)));
                o.addProperty("isOwn", uid.equals(DataStore.str(teacher, "id")));
                o.addProperty("isBuy", bought(data, uid, lessonId));
                o.addProperty("isCollect", false);
                JsonObject out = new JsonObject();
                out.add("list", o);
                out.add("docList", new JsonArray());
                return ok(out);
            }
        });

        server.handle(BASE + "mySpaceByTeacher", req -> {
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                String uid = DataStore.str(Users.current(data, req), "id");
                JsonArray drafts = new JsonArray();
                JsonArray publishes = new JsonArray();
                int watchNum = 0;
                int buyNum = 0;
                double income = 0;
                List<JsonObject> mine = data.filter("microLessons", "teacherId", uid);
                sortDesc(mine, "publishTime");
                for (JsonObject ml : mine) {
                    int id = (int) Users.num(ml, "id", 0);
                    JsonObject o = new JsonObject();
                    o.addProperty("lessonId", id);
                    o.addProperty("lessonName", DataStore.str(ml, "name"));
                    o.addProperty("coverUrl", Users.absUrl(DataStore.str(ml, "previewUrl"), host));
                    o.addProperty("length", DataStore.str(ml, "length"));
                    o.addProperty("createTime", DataStore.str(ml, "publishTime"));
                    o.addProperty("recordStatus", (int) Users.num(ml, "recordStatus", 0));
                    o.addProperty("recordType", (int) Users.num(ml, "recordType", 3));
                    if ((int) Users.num(ml, "status", 0) == 1) {
                        int views = (int) Users.num(ml, "viewNum", 0);
                        int buys = data.filter("microLessonBuys", "lessonId", String.valueOf(id)).size();
                        String time = DataStore.str(ml, "publishTime");
                        o.addProperty("tId", id);
                        o.addProperty("date", time == null || time.length() < 10 ? "" : time.substring(0, 10));
                        o.addProperty("watchNum", views);
                        o.addProperty("buyNum", buys);
                        o.addProperty("buyPrice", buys * price(ml));
                        publishes.add(o);
                        watchNum += views;
                        buyNum += buys;
                        income += buys * price(ml);
                    } else {
                        o.addProperty("draftId", id);
                        o.addProperty("bacStatus", 1);
                        drafts.add(o);
                    }
                }
                JsonObject out = new JsonObject();
                out.addProperty("watchNum", watchNum);
                out.addProperty("questionNum", 0);
                out.addProperty("buyNum", buyNum);
                out.addProperty("income", fmt(income));
                out.add("draftList", drafts);
                out.add("publishList", publishes);
                return ok(out);
            }
        });

        server.handle(BASE + "shareMicroLesson", req -> {
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                JsonObject ml = data.find("microLessons", "id", req.field("lessonId"));
                if (ml == null) {
                    return fail(CODE_DELETED, "微课已删除");
                }
                JsonObject share = new JsonObject();
                share.addProperty("title", DataStore.str(ml, "name"));
                share.addProperty("content", DataStore.str(ml, "introduction"));
                share.addProperty("picUrl", Users.absUrl(DataStore.str(ml, "previewUrl"), host));
                share.addProperty("url", Users.absUrl(DataStore.str(ml, "sourceUrl"), host));
                JsonObject out = new JsonObject();
                out.add("shareMiscroLessonVo", share);
                return ok(out);
            }
        });

        server.handle(BASE + "recordWatchTime", req -> {
            synchronized (data.lock()) {
                String uid = DataStore.str(Users.current(data, req), "id");
                JsonObject ml = data.find("microLessons", "id", req.field("lessonId"));
                if (ml == null) {
                    return fail(CODE_DELETED, "微课已删除");
                }
                String lessonId = DataStore.str(ml, "id");
                JsonObject watch = watchOf(data, uid, lessonId);
                if (watch == null) {
                    watch = new JsonObject();
                    watch.addProperty("id", data.nextId("microLessonWatches", 1));
                    watch.addProperty("userId", uid);
                    watch.addProperty("lessonId", lessonId);
                    data.list("microLessonWatches").add(watch);
                    ml.addProperty("viewNum", (int) Users.num(ml, "viewNum", 0) + 1);
                }
                watch.addProperty("watchTime", req.field("watchTime", "00:00"));
                watch.addProperty("time", Users.now());
                return ok(null);
            }
        });

        server.handle(BASE + "buyMicroLesson", req -> {
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                String uid = DataStore.str(me, "id");
                JsonObject ml = data.find("microLessons", "id", req.field("lessonId"));
                if (ml == null || (int) Users.num(ml, "status", 0) != 1) {
                    return fail(CODE_DELETED, "微课已删除");
                }
                String lessonId = DataStore.str(ml, "id");
                if (bought(data, uid, lessonId)) {
                    return fail(1, "已购买过该微课");
                }
                double price = price(ml);
                double balance = Users.num(me, "learnBeanNum", 0);
                if (balance < price) {
                    return fail(1, "学豆余额不足");
                }
                me.addProperty("learnBeanNum", balance - price);
                JsonObject teacher = data.find("users", "id", DataStore.str(ml, "teacherId"));
                if (teacher != null) {
                    teacher.addProperty("learnBeanNum", Users.num(teacher, "learnBeanNum", 0) + price);
                }
                JsonObject buy = new JsonObject();
                buy.addProperty("id", data.nextId("microLessonBuys", 1));
                buy.addProperty("userId", uid);
                buy.addProperty("lessonId", lessonId);
                buy.addProperty("price", price);
                buy.addProperty("time", Users.now());
                data.list("microLessonBuys").add(buy);
                return ok(null);
            }
        });

        Handler ranking = req -> {
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                String uid = DataStore.str(Users.current(data, req), "id");
                List<String> gras = ids(req.field("gradeId"));
                List<String> subs = ids(req.field("subId"));
                String start = req.field("startDt", "");
                String end = req.field("endDt", "");
                int sortType = req.intField("sortType", 1);
                Map<String, double[]> byTeacher = new LinkedHashMap<>();
                int lessonQuan = 0;
                int viewQuan = 0;
                int buyNum = 0;
                double amount = 0;
                for (JsonObject ml : published(data, schIdOf(data, req))) {
                    String day = DataStore.str(ml, "publishTime");
                    day = day == null || day.length() < 10 ? "" : day.substring(0, 10);
                    if ((!gras.isEmpty() && !gras.contains(DataStore.str(ml, "gradeId")))
                            || (!subs.isEmpty() && !subs.contains(DataStore.str(ml, "subId")))
                            || (!start.isEmpty() && day.compareTo(start) < 0)
                            || (!end.isEmpty() && day.compareTo(end) > 0)) {
                        continue;
                    }
                    String tid = DataStore.str(ml, "teacherId");
                    double[] sum = byTeacher.get(tid);
                    if (sum == null) {
                        sum = new double[3];
                        byTeacher.put(tid, sum);
                    }
                    int views = (int) Users.num(ml, "viewNum", 0);
                    int buys = data.filter("microLessonBuys", "lessonId", DataStore.str(ml, "id")).size();
                    sum[0] += views;
                    sum[1] += 1;
                    sum[2] += Users.num(ml, "collectNum", 0);
                    lessonQuan++;
                    viewQuan += views;
                    buyNum += buys;
                    amount += buys * price(ml);
                }
                final int col = sortType == 2 ? 1 : sortType == 3 ? 2 : 0;
                List<Map.Entry<String, double[]>> rows = new ArrayList<>(byTeacher.entrySet());
                Collections.sort(rows, new Comparator<Map.Entry<String, double[]>>() {
                    @Override
                    public int compare(Map.Entry<String, double[]> a, Map.Entry<String, double[]> b) {
                        return Double.compare(b.getValue()[col], a.getValue()[col]);
                    }
                });
                String unit = col == 1 ? "节" : "次";
                JsonArray list = new JsonArray();
                JsonObject myRank = null;
                for (int i = 0; i < rows.size(); i++) {
                    JsonObject teacher = data.find("users", "id", rows.get(i).getKey());
                    JsonObject r = new JsonObject();
                    r.addProperty("no", i + 1);
                    r.addProperty("tchId", rows.get(i).getKey());
                    r.addProperty("tchName", DataStore.str(teacher, "realName"));
                    r.addProperty("headUrl", Users.absUrl(DataStore.str(teacher, "headUrl"), host));
                    r.addProperty("num", fmt(rows.get(i).getValue()[col]));
                    r.addProperty("unit", unit);
                    list.add(r);
                    if (rows.get(i).getKey().equals(uid)) {
                        myRank = r.deepCopy();
                    }
                }
                JsonArray pageRows = new JsonArray();
                int size = Math.max(1, req.intField("pageSize", 30));
                int from = (Math.max(1, req.intField("pageIndex", 1)) - 1) * size;
                for (int i = from; i < Math.min(list.size(), from + size); i++) {
                    pageRows.add(list.get(i));
                }
                JsonObject out = new JsonObject();
                out.add("list", pageRows);
                out.add("myRank", myRank);
                out.addProperty("lessonQuan", String.valueOf(lessonQuan));
                out.addProperty("viewQuan", String.valueOf(viewQuan));
                out.addProperty("buyNum", String.valueOf(buyNum));
                out.addProperty("amount", fmt(amount));
                return ok(out);
            }
        };
        server.handle(BASE + "ranking", ranking);
        server.handle(BASE + "rank/getRankDetailsByConditions", ranking);

        // 收藏（microLessonCollects：lessonId、userId、time）：collectMicroLesson（lessonId、isCollect "1" 收藏 / "0" 取消）；
        // getMiscroCollectList（pageIndex、pageSize、accessUserId 没有时为当前用户）收藏的已发布微课，新收藏在前
        server.handle(BASE + "collectMicroLesson", req -> {
            synchronized (data.lock()) {
                String uid = DataStore.str(Users.current(data, req), "id");
                JsonObject ml = data.find("microLessons", "id", req.field("lessonId"));
                if (ml == null || (int) Users.num(ml, "status", 0) != 1) {
                    return fail(CODE_DELETED, "微课已删除");
                }
                String lessonId = DataStore.str(ml, "id");
                for (JsonObject c : data.filter("microLessonCollects", "lessonId", lessonId)) {
                    if (uid.equals(DataStore.str(c, "userId"))) {
                        data.list("microLessonCollects").remove(c);
                    }
                }
                if ("1".equals(req.field("isCollect"))) {
                    JsonObject c = new JsonObject();
                    c.addProperty("lessonId", lessonId);
                    c.addProperty("userId", uid);
                    c.addProperty("time", Users.now());
                    data.list("microLessonCollects").add(c);
                }
                return ok("1".equals(req.field("isCollect")) ? "收藏成功" : "已取消收藏");
            }
        });
        server.handle(BASE + "getMiscroCollectList", req -> {
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                String uid = req.field("accessUserId", DataStore.str(Users.current(data, req), "id"));
                List<JsonObject> collects = data.filter("microLessonCollects", "userId", uid);
                sortDesc(collects, "time");
                JsonArray list = new JsonArray();
                for (JsonObject c : page(collects, req.intField("pageIndex", 1), req.intField("pageSize", 30))) {
                    JsonObject ml = data.find("microLessons", "id", DataStore.str(c, "lessonId"));
                    if (ml != null && (int) Users.num(ml, "status", 0) == 1) {
                        JsonObject watch = watchOf(data, uid, DataStore.str(ml, "id"));
                        JsonObject o = new JsonObject();
                        o.addProperty("lessonId", (int) Users.num(ml, "id", 0));
                        o.addProperty("lessonName", DataStore.str(ml, "name"));
                        o.addProperty("coverUrl", Users.absUrl(DataStore.str(ml, "previewUrl"), host));
                        o.addProperty("length", DataStore.str(ml, "length"));
                        o.addProperty("price", DataStore.str(ml, "price"));
                        o.addProperty("watchTime", watch == null ? "" : DataStore.str(watch, "watchTime"));
                        o.addProperty("browseTime", DataStore.str(c, "time"));
                        list.add(o);
                    }
                }
                JsonObject out = new JsonObject();
                out.add("list", list);
                return ok(out);
            }
        });

        server.handle("recharge!getLearnBean", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject o = new JsonObject();
                o.addProperty("learnBeanNum", fmt(Users.num(Users.current(data, req), "learnBeanNum", 0)));
                return Ret.one(o);
            }
        }));
    }

    private static Envelope ok(Object data) {
        return new Envelope(CODE_OK, "success", data);
    }

    /** 失败：data 为说明（客户端把 data 当提示显示） */
    private static Envelope fail(int code, String message) {
        return new Envelope(code, message, message);
    }

    /** 请求头 SCHID，没有时为当前用户的学校 */
    private static String schIdOf(DataStore data, Request req) {
        String schId = req.header("SCHID");
        if (schId == null || schId.isEmpty() || "null".equals(schId)) {
            schId = DataStore.str(Users.current(data, req), "schId");
        }
        return schId;
    }

    /** 逗号分隔的 id，去掉空项和 -1 */
    private static List<String> ids(String value) {
        List<String> out = new ArrayList<>();
        if (value != null) {
            for (String s : Arrays.asList(value.split(","))) {
                s = s.trim();
                if (!s.isEmpty() && !"-1".equals(s)) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    private static List<JsonObject> published(DataStore data, String schId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ml : data.filter("microLessons", "schId", schId)) {
            if ((int) Users.num(ml, "status", 0) == 1) {
                out.add(ml);
            }
        }
        return out;
    }

    private static String gradeName(DataStore data, String gradeId) {
        return DataStore.str(data.find("grades", "id", gradeId), "name");
    }

    private static double price(JsonObject ml) {
        return Users.num(ml, "price", 0);
    }

    private static boolean bought(DataStore data, String uid, String lessonId) {
        for (JsonObject b : data.filter("microLessonBuys", "lessonId", lessonId)) {
            if (uid.equals(DataStore.str(b, "userId"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject watchOf(DataStore data, String uid, String lessonId) {
        for (JsonObject w : data.filter("microLessonWatches", "lessonId", lessonId)) {
            if (uid.equals(DataStore.str(w, "userId"))) {
                return w;
            }
        }
        return null;
    }

    /** 整数不带小数点 */
    private static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static void sortDesc(List<JsonObject> list, final String key) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                String x = DataStore.str(a, key);
                String y = DataStore.str(b, key);
                return (y == null ? "" : y).compareTo(x == null ? "" : x);
            }
        });
    }

    private static List<JsonObject> page(List<JsonObject> list, int pageIndex, int pageSize) {
        int size = Math.max(1, pageSize);
        int from = Math.min(list.size(), (Math.max(1, pageIndex) - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }
}
