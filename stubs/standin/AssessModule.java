// Stand-in server: teacher assessment (评课): the lists of each role, the assessment form, submitting a comment and the results.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 评课（全部为列表格式 {"RET":[..],"SUCCESS":[..]}）。数据文件：
 * <ul>
 * <li>assessTemplates：评价表（id、schId、name、objectiveAspects[{aspectId,aspectName,aspectDetails[{aspectDetailId,
 * aspectDetailName}]}]、subjectiveAspects[{subjectiveAspectId,subjectiveAspectName}]）。</li>
 * <li>assessments：评课（id、schId、teacherId 被评老师、clsId、subName、creatorId、assessTeacherIds 评课组员、assessGroup、
 * startTime、endTime、deadline、assessTempId）。</li>
 * <li>assessResults：每位组员提交的点评（assessId、assessorId、teacherId、clsId、schId、score 百分制、time、
 * objectiveAspects 各细项星数、subjectiveAspects 评语）；首页评课前三也按它统计。</li>
 * </ul>
 * 动作：
 * <ul>
 * <li>assess!goAssess.action 去评课（我是组员的评课），状态 1 直播中、2 待点评、3 未开始、4 已点评、5 已截止；
 * assess!getAdminAssessTasks.action 管理员看全校（可按 teacherId），状态 1 直播中、2 已结束、3 未开始；
 * assess!forAssess.action 评我的，状态 0 未被评、1 已被评；assess!myAssess.action 我创建的。
 * 每项 {lessionId,className,teacherName,graName,subName,lessonTimeDes,endTimeDes,status}，回答 [{"assessList":[..]}]。</li>
 * <li>assess!toAssess.action / assess!updateMyAssess.action（lessonId）：点评页，评价表各项（修改时带上我已提交的星数和评语）。</li>
 * <li>assess!submitAssess.action / assess!updateSubmitAssess.action（JSON：lessonId、objectiveAspects、subjectiveAspects）：
 * 保存我的点评（已截止、未开始、非组员、有未打分项时失败），回答 [{"status":"success","id":..}]。</li>
 * <li>assess!assessdDetail.action（assessId）：结果，平均得分、各项目得分率、评课组员是否已点评；
 * assess!quesAssessd.action：各主观题的评语；assess!nodeassessd.action：节点点评（本服务器不存节点点评，为空表）。</li>
 * </ul>
 */
public class AssessModule implements Module {

    private static final int MAX_STAR = 5;

    @Override
    public void install(final StandInServer server) {
        final DataStore data = server.getData();

        server.handle("assess!goAssess.action", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                String uid = DataStore.str(me, "id");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject a : data.filter("assessments", "schId", DataStore.str(me, "schId"))) {
                    if (DataStore.strings(a, "assessTeacherIds").contains(uid)) {
                        rows.add(item(data, a, assessorStatus(data, a, uid)));
                    }
                }
                return page(req, rows);
            }
        }));

        server.handle("assess!getAdminAssessTasks.action", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                String tchId = req.field("teacherId");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject a : data.filter("assessments", "schId", DataStore.str(me, "schId"))) {
                    if (tchId == null || tchId.equals(DataStore.str(a, "teacherId"))) {
                        rows.add(item(data, a, adminStatus(a)));
                    }
                }
                return page(req, rows);
            }
        }));

        server.handle("assess!forAssess.action", Ret.of(req -> {
            synchronized (data.lock()) {
                String uid = DataStore.str(Users.current(data, req), "id");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject a : data.filter("assessments", "teacherId", uid)) {
                    rows.add(item(data, a, results(data, a).isEmpty() ? "0" : "1"));
                }
                return page(req, rows);
            }
        }));

        server.handle("assess!myAssess.action", Ret.of(req -> {
            synchronized (data.lock()) {
                String uid = DataStore.str(Users.current(data, req), "id");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject a : data.filter("assessments", "creatorId", uid)) {
                    rows.add(item(data, a, adminStatus(a)));
                }
                return page(req, rows);
            }
        }));

        Handler toAssess = Ret.of(req -> {
            synchronized (data.lock()) {
                String uid = DataStore.str(Users.current(data, req), "id");
                JsonObject a = assessment(data, req.required("lessonId"));
                JsonObject mine = myResult(data, a, uid);
                JsonObject tpl = data.find("assessTemplates", "id", DataStore.str(a, "assessTempId"));
                JsonObject o = header(data, a, "className");
                o.addProperty("lessonStartTime", DataStore.str(a, "startTime"));
                o.addProperty("serviceTime", Users.now());
                o.add("liveUrl", new JsonArray());
                o.add("assessNodes", new JsonArray());
                JsonArray objective = new JsonArray();
                JsonArray subjective = new JsonArray();
                if (tpl != null) {
                    for (JsonObject asp : objects(tpl, "objectiveAspects")) {
                        JsonObject g = new JsonObject();
                        g.addProperty("aspectId", (int) Users.num(asp, "aspectId", 0));
                        g.addProperty("aspectName", DataStore.str(asp, "aspectName"));
                        JsonArray details = new JsonArray();
                        for (JsonObject d : objects(asp, "aspectDetails")) {
                            JsonObject c = new JsonObject();
                            int detailId = (int) Users.num(d, "aspectDetailId", 0);
                            c.addProperty("aspectDetailId", detailId);
                            c.addProperty("aspectDetailName", DataStore.str(d, "aspectDetailName"));
                            c.addProperty("aspectDetailScore", mine == null ? 0 : stars(mine, detailId));
                            details.add(c);
                        }
                        g.add("aspectDetails", details);
                        objective.add(g);
                    }
                    for (JsonObject q : objects(tpl, "subjectiveAspects")) {
                        JsonObject s = new JsonObject();
                        int qid = (int) Users.num(q, "subjectiveAspectId", 0);
                        s.addProperty("subjectiveAspectId", qid);
                        s.addProperty("subjectiveAspectName", DataStore.str(q, "subjectiveAspectName"));
                        s.addProperty("subjectiveAspectContent", mine == null ? null : comment(mine, qid));
                        subjective.add(s);
                    }
                }
                o.add("objectiveAspects", objective);
                o.add("subjectiveAspects", subjective);
                return Ret.one(o);
            }
        });
        server.handle("assess!toAssess.action", toAssess);
        server.handle("assess!updateMyAssess.action", toAssess);

        Handler submit = Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                String uid = DataStore.str(me, "id");
                JsonObject a = assessment(data, req.required("lessonId"));
                if (!DataStore.strings(a, "assessTeacherIds").contains(uid)) {
                    throw new HandlerException(1, "不是这次评课的组员");
                }
                String now = Users.now();
                if (now.compareTo(DataStore.str(a, "startTime")) < 0) {
                    throw new HandlerException(2, "评课暂未开始");
                }
                if (now.compareTo(DataStore.str(a, "deadline")) > 0) {
                    throw new HandlerException(2, "评课已截止");
                }
                JsonElement objective = req.jsonField("objectiveAspects");
                JsonElement subjective = req.jsonField("subjectiveAspects");
                int sum = 0;
                int count = 0;
                if (objective != null && objective.isJsonArray()) {
                    for (JsonElement g : objective.getAsJsonArray()) {
                        for (JsonObject d : objects(g.getAsJsonObject(), "aspectDetails")) {
                            int star = (int) Users.num(d, "aspectDetailScore", 0);
                            if (star < 1 || star > MAX_STAR) {
                                throw new HandlerException(1, "有未打分的项目");
                            }
                            sum += star;
                            count++;
                        }
                    }
                }
                if (count == 0) {
                    throw new HandlerException(1, "缺少参数 objectiveAspects");
                }
                JsonObject r = myResult(data, a, uid);
                if (r == null) {
                    r = new JsonObject();
                    r.addProperty("id", data.nextId("assessResults", 1));
                    r.addProperty("schId", DataStore.str(a, "schId"));
                    r.addProperty("teacherId", DataStore.str(a, "teacherId"));
                    r.addProperty("clsId", DataStore.str(a, "clsId"));
                    r.addProperty("assessorId", uid);
                    r.addProperty("assessId", DataStore.str(a, "id"));
                    data.list("assessResults").add(r);
                }
                r.addProperty("score", Math.round(sum * 100.0f / (count * MAX_STAR)));
                r.addProperty("time", now);
                r.add("objectiveAspects", objective);
                r.add("subjectiveAspects", subjective == null ? new JsonArray() : subjective);
                JsonObject o = new JsonObject();
                o.addProperty("status", "success");
                o.addProperty("id", (int) Users.num(r, "id", 0));
                o.addProperty("time", now);
                return Ret.one(o);
            }
        });
        server.handle("assess!submitAssess.action", submit);
        server.handle("assess!updateSubmitAssess.action", submit);

        server.handle("assess!assessdDetail.action", Ret.of(req -> {
            synchronized (data.lock()) {
                Users.current(data, req);
                JsonObject a = assessment(data, req.required("assessId"));
                List<JsonObject> results = results(data, a);
                JsonObject o = header(data, a, "clazzName");
                o.addProperty("assessId", (int) Users.num(a, "id", 0));
                o.addProperty("assessTime", lessonTimeDes(a));
                o.addProperty("deadLine", DataStore.str(a, "deadline"));
                o.addProperty("assessGroup", DataStore.str(a, "assessGroup"));
                o.add("liveUrl", new JsonArray());
                double total = 0;
                for (JsonObject r : results) {
                    total += Users.num(r, "score", 0);
                }
                o.addProperty("score", results.isEmpty() ? "0" : String.valueOf(Math.round(total / results.size())));
                // 各项目得分率：所有点评中该项目星数之和 / 满星数 * 100
                JsonArray aspectScore = new JsonArray();
                JsonObject tpl = data.find("assessTemplates", "id", DataStore.str(a, "assessTempId"));
                for (JsonObject asp : tpl == null ? new ArrayList<JsonObject>() : objects(tpl, "objectiveAspects")) {
                    int got = 0;
                    int full = 0;
                    for (JsonObject r : results) {
                        for (JsonObject d : objects(asp, "aspectDetails")) {
                            got += stars(r, (int) Users.num(d, "aspectDetailId", 0));
                            full += MAX_STAR;
                        }
                    }
                    JsonObject s = new JsonObject();
                    s.addProperty("aspectName", DataStore.str(asp, "aspectName"));
                    s.addProperty("percent", full == 0 ? 0 : Math.round(got * 100.0f / full));
                    aspectScore.add(s);
                }
                o.add("aspectScore", aspectScore);
                JsonArray group = new JsonArray();
                for (String tid : DataStore.strings(a, "assessTeacherIds")) {
                    JsonObject t = new JsonObject();
                    t.addProperty("taskId", (int) Users.num(a, "id", 0));
                    t.addProperty("teacherId", Integer.parseInt(tid));
                    t.addProperty("teacherName", userName(data, tid));
                    t.addProperty("status", myResult(data, a, tid) == null ? 0 : 1);
                    group.add(t);
                }
                o.add("assessTeacher", group);
                return Ret.one(o);
            }
        }));

        server.handle("assess!quesAssessd.action", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject a = assessment(data, req.required("assessId"));
                JsonObject tpl = data.find("assessTemplates", "id", DataStore.str(a, "assessTempId"));
                JsonArray questions = new JsonArray();
                for (JsonObject q : tpl == null ? new ArrayList<JsonObject>() : objects(tpl, "subjectiveAspects")) {
                    int qid = (int) Users.num(q, "subjectiveAspectId", 0);
                    JsonArray comments = new JsonArray();
                    for (JsonObject r : results(data, a)) {
                        String c = comment(r, qid);
                        if (c != null && !c.isEmpty()) {
                            JsonObject tc = new JsonObject();
                            tc.addProperty("teacherName", userName(data, DataStore.str(r, "assessorId")));
                            tc.addProperty("comment", c);
                            comments.add(tc);
                        }
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("question", DataStore.str(q, "subjectiveAspectName"));
                    o.add("teacherComment", comments);
                    questions.add(o);
                }
                JsonObject resp = new JsonObject();
                resp.add("question", questions);
                return Ret.one(resp);
            }
        }));

        server.handle("assess!nodeassessd.action", Ret.of(req -> {
            synchronized (data.lock()) {
                assessment(data, req.required("assessId"));
                JsonObject resp = new JsonObject();
                resp.add("nodeassess", new JsonArray());
                return Ret.one(resp);
            }
        }));
    }

    private static JsonObject assessment(DataStore data, String id) {
        JsonObject a = data.find("assessments", "id", id);
        if (a == null) {
            throw new HandlerException(1, "没有这次评课: " + id);
        }
        return a;
    }

    /** 这次评课的所有点评 */
    private static List<JsonObject> results(DataStore data, JsonObject a) {
        return data.filter("assessResults", "assessId", DataStore.str(a, "id"));
    }

    private static JsonObject myResult(DataStore data, JsonObject a, String assessorId) {
        for (JsonObject r : results(data, a)) {
            if (assessorId.equals(DataStore.str(r, "assessorId"))) {
                return r;
            }
        }
        return null;
    }

    /** 组员看到的状态：已点评 4；未开始 3；上课中 1；已截止 5；否则待点评 2 */
    private static String assessorStatus(DataStore data, JsonObject a, String uid) {
        if (myResult(data, a, uid) != null) {
            return "4";
        }
        String now = Users.now();
        if (now.compareTo(DataStore.str(a, "startTime")) < 0) {
            return "3";
        }
        if (now.compareTo(DataStore.str(a, "endTime")) <= 0) {
            return "1";
        }
        return now.compareTo(DataStore.str(a, "deadline")) > 0 ? "5" : "2";
    }

    /** 管理员、创建者看到的状态：未开始 3；上课中 1；已结束 2 */
    private static String adminStatus(JsonObject a) {
        String now = Users.now();
        if (now.compareTo(DataStore.str(a, "startTime")) < 0) {
            return "3";
        }
        return now.compareTo(DataStore.str(a, "endTime")) <= 0 ? "1" : "2";
    }

    /** 列表的一项（AssessListVo 的键名） */
    private static JsonObject item(DataStore data, JsonObject a, String status) {
        JsonObject o = header(data, a, "className");
        o.remove("coverUrl");
        o.remove("isLive");
        o.remove("localFileUrls");
        o.addProperty("lessonTimeDes", lessonTimeDes(a));
        o.addProperty("endTimeDes", DataStore.str(a, "deadline"));
        o.addProperty("status", status);
        return o;
    }

    /** 评课的班级、老师、年级、学科和录像 */
    private static JsonObject header(DataStore data, JsonObject a, String classKey) {
        String clsId = DataStore.str(a, "clsId");
        JsonObject cls = data.find("classes", "id", clsId);
        JsonObject o = new JsonObject();
        o.addProperty("lessionId", (int) Users.num(a, "id", 0));
        o.addProperty(classKey, Users.className(data, clsId));
        o.addProperty("teacherName", userName(data, DataStore.str(a, "teacherId")));
        o.addProperty("graName", DataStore.str(data.find("grades", "id", DataStore.str(cls, "gradeId")), "name"));
        o.addProperty("subName", DataStore.str(a, "subName"));
        o.addProperty("coverUrl", "");
        o.addProperty("isLive", adminStatus(a).equals("1") ? "true" : "false");
        JsonObject files = new JsonObject();
        files.addProperty("localFileUrlTea", DataStore.str(a, "videoUrl"));
        o.add("localFileUrls", files);
        return o;
    }

    /** 如 2024-03-20 09:00-09:40 */
    private static String lessonTimeDes(JsonObject a) {
        String start = DataStore.str(a, "startTime");
        String end = DataStore.str(a, "endTime");
        return start.substring(0, 16) + "-" + end.substring(11, 16);
    }

    private static String userName(DataStore data, String id) {
        return DataStore.str(data.find("users", "id", id), "realName");
    }

    /** 点评中某细项的星数，没有时为 0 */
    private static int stars(JsonObject result, int aspectDetailId) {
        JsonElement groups = result.get("objectiveAspects");
        if (groups == null || !groups.isJsonArray()) {
            return 0;
        }
        for (JsonElement g : groups.getAsJsonArray()) {
            for (JsonObject d : objects(g.getAsJsonObject(), "aspectDetails")) {
                if ((int) Users.num(d, "aspectDetailId", -1) == aspectDetailId) {
                    return (int) Users.num(d, "aspectDetailScore", 0);
                }
            }
        }
        return 0;
    }

    /** 点评中某主观题的评语，没有时为 null */
    private static String comment(JsonObject result, int subjectiveAspectId) {
        for (JsonObject s : objects(result, "subjectiveAspects")) {
            if ((int) Users.num(s, "subjectiveAspectId", -1) == subjectiveAspectId) {
                return DataStore.str(s, "content");
            }
        }
        return null;
    }

    private static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonObject()) {
                    out.add(x.getAsJsonObject());
                }
            }
        }
        return out;
    }

    /** 第 pageIndex 页（从 1 起），回答 [{"assessList":[..]}] */
    private static JsonObject page(Request req, List<JsonObject> rows) {
        int pageIndex = Math.max(1, req.intField("pageIndex", 1));
        int pageSize = Math.max(1, req.intField("pageSize", 30));
        JsonArray list = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(rows.size(), pageIndex * pageSize); i++) {
            list.add(rows.get(i));
        }
        JsonObject resp = new JsonObject();
        resp.add("assessList", list);
        return Ret.one(resp);
    }
}
