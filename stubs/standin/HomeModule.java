// Stand-in server: the home screens' data: banners, and the lists each role's home page shows.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页：
 * <ul>
 * <li>XST10002 广告（列表格式）：schId、pageIndex、pageSize；数据文件 banners（schId、sort、picUrl、contentType、
 * contentId、contentUrl），回答 [{"list":[..]}]。</li>
 * <li>管理员首页：/yw-miscro-web/miscro/rank/getMicroRank 微课排行（code 格式）：schId、pageIndex、pageSize；
 * 按老师统计本校已发布微课（microLessons，status 1）的数量和播放量，回答 {"list":[{name,lessonQuan,viewQuan}]}。
 * assess!rankTopThre.action 评估前三（code 格式）：schId；按老师统计 assessResults 的平均分和听课节数，
 * 回答 {"list":[{teacherName,averageScore,totalClass}]}。</li>
 * <li>老师首页：/yw-miscro-web/miscro/popularMiscroLesson 热播微课（code 格式）：本校播放量最高的 4 个已发布微课；
 * activity!latestActivity 最新风采（列表格式）：本人相关班级（或全校）最新的 5 条 activities。</li>
 * <li>家长首页：XST10010 班级直播（列表格式）：clsid、stuId；该班 classCameras 的直播通道，
 * 带服务器时间、可观看时段和下一次开始时间。</li>
 * </ul>
 * 以 "/" 开头的图片、视频地址补上服务器地址。
 */
public class HomeModule implements Module {

    private static final int HOT_MICRO_LESSON_COUNT = 4;
    private static final int LATEST_ACTIVITY_COUNT = 5;

    @Override
    public void install(final StandInServer server) {
        final DataStore data = server.getData();

        server.handle("XST10002", Ret.of(req -> {
            String schId = req.field("schId", req.header("SCHID"));
            int pageIndex = Math.max(1, req.intField("pageIndex", 1));
            int pageSize = Math.max(1, req.intField("pageSize", 30));
            String host = FileModule.hostOf(req, server);
            JsonArray list = new JsonArray();
            synchronized (data.lock()) {
                List<JsonObject> banners = data.filter("banners", "schId", schId);
                sortBy(banners, "sort", false);
                for (JsonObject b : page(banners, pageIndex, pageSize)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("picUrl", Users.absUrl(DataStore.str(b, "picUrl"), host));
                    o.addProperty("contentType", (int) Users.num(b, "contentType", 1));
                    o.addProperty("contentId", DataStore.str(b, "contentId"));
                    o.addProperty("contentUrl", Users.absUrl(DataStore.str(b, "contentUrl"), host));
                    list.add(o);
                }
            }
            JsonObject resp = new JsonObject();
            resp.add("list", list);
            return Ret.one(resp);
        }));

        // 微课服务的地址以 "/" 开头，客户端拼成 host//yw-miscro-web/...；两种写法都能找到
        server.handle("yw-miscro-web/miscro/rank/getMicroRank", req -> {
            String schId = req.field("schId", req.header("SCHID"));
            int pageIndex = Math.max(1, req.intField("pageIndex", 1));
            int pageSize = Math.max(1, req.intField("pageSize", 3));
            synchronized (data.lock()) {
                Map<String, JsonObject> byTeacher = new LinkedHashMap<>();
                for (JsonObject ml : publishedLessons(data, schId)) {
                    String tid = DataStore.str(ml, "teacherId");
                    JsonObject row = byTeacher.get(tid);
                    if (row == null) {
                        row = new JsonObject();
                        row.addProperty("name", DataStore.str(data.find("users", "id", tid), "realName"));
                        row.addProperty("lessonQuan", 0);
                        row.addProperty("viewQuan", 0);
                        byTeacher.put(tid, row);
                    }
                    row.addProperty("lessonQuan", row.get("lessonQuan").getAsInt() + 1);
                    row.addProperty("viewQuan", row.get("viewQuan").getAsInt() + (int) Users.num(ml, "viewNum", 0));
                }
                List<JsonObject> rows = new ArrayList<>(byTeacher.values());
                Collections.sort(rows, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        int c = Integer.compare(b.get("lessonQuan").getAsInt(), a.get("lessonQuan").getAsInt());
                        return c != 0 ? c : Integer.compare(b.get("viewQuan").getAsInt(), a.get("viewQuan").getAsInt());
                    }
                });
                return Envelope.ok(listOf(page(rows, pageIndex, pageSize)));
            }
        });

        server.handle("assess!rankTopThre.action", req -> {
            String schId = req.field("schId", req.header("SCHID"));
            synchronized (data.lock()) {
                Map<String, double[]> byTeacher = new LinkedHashMap<>();
                for (JsonObject r : data.filter("assessResults", "schId", schId)) {
                    String tid = DataStore.str(r, "teacherId");
                    double[] sum = byTeacher.get(tid);
                    if (sum == null) {
                        sum = new double[2];
                        byTeacher.put(tid, sum);
                    }
                    sum[0] += Users.num(r, "score", 0);
                    sum[1] += 1;
                }
                List<JsonObject> rows = new ArrayList<>();
                for (Map.Entry<String, double[]> en : byTeacher.entrySet()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("teacherName", DataStore.str(data.find("users", "id", en.getKey()), "realName"));
                    row.addProperty("averageScore", Math.round(en.getValue()[0] / en.getValue()[1] * 10) / 10.0);
                    row.addProperty("totalClass", (int) en.getValue()[1]);
                    rows.add(row);
                }
                sortBy(rows, "averageScore", true);
                return Envelope.ok(listOf(page(rows, 1, 3)));
            }
        });

        server.handle("yw-miscro-web/miscro/popularMiscroLesson", req -> {
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                String schId = req.header("SCHID");
                if (schId == null || schId.isEmpty()) {
                    schId = DataStore.str(Users.current(data, req), "schId");
                }
                List<JsonObject> lessons = publishedLessons(data, schId);
                sortBy(lessons, "viewNum", true);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject ml : page(lessons, 1, HOT_MICRO_LESSON_COUNT)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", (int) Users.num(ml, "id", 0));
                    row.addProperty("name", DataStore.str(ml, "name"));
                    row.addProperty("previewUrl", Users.absUrl(DataStore.str(ml, "previewUrl"), host));
                    rows.add(row);
                }
                return Envelope.ok(listOf(rows));
            }
        });

        server.handle("activity!latestActivity", Ret.of(req -> {
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                String uid = DataStore.str(me, "id");
                List<String> myClasses = Users.classIdsOf(data, me);
                List<JsonObject> acts = new ArrayList<>();
                for (JsonObject a : data.filter("activities", "schId", DataStore.str(me, "schId"))) {
                    String clsId = DataStore.str(a, "clsId");
                    if (clsId == null || myClasses.contains(clsId) || uid.equals(DataStore.str(a, "publisherId"))) {
                        acts.add(a);
                    }
                }
                sortBy(acts, "createTime", true);
                JsonArray list = new JsonArray();
                for (JsonObject a : page(acts, 1, LATEST_ACTIVITY_COUNT)) {
                    list.add(MienModule.view(data, a, uid, host));
                }
                JsonObject resp = new JsonObject();
                resp.add("list", list);
                return Ret.one(resp);
            }
        }));

        server.handle("XST10010", Ret.of(req -> {
            String clsId = req.required("clsid");
            String stuId = req.field("stuId");
            String host = FileModule.hostOf(req, server);
            String ip = host.substring("http://".length());
            synchronized (data.lock()) {
                if (stuId != null && !stuId.isEmpty()) {
                    JsonObject stu = data.find("students", "id", stuId);
                    if (stu == null || !clsId.equals(DataStore.str(stu, "classId"))) {
                        throw new HandlerException(1, "学生不在该班级");
                    }
                }
                Date now = new Date();
                String clsName = Users.className(data, clsId);
                JsonArray out = new JsonArray();
                for (JsonObject cam : data.filter("classCameras", "clsId", clsId)) {
                    List<String> times = DataStore.strings(cam, "watchTimeList");
                    JsonObject o = new JsonObject();
                    String stream = DataStore.str(cam, "stream");
                    o.addProperty("rtmp", stream == null ? "" : "rtmp://" + ip + "/" + stream);
                    o.addProperty("rtmpId", DataStore.str(cam, "id"));
                    o.addProperty("channelName", DataStore.str(cam, "channelName"));
                    o.addProperty("className", clsName);
                    o.addProperty("classId", clsId);
                    o.addProperty("serviceTime", Users.format(now));
                    o.addProperty("nextStartTime", nextStart(times, now));
                    JsonArray wt = new JsonArray();
                    for (String t : times) {
                        wt.add(t);
                    }
                    o.add("watchTimeList", wt);
                    o.add("nvrInfo", cam.get("nvrInfo"));
                    o.addProperty("type", (int) Users.num(cam, "type", 1));
                    o.addProperty("isSpeak", (int) Users.num(cam, "isSpeak", 0));
                    out.add(o);
                }
                return Ret.ok(out);
            }
        }));
    }

    /** 本校已发布（status 1）的微课 */
    private static List<JsonObject> publishedLessons(DataStore data, String schId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ml : data.filter("microLessons", "schId", schId)) {
            if ((int) Users.num(ml, "status", 0) == 1) {
                out.add(ml);
            }
        }
        return out;
    }

    /** 观看时段（"HH:mm:ss-HH:mm:ss"）中下一次开始的时间：今天还没到的最早一段，否则明天第一段；没有时段时为 null */
    private static String nextStart(List<String> times, Date now) {
        String today = Users.format(now).substring(0, 10);
        String nowTime = Users.format(now).substring(11);
        String first = null;
        String next = null;
        for (String t : times) {
            String start = t.split("-")[0].trim();
            if (first == null || start.compareTo(first) < 0) {
                first = start;
            }
            if (start.compareTo(nowTime) > 0 && (next == null || start.compareTo(next) < 0)) {
                next = start;
            }
        }
        if (next != null) {
            return today + " " + next;
        }
        if (first == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(now);
        c.add(Calendar.DAY_OF_MONTH, 1);
        return Users.format(c.getTime()).substring(0, 10) + " " + first;
    }

    private static JsonObject listOf(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(r);
        }
        JsonObject o = new JsonObject();
        o.add("list", a);
        return o;
    }

    /** 按字段排序：数字字段按数值，其它按字符串；desc 为降序 */
    private static void sortBy(List<JsonObject> list, final String key, final boolean desc) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                JsonElement x = a.get(key);
                JsonElement y = b.get(key);
                int c;
                if (x != null && y != null && x.isJsonPrimitive() && y.isJsonPrimitive()
                        && x.getAsJsonPrimitive().isNumber() && y.getAsJsonPrimitive().isNumber()) {
                    c = Double.compare(x.getAsDouble(), y.getAsDouble());
                } else {
                    String s = DataStore.str(a, key);
                    String t = DataStore.str(b, key);
                    c = (s == null ? "" : s).compareTo(t == null ? "" : t);
                }
                return desc ? -c : c;
            }
        });
    }

    /** 第 pageIndex 页（从 1 起） */
    private static List<JsonObject> page(List<JsonObject> list, int pageIndex, int pageSize) {
        int from = (pageIndex - 1) * pageSize;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }
}
