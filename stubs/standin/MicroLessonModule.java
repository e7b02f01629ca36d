// Stand-in server: the micro lesson service (/yw-miscro-web/miscro/...): grades and subjects, the lesson list, detail, watch records, buying with learn beans, ranking.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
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
 * <li>askquestion / questionList / questionReplay / interlocution 答疑：提问存 microLessonQuestions（status 1 待答复、
 * 2 已答复），只有微课的老师能回复；interlocution 为老师自己微课上的或本人提的问题。</li>
 * <li>collectMicroLesson 收藏（isCollect 1）或取消，存 microLessonCollects（userId、lessonId、time）。</li>
 * <li>watchHistoryOrMyPurchase 观看记录（type 1）、购买记录（type 2）；getAccessUserMiscroSpace Ta 的空间。</li>
 * <li>getPublishList / getDraftList 本人已发布的微课和草稿；saveDraft 存草稿；getDraftDetail、jumpEditMicroLesson
 * 草稿和已发布微课的表单；publishMiscro 发布（标题必填）；unPublish 下架为草稿，deleteMiscro 删除。
 * 草稿和微课同在 microLessons，draftId 即 lessonId。</li>
 * <li>录制：getPermissionClassList 本人班级的摄像头，getServerTime，uploadVideo 录制信息建一份生成中
 * （recordStatus 3）的草稿，getMiscroRecordStatus 被问时剪出视频（recordStatus 2，files 里一个 length 长的
 * mp4 头）；getBacStatus 上传库视频（media）传完为 "1"。getProportionBySchId 分成（microLessonProportion），
 * miscroLessonOpeningIdList 片头（microLessonOpenings），coverList 封面模板（microLessonCovers），microLesson!point 知识点（microLessonPoints）。</li>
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
                o.addProperty("isCollect", collectOf(data, uid, lessonId) != null);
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
                int questionNum = 0;
                for (JsonObject q : data.filter("microLessonQuestions", "status", "1")) {
                    if (uid.equals(DataStore.str(data.find("microLessons", "id", DataStore.str(q, "lessonId")), "teacherId"))) {
                        questionNum++;
                    }
                }
                out.addProperty("questionNum", questionNum);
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

        // 收藏的已发布微课（microLessonCollects）：getMiscroCollectList（pageIndex、pageSize、accessUserId 没有时为当前用户），新收藏在前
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

        installLessonWork(server, data);
    }

    // ---- 答疑、收藏、观看与购买记录、Ta 的空间、录制与发布、草稿 ----

    /** 表单字段 -> 微课数据的键（saveDraft、publishMiscro、uploadVideo 共用） */
    private static final String[][] FORM_KEYS = {
            {"lessonName", "name"}, {"gradeId", "gradeId"}, {"gradeName", "gradeName"}, {"subjectId", "subId"},
            {"subjectName", "subName"}, {"kldPoint", "point"}, {"instroduction", "introduction"}, {"price", "price"},
            {"isFree", "isFree"}, {"freeCrowd", "freeCrowd"}, {"isFreeTeacher", "isFreeTeacher"}, {"rangeType", "rangeType"},
            {"recordType", "recordType"}, {"recordStatus", "recordStatus"}, {"clsId", "clsId"}, {"clsName", "clsName"},
            {"clsRecId", "clsRecId"}, {"startTime", "startTime"}, {"endTime", "endTime"}, {"length", "length"},
            {"devCutTimeStr", "devCutTimeStr"}, {"orgSourceUrl", "orgSourceUrl"}, {"sourceUrl", "sourceUrl"},
            {"coverUrl", "previewUrl"}, {"bacId", "bacId"}, {"videoTitleId", "videoTitleId"}};

    private void installLessonWork(final StandInServer server, final DataStore data) {
        // 提问：lessonId、description
        server.handle(BASE + "askquestion", req -> {
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                JsonObject ml = data.find("microLessons", "id", req.field("lessonId"));
                String text = req.field("description", "").trim();
                if (ml == null || (int) Users.num(ml, "status", 0) != 1) {
                    return fail(CODE_DELETED, "微课已删除");
                }
                if (text.isEmpty()) {
                    return fail(1, "请输入您的问题");
                }
                JsonObject q = new JsonObject();
                q.addProperty("id", Integer.parseInt(data.nextId("microLessonQuestions", 1)));
                q.addProperty("lessonId", DataStore.str(ml, "id"));
                q.addProperty("userId", DataStore.str(me, "id"));
                q.addProperty("description", text);
                q.addProperty("status", 1);
                q.addProperty("time", Users.now());
                data.list("microLessonQuestions").add(q);
                return ok(null);
            }
        });

        // 回复提问：questionId、replyContent，只有微课的老师可以回复
        server.handle(BASE + "questionReplay", req -> {
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                JsonObject q = data.find("microLessonQuestions", "id", req.field("questionId"));
                JsonObject ml = q == null ? null : data.find("microLessons", "id", DataStore.str(q, "lessonId"));
                String text = req.field("replyContent", "").trim();
                if (ml == null || !DataStore.str(me, "id").equals(DataStore.str(ml, "teacherId"))) {
                    return fail(1, "只能回复自己微课的提问");
                }
                if (text.isEmpty()) {
                    return fail(1, "请输入您的答复内容");
                }
                q.addProperty("status", 2);
                q.addProperty("replyUserId", DataStore.str(me, "id"));
                q.addProperty("replyContent", text);
                q.addProperty("replyTime", Users.now());
                return ok(null);
            }
        });

        // 一节微课的答疑：lessonId
        server.handle(BASE + "questionList", req -> {
            synchronized (data.lock()) {
                List<JsonObject> qs = data.filter("microLessonQuestions", "lessonId", req.field("lessonId"));
                return ok(questions(data, qs, req));
            }
        });

        // 我的答疑：status 1 待答复、2 已答复；老师为自己微课上的提问，其他人为自己提的问题
        server.handle(BASE + "interlocution", req -> {
            synchronized (data.lock()) {
                String uid = DataStore.str(Users.current(data, req), "id");
                String status = String.valueOf(req.intField("status", 1));
                List<JsonObject> qs = new ArrayList<>();
                for (JsonObject q : data.filter("microLessonQuestions", "status", status)) {
                    JsonObject ml = data.find("microLessons", "id", DataStore.str(q, "lessonId"));
                    if (uid.equals(DataStore.str(q, "userId")) || uid.equals(DataStore.str(ml, "teacherId"))) {
                        qs.add(q);
                    }
                }
                return ok(questions(data, qs, req));
            }
        });

        // 收藏 / 取消收藏：lessonId、isCollect（1 收藏、0 取消）
        server.handle(BASE + "collectMicroLesson", req -> {
            synchronized (data.lock()) {
                String uid = DataStore.str(Users.current(data, req), "id");
                JsonObject ml = data.find("microLessons", "id", req.field("lessonId"));
                if (ml == null || (int) Users.num(ml, "status", 0) != 1) {
                    return fail(CODE_DELETED, "微课已删除");
                }
                String lessonId = DataStore.str(ml, "id");
                JsonObject mine = collectOf(data, uid, lessonId);
                boolean collect = req.intField("isCollect", 1) == 1;
                if (collect && mine == null) {
                    JsonObject c = new JsonObject();
                    c.addProperty("id", data.nextId("microLessonCollects", 1));
                    c.addProperty("userId", uid);
                    c.addProperty("lessonId", lessonId);
                    c.addProperty("time", Users.now());
                    data.list("microLessonCollects").add(c);
                } else if (!collect && mine != null) {
                    data.list("microLessonCollects").remove(mine);
                }
                ml.addProperty("collectNum", data.filter("microLessonCollects", "lessonId", lessonId).size());
                return ok(null);
            }
        });

        // 观看记录（type 1）和购买记录（type 2）
        server.handle(BASE + "watchHistoryOrMyPurchase", req -> {
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                String uid = DataStore.str(Users.current(data, req), "id");
                boolean buys = req.intField("type", 1) == 2;
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject r : data.filter(buys ? "microLessonBuys" : "microLessonWatches", "userId", uid)) {
                    rows.add(r);
                }
                sortDesc(rows, "time");
                JsonArray list = new JsonArray();
                for (JsonObject r : page(rows, req.intField("pageIndex", 1), req.intField("pageSize", 30))) {
                    JsonObject ml = data.find("microLessons", "id", DataStore.str(r, "lessonId"));
                    JsonObject watch = watchOf(data, uid, DataStore.str(r, "lessonId"));
                    JsonObject o = new JsonObject();
                    o.addProperty("lessonId", (int) Users.num(ml, "id", 0));
                    o.addProperty("lessonName", DataStore.str(ml, "name"));
                    o.addProperty("coverUrl", Users.absUrl(DataStore.str(ml, "previewUrl"), host));
                    o.addProperty("length", DataStore.str(ml, "length"));
                    o.addProperty("price", DataStore.str(ml, "price"));
                    o.addProperty("watchTime", watch == null ? "" : DataStore.str(watch, "watchTime"));
                    o.addProperty("browseTime", DataStore.str(r, "time"));
                    list.add(o);
                }
                JsonObject out = new JsonObject();
                out.add("list", list);
                return ok(out);
            }
        });

        // Ta 的空间：accessUserId 的已发布微课
        server.handle(BASE + "getAccessUserMiscroSpace", req -> {
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                Users.current(data, req);
                JsonObject teacher = data.find("users", "id", req.field("accessUserId"));
                List<JsonObject> lessons = new ArrayList<>();
                for (JsonObject ml : data.filter("microLessons", "teacherId", DataStore.str(teacher, "id"))) {
                    if ((int) Users.num(ml, "status", 0) == 1) {
                        lessons.add(ml);
                    }
                }
                sortDesc(lessons, "publishTime");
                JsonArray list = new JsonArray();
                for (JsonObject ml : page(lessons, req.intField("pageIndex", 1), req.intField("pageSize", 30))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", (int) Users.num(ml, "id", 0));
                    o.addProperty("lessonName", DataStore.str(ml, "name"));
                    o.addProperty("coverUrl", Users.absUrl(DataStore.str(ml, "previewUrl"), host));
                    o.addProperty("createByName", DataStore.str(teacher, "realName"));
                    o.addProperty("createTime", DataStore.str(ml, "publishTime"));
                    o.addProperty("length", DataStore.str(ml, "length"));
                    o.addProperty("isFree", price(ml) > 0 ? 0 : 1);
                    o.addProperty("price", DataStore.str(ml, "price"));
                    list.add(o);
                }
                JsonObject out = new JsonObject();
                out.add("list", list);
                return ok(out);
            }
        });

        // 本人的已发布微课（getPublishList）和草稿（getDraftList）
        Handler roomList = req -> {
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                String uid = DataStore.str(Users.current(data, req), "id");
                int status = req.getAction().endsWith("getPublishList") ? 1 : 0;
                List<JsonObject> lessons = new ArrayList<>();
                for (JsonObject ml : data.filter("microLessons", "teacherId", uid)) {
                    if (((int) Users.num(ml, "status", 0) == 1) == (status == 1)) {
                        lessons.add(ml);
                    }
                }
                sortDesc(lessons, status == 1 ? "publishTime" : "createTime");
                JsonArray list = new JsonArray();
                for (JsonObject ml : page(lessons, req.intField("pageIndex", 1), req.intField("pageSize", 30))) {
                    int id = (int) Users.num(ml, "id", 0);
                    int buys = data.filter("microLessonBuys", "lessonId", String.valueOf(id)).size();
                    JsonObject o = new JsonObject();
                    o.addProperty("lessonId", id);
                    o.addProperty("draftId", String.valueOf(id));
                    o.addProperty("lessonName", DataStore.str(ml, "name"));
                    o.addProperty("url", Users.absUrl(DataStore.str(ml, "previewUrl"), host));
                    o.addProperty("length", DataStore.str(ml, "length"));
                    o.addProperty("createTime", status == 1 ? DataStore.str(ml, "publishTime") : DataStore.str(ml, "createTime"));
                    o.addProperty("viewNum", (int) Users.num(ml, "viewNum", 0));
                    o.addProperty("buyNum", buys);
                    o.addProperty("amount", buys * price(ml));
                    o.addProperty("bacId", DataStore.str(ml, "bacId"));
                    o.addProperty("bacStatus", bacStatus(data, ml));
                    o.addProperty("recordStatus", (int) Users.num(ml, "recordStatus", 2));
                    o.addProperty("recordType", (int) Users.num(ml, "recordType", 3));
                    list.add(o);
                }
                JsonObject out = new JsonObject();
                out.add("list", list);
                return ok(out);
            }
        };
        server.handle(BASE + "getPublishList", roomList);
        server.handle(BASE + "getDraftList", roomList);

        // 录制所用的班级摄像头：本人任教的班级（列表为 LiveVo）
        server.handle(BASE + "getPermissionClassList", req -> {
            String ip = FileModule.hostOf(req, server).substring("http://".length());
            synchronized (data.lock()) {
                JsonArray out = new JsonArray();
                for (String clsId : Users.classIdsOf(data, Users.current(data, req))) {
                    for (JsonObject cam : data.filter("classCameras", "clsId", clsId)) {
                        String stream = DataStore.str(cam, "stream");
                        JsonObject o = new JsonObject();
                        o.addProperty("rtmp", stream == null ? "" : "rtmp://" + ip + "/" + stream);
                        o.addProperty("rtmpId", DataStore.str(cam, "id"));
                        o.addProperty("channelName", DataStore.str(cam, "channelName"));
                        o.addProperty("className", Users.className(data, clsId));
                        o.addProperty("classId", clsId);
                        out.add(o);
                    }
                }
                return ok(out);
            }
        });

        server.handle(BASE + "getServerTime", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("serverTime", Users.now());
            return ok(o);
        });

        // 本校的分成：data 为显示的说明
        server.handle(BASE + "getProportionBySchId", req -> {
            synchronized (data.lock()) {
                JsonObject p = data.object("microLessonProportion");
                return ok(p == null || !schIdOf(data, req).equals(DataStore.str(p, "schId")) ? "" : "当前分成：老师" + fmt(Users.num(p, "teacher", 0)) + "%");
            }
        });

        server.handle(BASE + "miscroLessonOpeningIdList", req -> {
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                JsonArray out = new JsonArray();
                for (JsonObject o : data.all("microLessonOpenings")) {
                    JsonObject v = o.deepCopy();
                    v.addProperty("openingCoverUrl", Users.absUrl(DataStore.str(o, "openingCoverUrl"), host));
                    out.add(v);
                }
                return ok(out);
            }
        });

        // 封面模板：type、pageIndex、pageSize
        server.handle(BASE + "coverList", req -> {
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                JsonArray out = new JsonArray();
                List<JsonObject> covers = data.filter("microLessonCovers", "type", req.field("type", "1"));
                for (JsonObject c : page(covers, req.intField("pageIndex", 1), req.intField("pageSize", 30))) {
                    JsonObject v = new JsonObject();
                    v.addProperty("coverUrl", Users.absUrl(DataStore.str(c, "coverUrl"), host));
                    out.add(v);
                }
                return ok(out);
            }
        });

        // 知识点：名称含 point 的
        server.handle("microLesson!point", req -> {
            synchronized (data.lock()) {
                String point = req.field("point", "");
                JsonArray out = new JsonArray();
                for (JsonElement e : data.list("microLessonPoints")) {
                    if (!point.isEmpty() && e.getAsString().contains(point)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("point", e.getAsString());
                        out.add(o);
                    }
                }
                return ok(out);
            }
        });

        // 上传的视频的审核状态：bacId 为上传库的文件 id；data "0" 待审核（未传完）、"1" 通过
        server.handle(BASE + "getBacStatus", req -> {
            synchronized (data.lock()) {
                JsonObject m = data.find("media", "id", req.field("bacId"));
                if (m == null) {
                    return fail(1, "视频不存在");
                }
                return ok("uploaded".equals(DataStore.str(m, "status")) ? "1" : "0");
            }
        });

        // 录制信息上传（网络录播、录播裁剪）：建一份生成中（recordStatus 3）的草稿，回答 draftId、lessonId
        server.handle(BASE + "uploadVideo", req -> {
            synchronized (data.lock()) {
                JsonObject ml = ownLesson(data, req, Users.current(data, req));
                form(ml, req);
                ml.addProperty("recordStatus", 3);
                return ok(ids(ml));
            }
        });

        // 录制的视频是否已生成：替身在被问时按录制时段剪出视频
        server.handle(BASE + "getMiscroRecordStatus", req -> {
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                JsonObject ml = ownLesson(data, req, Users.current(data, req));
                if ((int) Users.num(ml, "recordStatus", 2) == 3) {
                    String key = "microlesson/" + DataStore.str(ml, "id") + ".mp4";
                    ml.addProperty("recordStatus", 2);
                    ml.addProperty("sourceUrl", "/files/" + key);
                    data.list("files").add(video(key, DataStore.str(ml, "length")));
                }
                JsonObject o = new JsonObject();
                o.addProperty("recordStatus", (int) Users.num(ml, "recordStatus", 2));
                o.addProperty("sourceUrl", Users.absUrl(DataStore.str(ml, "sourceUrl"), host));
                return ok(o);
            }
        });

        // 存草稿：新建或更新本人的草稿（draftId / lessonId）
        server.handle(BASE + "saveDraft", req -> {
            synchronized (data.lock()) {
                JsonObject ml = ownLesson(data, req, Users.current(data, req));
                if ((int) Users.num(ml, "status", 0) == 1) {
                    return fail(1, "微课已发布");
                }
                form(ml, req);
                return ok(ids(ml));
            }
        });

        // 发布：草稿（draftId / lessonId）或新的微课，标题必填
        server.handle(BASE + "publishMiscro", req -> {
            synchronized (data.lock()) {
                String name = req.field("lessonName", "").trim();
                if (name.isEmpty()) {
                    return fail(1, "请填写课程标题");
                }
                JsonObject ml = ownLesson(data, req, Users.current(data, req));
                form(ml, req);
                if (price(ml) > 0 && (int) Users.num(ml, "isFree", 0) == 1) {
                    ml.addProperty("price", "0");
                }
                ml.addProperty("status", 1);
                ml.addProperty("publishTime", Users.now());
                return ok(ids(ml));
            }
        });

        // 草稿详情（draftId）和编辑已发布的微课（lessonId）
        Handler detail = req -> {
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                JsonObject ml = ownLesson(data, req, Users.current(data, req));
                JsonObject opening = data.find("microLessonOpenings", "openingId", DataStore.str(ml, "videoTitleId"));
                JsonObject o = new JsonObject();
                o.addProperty("lessonName", DataStore.str(ml, "name"));
                o.addProperty("price", DataStore.str(ml, "price"));
                o.addProperty("instroduction", DataStore.str(ml, "introduction"));
                o.addProperty("point", DataStore.str(ml, "point"));
                o.addProperty("rangeType", (int) Users.num(ml, "rangeType", 2));
                o.addProperty("freeCrowd", (int) Users.num(ml, "freeCrowd", 3));
                o.addProperty("subjectId", DataStore.str(ml, "subId"));
                o.addProperty("subjectName", DataStore.str(ml, "subName"));
                o.addProperty("gradeId", DataStore.str(ml, "gradeId"));
                o.addProperty("gradeName", DataStore.str(ml, "gradeName") != null ? DataStore.str(ml, "gradeName")
                        : gradeName(data, DataStore.str(ml, "gradeId")));
                for (String key : new String[]{"clsId", "clsRecId", "startTime", "endTime", "orgSourceUrl", "devCutTimeStr"}) {
                    o.addProperty(key, DataStore.str(ml, key));
                }
                o.addProperty("sourceUrl", Users.absUrl(DataStore.str(ml, "sourceUrl"), host));
                o.addProperty("coverUrl", Users.absUrl(DataStore.str(ml, "previewUrl"), host));
                o.addProperty("openingTitle", DataStore.str(opening, "openingTitle"));
                o.addProperty("isTeacherFree", (int) Users.num(ml, "isFreeTeacher", 0));
                JsonObject out = new JsonObject();
                out.add(req.getAction().endsWith("getDraftDetail") ? "draftDetailVo" : "jumpEditMiscroVo", o);
                return ok(out);
            }
        };
        server.handle(BASE + "getDraftDetail", detail);
        server.handle(BASE + "jumpEditMicroLesson", detail);

        // 下架（回到草稿）和删除本人的微课：lessonId
        server.handle(BASE + "unPublish", req -> {
            req.required("lessonId");
            synchronized (data.lock()) {
                ownLesson(data, req, Users.current(data, req)).addProperty("status", 0);
                return ok(null);
            }
        });
        server.handle(BASE + "deleteMiscro", req -> {
            req.required("lessonId");
            synchronized (data.lock()) {
                data.list("microLessons").remove(ownLesson(data, req, Users.current(data, req)));
                return ok(null);
            }
        });
    }

    /** 答疑列表（MicroLessonResponseVo），新的在前 */
    private static JsonObject questions(DataStore data, List<JsonObject> qs, Request req) {
        List<JsonObject> rows = new ArrayList<>(qs);
        sortDesc(rows, "time");
        JsonArray list = new JsonArray();
        for (JsonObject q : page(rows, req.intField("pageIndex", 1), req.intField("pageSize", 30))) {
            JsonObject o = new JsonObject();
            o.addProperty("lessonId", (int) Users.num(q, "lessonId", 0));
            o.addProperty("mqId", (int) Users.num(q, "id", 0));
            o.addProperty("description", DataStore.str(q, "description"));
            o.addProperty("status", (int) Users.num(q, "status", 1));
            o.addProperty("replyName", DataStore.str(data.find("users", "id", DataStore.str(q, "replyUserId")), "realName"));
            o.addProperty("replyContent", DataStore.str(q, "replyContent"));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    private static JsonObject collectOf(DataStore data, String uid, String lessonId) {
        for (JsonObject c : data.filter("microLessonCollects", "lessonId", lessonId)) {
            if (uid.equals(DataStore.str(c, "userId"))) {
                return c;
            }
        }
        return null;
    }

    /**
     * 本人的微课：请求的 lessonId（没有时 draftId）；都没有时为本人的新草稿。
     * 不存在或不是本人的以 code 1 回答失败。
     */
    private static JsonObject ownLesson(DataStore data, Request req, JsonObject me) {
        String id = req.field("lessonId", req.field("draftId", ""));
        String uid = DataStore.str(me, "id");
        if (!id.isEmpty()) {
            JsonObject ml = data.find("microLessons", "id", id);
            if (ml == null || !uid.equals(DataStore.str(ml, "teacherId"))) {
                throw new HandlerException(1, "微课不存在");
            }
            return ml;
        }
        if (!Users.isTeacher(me)) {
            throw new HandlerException(1, "只有老师可以制作微课");
        }
        JsonObject ml = new JsonObject();
        ml.addProperty("id", Integer.parseInt(data.nextId("microLessons", 1)));
        ml.addProperty("teacherId", uid);
        ml.addProperty("schId", DataStore.str(me, "schId"));
        ml.addProperty("status", 0);
        ml.addProperty("viewNum", 0);
        ml.addProperty("price", "0");
        ml.addProperty("createTime", Users.now());
        data.list("microLessons").add(ml);
        return ml;
    }

    /** 把请求里有的表单字段存进微课 */
    private static void form(JsonObject ml, Request req) {
        for (String[] k : FORM_KEYS) {
            String v = req.field(k[0]);
            if (v != null) {
                ml.addProperty(k[1], v);
            }
        }
    }

    /**
     * 剪出的视频，同数据文件 files 里的视频：mp4 头（ftyp、moov/mvhd，时间单位毫秒），
     * 时长为录制或剪辑的总长 length（"mm:ss" 或 "hh:mm:ss"）
     */
    private static JsonObject video(String key, String length) {
        long ms = 0;
        for (String part : length.split(":")) {
            ms = ms * 60 + Long.parseLong(part.trim());
        }
        ByteBuffer b = ByteBuffer.allocate(140);
        b.putInt(24).put(ascii("ftypisom")).putInt(0x200).put(ascii("isommp41"));
        b.putInt(116).put(ascii("moov")).putInt(108).put(ascii("mvhd"));
        b.putInt(0).putInt(0).putInt(0).putInt(1000).putInt((int) (ms * 1000));
        b.putInt(0x10000).putShort((short) 0x100);
        b.position(b.position() + 10);
        for (int m : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) {
            b.putInt(m);
        }
        b.position(b.position() + 24);
        b.putInt(2);
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("type", "video/mp4");
        o.addProperty("base64", Base64.getEncoder().encodeToString(b.array()));
        return o;
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static JsonObject ids(JsonObject ml) {
        JsonObject o = new JsonObject();
        o.addProperty("draftId", (int) Users.num(ml, "id", 0));
        o.addProperty("lessonId", (int) Users.num(ml, "id", 0));
        return o;
    }

    /** 上传库视频的状态：1 已传完（或不是上传的视频），0 未传完 */
    private static int bacStatus(DataStore data, JsonObject ml) {
        String bacId = DataStore.str(ml, "bacId");
        if (bacId == null || bacId.isEmpty()) {
            return 1;
        }
        return "uploaded".equals(DataStore.str(data.find("media", "id", bacId), "status")) ? 1 : 0;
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
