// Stand-in server: teacher assessment (评课): the lists of each role, the assessment form, submitting a comment and the results; creating, editing and deleting an assessment, node comments, ranking, teacher search.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 评课（全部为列表格式 {"RET":[..],"SUCCESS":[..]}）。数据文件：
 * <ul>
 * <li>assessTemplates：评价表（id、schId、name、objectiveAspects[{aspectId,aspectName,aspectDetails[{aspectDetailId,
 * aspectDetailName}]}]、subjectiveAspects[{subjectiveAspectId,subjectiveAspectName}]）。</li>
 * <li>assessments：评课（id、schId、teacherId 被评老师、clsId、subName、creatorId、assessTeacherIds 评课组员、assessGroup、
 * startTime、endTime、deadline、assessTempId、description 听课时间描述）。</li>
 * <li>assessResults：每位组员提交的点评（assessId、assessorId、teacherId、clsId、schId、score 百分制、time、
 * objectiveAspects 各细项星数、subjectiveAspects 评语）；首页评课前三也按它统计。</li>
 * <li>assessNodes：节点点评（id、assessId、teacherId、content、assessTime）。创建的评课另存 aspectIds（所选评语）。</li>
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
 * assess!quesAssessd.action：各主观题的评语；assess!nodeassessd.action：节点点评。</li>
 * <li>创建向导 getLessonTeachers、getLessonClasses、timeTable、getSchAssessTable、getAssessTempInfoBytempId、createAssess；
 * 修改 getAssessInfo、updateAssessGet*、updateGetAssessTemplate、getAssessTempInfo、updeteAssess，删除 deleteAssess（只限创建者）；
 * nonDetail、nodeassess、createAssessShareV15、rankAssess（信封格式）、school!getTeacherSub 见 installTasks。</li>
 * </ul>
 */
public class AssessModule implements Module {

    private static final int MAX_STAR = 5;
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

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
                JsonArray nodes = new JsonArray();
                for (JsonObject n : data.filter("assessNodes", "assessId", DataStore.str(a, "id"))) {
                    if (uid.equals(DataStore.str(n, "teacherId"))) {
                        nodes.add(node(data, n));
                    }
                }
                o.add("assessNodes", nodes);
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
                JsonArray nodes = new JsonArray();
                for (JsonObject n : data.filter("assessNodes", "assessId", req.required("assessId"))) {
                    nodes.add(node(data, n));
                }
                JsonObject resp = new JsonObject();
                resp.add("nodeassess", pageOf(req, nodes));
                return Ret.one(resp);
            }
        }));

        installTasks(server, data);
    }

    /** 创建、修改、删除评课，未被评详情，节点点评，分享，排行榜，搜索老师 */
    private void installTasks(final StandInServer server, final DataStore data) {
        // 授课老师 / 评课老师：学科组 > 年级 > 老师；修改时标出授课老师（1）和评课组员（2）
        Handler teachers = Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                JsonObject a = req.field("assessId") == null ? null : assessment(data, req.field("assessId"));
                Map<String, Map<String, JsonArray>> groups = new LinkedHashMap<>();
                for (JsonObject t : data.filter("users", "schId", DataStore.str(me, "schId"))) {
                    if (Users.roleOf(t) != Users.ROLE_TEACHER || DataStore.str(t, "subName") == null) {
                        continue;
                    }
                    String tid = DataStore.str(t, "id");
                    Map<String, JsonArray> grades = groups.computeIfAbsent(DataStore.str(t, "subName"), k -> new LinkedHashMap<>());
                    for (String gradeId : gradeIds(data, t)) {
                        JsonObject c = new JsonObject();
                        c.addProperty("id", tid);
                        c.addProperty("name", DataStore.str(t, "realName"));
                        c.addProperty("subjectId", DataStore.str(data.find("microLessonSubjects", "name", DataStore.str(t, "subName")), "id"));
                        c.addProperty("subName", DataStore.str(t, "subName"));
                        c.addProperty("graName", DataStore.str(data.find("grades", "id", gradeId), "name"));
                        c.addProperty("isSelect", a == null ? 0 : tid.equals(DataStore.str(a, "teacherId")) ? 1
                                : DataStore.strings(a, "assessTeacherIds").contains(tid) ? 2 : 0);
                        grades.computeIfAbsent(gradeId, k -> new JsonArray()).add(c);
                    }
                }
                JsonArray list = new JsonArray();
                for (Map.Entry<String, Map<String, JsonArray>> g : groups.entrySet()) {
                    JsonArray gradeList = new JsonArray();
                    for (Map.Entry<String, JsonArray> e : g.getValue().entrySet()) {
                        JsonObject grade = new JsonObject();
                        grade.addProperty("id", e.getKey());
                        grade.addProperty("name", DataStore.str(data.find("grades", "id", e.getKey()), "name"));
                        grade.add("teacherList", e.getValue());
                        gradeList.add(grade);
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("name", g.getKey());
                    o.addProperty("subName", g.getKey());
                    o.add("subjectGradeList", gradeList);
                    list.add(o);
                }
                JsonObject resp = new JsonObject();
                resp.add("list", list);
                return Ret.one(resp);
            }
        });
        server.handle("assess!getLessonTeachers.action", teachers);
        server.handle("assess!updateAssessGetLessionTeacher.action", teachers);

        // 授课班级：年级 > 班级；修改时标出评课的班级
        Handler classes = Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                JsonObject a = req.field("assessId") == null ? null : assessment(data, req.field("assessId"));
                JsonArray list = new JsonArray();
                for (JsonObject g : data.filter("grades", "schId", DataStore.str(me, "schId"))) {
                    JsonArray classList = new JsonArray();
                    for (JsonObject c : data.filter("classes", "gradeId", DataStore.str(g, "id"))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", DataStore.str(c, "id"));
                        o.addProperty("name", DataStore.str(c, "name"));
                        o.addProperty("isSelect", a != null && DataStore.str(c, "id").equals(DataStore.str(a, "clsId")) ? 1 : 0);
                        classList.add(o);
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("id", DataStore.str(g, "id"));
                    o.addProperty("name", DataStore.str(g, "name"));
                    o.add("classList", classList);
                    list.add(o);
                }
                JsonObject resp = new JsonObject();
                resp.add("list", list);
                return Ret.one(resp);
            }
        });
        server.handle("assess!getLessonClasses.action", classes);
        server.handle("assess!updateAssessGetGradeClass.action", classes);

        // 可选的听课日期：从今天起 14 天
        Handler timeTable = Ret.of(req -> {
            Calendar cal = Calendar.getInstance();
            JsonArray list = new JsonArray();
            for (int i = 0; i < 14; i++, cal.add(Calendar.DATE, 1)) {
                JsonObject d = new JsonObject();
                d.addProperty("week", WEEKS[cal.get(Calendar.DAY_OF_WEEK) - 1]);
                d.addProperty("day", String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
                d.addProperty("time", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.getTime()));
                d.addProperty("timeDes", new SimpleDateFormat("MM月dd日", Locale.CHINA).format(cal.getTime()) + " " + WEEKS[cal.get(Calendar.DAY_OF_WEEK) - 1]);
                list.add(d);
            }
            JsonObject resp = new JsonObject();
            resp.add("list", list);
            return Ret.one(resp);
        });
        server.handle("assess!timeTable.action", timeTable);
        server.handle("assess!updateAssessGetLessionTime.action", timeTable);

        // 本校的评课表和评语（评价表的主观题）；修改时标出已选的
        Handler tables = Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                JsonObject a = req.field("assessId") == null ? null : assessment(data, req.field("assessId"));
                JsonArray tableList = new JsonArray();
                JsonArray aspectList = new JsonArray();
                for (JsonObject t : data.filter("assessTemplates", "schId", DataStore.str(me, "schId"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", DataStore.str(t, "id"));
                    o.addProperty("name", DataStore.str(t, "name"));
                    o.addProperty("desc", DataStore.str(t, "name"));
                    o.addProperty("isSelect", a != null && DataStore.str(t, "id").equals(DataStore.str(a, "assessTempId")) ? 1 : 0);
                    tableList.add(o);
                    for (JsonObject q : objects(t, "subjectiveAspects")) {
                        aspectList.add(aspect(q, a));
                    }
                }
                JsonObject resp = new JsonObject();
                resp.add("assessTableList", tableList);
                resp.add("aspectList", aspectList);
                return Ret.one(resp);
            }
        });
        server.handle("assess!getSchAssessTable.action", tables);
        server.handle("assess!updateGetAssessTemplate.action", tables);

        server.handle("assess!getAssessTempInfoBytempId.action", Ret.of(req -> {
            synchronized (data.lock()) {
                return Ret.one(table(template(data, req.required("assessTempId"))));
            }
        }));

        server.handle("assess!getAssessTempInfo.action", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject a = assessment(data, req.required("assessId"));
                JsonObject tpl = template(data, DataStore.str(a, "assessTempId"));
                JsonArray aspects = new JsonArray();
                for (JsonObject q : objects(tpl, "subjectiveAspects")) {
                    if (DataStore.strings(a, "aspectIds").contains(DataStore.str(q, "subjectiveAspectId"))) {
                        aspects.add(aspect(q, a));
                    }
                }
                JsonObject resp = new JsonObject();
                resp.add("assessTable", table(tpl));
                resp.add("aspectList", aspects);
                return Ret.one(resp);
            }
        }));

        server.handle("assess!createAssess.action", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                JsonObject a = new JsonObject();
                a.addProperty("id", Long.parseLong(data.nextId("assessments", 101)));
                a.addProperty("schId", DataStore.str(me, "schId"));
                a.addProperty("creatorId", DataStore.str(me, "id"));
                for (String key : new String[]{"teacherId", "assessTeacherIds", "startTime", "endTime", "assessTempId", "deadline"}) {
                    req.required(key);
                }
                a.addProperty("clsId", req.field("classId", req.field("thirdDevId")));
                setTask(data, a, req);
                JsonObject answer = checkTask(data, a);
                if (answer.get("status").getAsInt() == 0) {
                    data.list("assessments").add(a);
                    answer.addProperty("id", DataStore.str(a, "id"));
                }
                return Ret.one(answer);
            }
        }));

        server.handle("assess!getAssessInfo.action", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject a = myTask(data, req, req.required("lessonId"));
                JsonObject tpl = data.find("assessTemplates", "id", DataStore.str(a, "assessTempId"));
                List<String> aspects = new ArrayList<>();
                for (JsonObject q : objects(tpl, "subjectiveAspects")) {
                    if (DataStore.strings(a, "aspectIds").contains(DataStore.str(q, "subjectiveAspectId"))) {
                        aspects.add(DataStore.str(q, "subjectiveAspectName"));
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", (int) Users.num(a, "id", 0));
                o.addProperty("status", adminStatus(a));
                o.addProperty("teacherName", userName(data, DataStore.str(a, "teacherId")));
                o.addProperty("className", Users.className(data, DataStore.str(a, "clsId")));
                o.addProperty("lessonTime", lessonTimeDes(a));
                o.addProperty("deadline", DataStore.str(a, "deadline"));
                o.addProperty("assessGroup", DataStore.str(a, "assessGroup"));
                o.addProperty("assessTable", DataStore.str(tpl, "name"));
                o.addProperty("aspect", String.join(",", aspects));
                return Ret.one(o);
            }
        }));

        // 修改：只改请求中带了的字段，在副本上检查，通过后才保存
        server.handle("assess!updeteAssess.action", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject a = myTask(data, req, req.required("assessId"));
                JsonObject copy = a.deepCopy();
                if (req.field("classId", req.field("thirdDevId")) != null) {
                    copy.addProperty("clsId", req.field("classId", req.field("thirdDevId")));
                }
                setTask(data, copy, req);
                // 只改了时间时，听课时间描述跟着时间改
                if (req.field("description") == null && req.field("startTime") != null) {
                    String des = lessonTimeDes(copy);
                    int day = java.time.LocalDate.parse(des.substring(0, 10)).getDayOfWeek().getValue() % 7;
                    copy.addProperty("description", des.substring(0, 10) + " " + WEEKS[day] + des.substring(10));
                }
                JsonObject answer = checkTask(data, copy);
                if (answer.get("status").getAsInt() == 0) {
                    for (String key : copy.keySet()) {
                        a.add(key, copy.get(key));
                    }
                    answer.addProperty("id", DataStore.str(a, "id"));
                }
                return Ret.one(answer);
            }
        }));

        server.handle("assess!deleteAssess.action", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject a = myTask(data, req, req.required("assessId"));
                data.list("assessments").remove(a);
                for (String list : new String[]{"assessResults", "assessNodes"}) {
                    for (JsonObject r : data.filter(list, "assessId", DataStore.str(a, "id"))) {
                        data.list(list).remove(r);
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("status", 0);
                return Ret.one(o);
            }
        }));

        server.handle("assess!nonDetail.action", Ret.of(req -> {
            synchronized (data.lock()) {
                Users.current(data, req);
                JsonObject a = assessment(data, req.required("assessId"));
                JsonObject o = header(data, a, "clazzName");
                o.addProperty("assessTime", lessonTimeDes(a));
                o.addProperty("deadLine", DataStore.str(a, "deadline"));
                o.addProperty("assessGroup", DataStore.str(a, "assessGroup"));
                JsonArray group = new JsonArray();
                for (String tid : DataStore.strings(a, "assessTeacherIds")) {
                    JsonObject t = new JsonObject();
                    t.addProperty("taskId", (int) Users.num(a, "id", 0));
                    t.addProperty("teacherId", Integer.parseInt(tid));
                    t.addProperty("teacherName", userName(data, tid));
                    t.addProperty("status", myResult(data, a, tid) == null ? 0 : 1);
                    group.add(t);
                }
                o.add("asessTeacher", group);
                return Ret.one(o);
            }
        }));

        // 节点点评：评课组员在课开始后写下，时间为课上的时刻（直播为现在）
        server.handle("assess!nodeassess.action", Ret.of(req -> {
            synchronized (data.lock()) {
                String uid = DataStore.str(Users.current(data, req), "id");
                JsonObject a = assessment(data, req.required("assessId"));
                String content = req.required("content");
                if (!DataStore.strings(a, "assessTeacherIds").contains(uid)) {
                    throw new HandlerException(1, "不是这次评课的组员");
                }
                String now = Users.now();
                if (now.compareTo(DataStore.str(a, "startTime")) < 0) {
                    throw new HandlerException(2, "评课暂未开始");
                }
                JsonObject n = new JsonObject();
                n.addProperty("id", Long.parseLong(data.nextId("assessNodes", 1)));
                n.addProperty("assessId", DataStore.str(a, "id"));
                n.addProperty("teacherId", uid);
                n.addProperty("content", content);
                n.addProperty("assessTime", "false".equals(req.field("isLive")) ? req.field("assessTime", now) : now);
                data.list("assessNodes").add(n);
                JsonObject o = new JsonObject();
                o.addProperty("status", "success");
                o.addProperty("id", (int) Users.num(n, "id", 0));
                o.addProperty("time", DataStore.str(n, "assessTime"));
                return Ret.one(o);
            }
        }));

        server.handle("assess!createAssessShareV15.action", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject a = assessment(data, req.required("assessId"));
                JsonObject o = new JsonObject();
                o.addProperty("title", userName(data, DataStore.str(a, "teacherId")) + "的" + DataStore.str(a, "subName") + "课");
                o.addProperty("content", lessonTimeDes(a));
                o.addProperty("shareChar", Users.className(data, DataStore.str(a, "clsId")) + " " + lessonTimeDes(a));
                o.addProperty("picUrl", "");
                o.addProperty("url", server.getBaseUrl() + "/share/assess/" + DataStore.str(a, "id"));
                return Ret.one(o);
            }
        }));

        // 排行榜：时间段内（按点评时间）被评老师的评课次数（sortType 1）或平均得分（2）
        server.handle("assess!rankAssess.action", req -> {
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                String start = req.field("startDt", "0000-00-00");
                String end = req.field("endDt", "9999-99-99") + " 99";
                List<String> gradeIds = split(req.field("gradeId"));
                List<String> subIds = split(req.field("subId"));
                Map<String, double[]> sums = new LinkedHashMap<>();
                for (JsonObject r : data.filter("assessResults", "schId", DataStore.str(me, "schId"))) {
                    String time = DataStore.str(r, "time");
                    JsonObject t = data.find("users", "id", DataStore.str(r, "teacherId"));
                    JsonObject cls = data.find("classes", "id", DataStore.str(r, "clsId"));
                    String subId = DataStore.str(data.find("microLessonSubjects", "name", DataStore.str(t, "subName")), "id");
                    if (time == null || time.compareTo(start) < 0 || time.compareTo(end) > 0
                            || !gradeIds.isEmpty() && !gradeIds.contains(DataStore.str(cls, "gradeId"))
                            || !subIds.isEmpty() && !subIds.contains(subId)) {
                        continue;
                    }
                    double[] s = sums.computeIfAbsent(DataStore.str(r, "teacherId"), k -> new double[2]);
                    s[0]++;
                    s[1] += Users.num(r, "score", 0);
                }
                final boolean byScore = req.intField("sortType", 1) == 2;
                List<Map.Entry<String, double[]>> rows = new ArrayList<>(sums.entrySet());
                rows.sort((x, y) -> Double.compare(value(y.getValue(), byScore), value(x.getValue(), byScore)));
                JsonArray list = new JsonArray();
                JsonObject mine = null;
                for (int i = 0; i < rows.size(); i++) {
                    JsonObject o = new JsonObject();
                    o.addProperty("no", i + 1);
                    o.addProperty("tchId", rows.get(i).getKey());
                    o.addProperty("tchName", userName(data, rows.get(i).getKey()));
                    o.addProperty("headUrl", DataStore.str(data.find("users", "id", rows.get(i).getKey()), "headUrl"));
                    o.addProperty("num", String.valueOf(value(rows.get(i).getValue(), byScore)));
                    o.addProperty("unit", byScore ? "分" : "次");
                    list.add(o);
                    if (rows.get(i).getKey().equals(DataStore.str(me, "id"))) {
                        mine = o;
                    }
                }
                int pageIndex = Math.max(1, req.intField("pageIndex", 1));
                int pageSize = Math.max(1, req.intField("pageSize", 30));
                JsonArray page = new JsonArray();
                for (int i = (pageIndex - 1) * pageSize; i < Math.min(list.size(), pageIndex * pageSize); i++) {
                    page.add(list.get(i));
                }
                JsonObject resp = new JsonObject();
                resp.add("list", page);
                resp.add("myRank", mine);
                return new Envelope(200, "success", resp);
            }
        });

        // 搜索本校老师：姓名含关键字
        server.handle("school!getTeacherSub.action", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                String keyword = req.required("teacherName");
                JsonArray list = new JsonArray();
                for (JsonObject t : data.filter("users", "schId", DataStore.str(me, "schId"))) {
                    String name = DataStore.str(t, "realName");
                    if (Users.roleOf(t) == Users.ROLE_TEACHER && name != null && name.contains(keyword)) {
                        JsonObject sub = new JsonObject();
                        sub.addProperty("subName", DataStore.str(t, "subName"));
                        JsonArray subs = new JsonArray();
                        subs.add(sub);
                        JsonObject o = new JsonObject();
                        o.addProperty("teacherId", DataStore.str(t, "id"));
                        o.addProperty("teacherName", name);
                        o.add("subs", subs);
                        list.add(o);
                    }
                }
                return Ret.ok(list);
            }
        }));
    }

    private static double value(double[] countAndSum, boolean byScore) {
        return byScore ? Math.round(countAndSum[1] * 100 / countAndSum[0]) / 100.0 : countAndSum[0];
    }

    private static List<String> split(String ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    /** 老师任教班级所在的年级 */
    private static Set<String> gradeIds(DataStore data, JsonObject teacher) {
        Set<String> out = new LinkedHashSet<>();
        for (String clsId : DataStore.strings(teacher, "classIds")) {
            String g = DataStore.str(data.find("classes", "id", clsId), "gradeId");
            if (g != null) {
                out.add(g);
            }
        }
        return out;
    }

    private static JsonObject template(DataStore data, String id) {
        JsonObject tpl = data.find("assessTemplates", "id", id);
        if (tpl == null) {
            throw new HandlerException(1, "没有这个评课表: " + id);
        }
        return tpl;
    }

    /** 评课表详情（AssessTableVo）：表名，各项目及其细项 */
    private static JsonObject table(JsonObject tpl) {
        JsonArray list = new JsonArray();
        for (JsonObject asp : objects(tpl, "objectiveAspects")) {
            JsonArray details = new JsonArray();
            for (JsonObject d : objects(asp, "aspectDetails")) {
                JsonObject o = new JsonObject();
                o.addProperty("desc", DataStore.str(d, "aspectDetailName"));
                details.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("name", DataStore.str(asp, "aspectName"));
            o.add("list", details);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("name", DataStore.str(tpl, "name"));
        o.add("list", list);
        return o;
    }

    /** 评语（主观题）一项，a 不为 null 时标出它是否已选 */
    private static JsonObject aspect(JsonObject q, JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", DataStore.str(q, "subjectiveAspectId"));
        o.addProperty("desc", DataStore.str(q, "subjectiveAspectName"));
        o.addProperty("isSelect", a != null && DataStore.strings(a, "aspectIds").contains(DataStore.str(q, "subjectiveAspectId")) ? 1 : 0);
        return o;
    }

    /** 我创建的评课 */
    private static JsonObject myTask(DataStore data, Request req, String id) {
        JsonObject a = assessment(data, id);
        if (!DataStore.str(Users.current(data, req), "id").equals(DataStore.str(a, "creatorId"))) {
            throw new HandlerException(1, "不是你创建的评课");
        }
        return a;
    }

    /** 把请求中带了的字段写进评课：时间补到秒，组员和评语存为列表，学科取授课老师的 */
    private static void setTask(DataStore data, JsonObject a, Request req) {
        for (String key : new String[]{"startTime", "endTime", "deadline"}) {
            String v = req.field(key);
            if (v != null) {
                a.addProperty(key, v.length() == 16 ? v + ":00" : v);
            }
        }
        for (String key : new String[]{"teacherId", "assessGroup", "assessTempId", "description"}) {
            if (req.field(key) != null) {
                a.addProperty(key, req.field(key));
            }
        }
        for (String key : new String[]{"assessTeacherIds", "aspectIds"}) {
            if (req.field(key) != null) {
                JsonArray ids = new JsonArray();
                for (String id : split(req.field(key))) {
                    ids.add(id);
                }
                a.add(key, ids);
            }
        }
        a.addProperty("subName", DataStore.str(data.find("users", "id", DataStore.str(a, "teacherId")), "subName"));
    }

    /**
     * 检查评课（CreateAssessSubmitRespVo 的 status）：0 可以保存；1 授课老师同一时间已有评课；
     * 2 时间不对（开始不晚于现在、结束不晚于开始、截止早于开始）。班级、评课表、老师须为本校的。
     */
    private static JsonObject checkTask(DataStore data, JsonObject a) {
        String schId = DataStore.str(a, "schId");
        if (!schId.equals(DataStore.str(data.find("classes", "id", DataStore.str(a, "clsId")), "schId"))
                || !schId.equals(DataStore.str(template(data, DataStore.str(a, "assessTempId")), "schId"))
                || !schId.equals(DataStore.str(data.find("users", "id", DataStore.str(a, "teacherId")), "schId"))
                || DataStore.strings(a, "assessTeacherIds").isEmpty()) {
            throw new HandlerException(1, "班级、评课表、授课老师或评课老师不对");
        }
        String start = DataStore.str(a, "startTime");
        String end = DataStore.str(a, "endTime");
        int status = 0;
        if (start.compareTo(Users.now()) <= 0 || end.compareTo(start) <= 0 || DataStore.str(a, "deadline").compareTo(start) <= 0) {
            status = 2;
        } else {
            for (JsonObject o : data.filter("assessments", "teacherId", DataStore.str(a, "teacherId"))) {
                if (!DataStore.str(o, "id").equals(DataStore.str(a, "id"))
                        && start.compareTo(DataStore.str(o, "endTime")) < 0 && DataStore.str(o, "startTime").compareTo(end) < 0) {
                    status = 1;
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }

    /** 节点点评一项（NodeassessBean / AssessNodeVo 的键名） */
    private static JsonObject node(DataStore data, JsonObject n) {
        JsonObject o = new JsonObject();
        o.addProperty("id", (int) Users.num(n, "id", 0));
        o.addProperty("teacherId", DataStore.str(n, "teacherId"));
        o.addProperty("teacherName", userName(data, DataStore.str(n, "teacherId")));
        o.addProperty("assessTime", DataStore.str(n, "assessTime"));
        o.addProperty("comtent", DataStore.str(n, "content"));
        return o;
    }

    private static JsonArray pageOf(Request req, JsonArray all) {
        int pageIndex = Math.max(1, req.intField("pageIndex", 1));
        int pageSize = Math.max(1, req.intField("pageSize", 30));
        JsonArray out = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(all.size(), pageIndex * pageSize); i++) {
            out.add(all.get(i));
        }
        return out;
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
