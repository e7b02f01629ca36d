// Stand-in server: class replay (classroomRecord!..., playBack!hidden, school!getPlayBackAdmin) and the class pickers of live and replay (school!getSchStructure, school!getTeacherClasses).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * 课堂回放（列表格式）。录像在数据文件 classRecords：id、clsId、teaId、subjectName、startTime / endTime
 * "yyyy-MM-dd HH:mm:ss"、url、isHidden（1 为不公开）、description。录像的 NVR 通道为该班摄像头的 nvrInfo。
 * <ul>
 * <li>school!getSchStructure.action：本校的年级（grades）和各年级的班级。</li>
 * <li>school!getTeacherClasses.action：本校名字含 teacherName 的老师和他们的班级。</li>
 * <li>classroomRecord!classroomRecordByMonth：month（yyyyMM）里有录像的日子；classroomRecord!queryByDay：
 * day（yyyyMMdd）的录像，按班级、节次分组。老师看自己上的课，家长（stuId）看孩子班级公开的课。</li>
 * <li>school!getPlayBackAdmin.action：管理员看 classId 班级的全部录像（分页，新的在前）和该班的 NVR。</li>
 * <li>playBack!hidden：上课老师切换一条录像公开 / 不公开，回答 status 1 为不公开。</li>
 * </ul>
 */
public class ClassReplayModule implements Module {

    @Override
    public void install(final StandInServer server) {
        final DataStore data = server.getData();

        server.handle("school!getSchStructure.action", Ret.of(req -> {
            synchronized (data.lock()) {
                String schId = DataStore.str(Users.current(data, req), "schId");
                JsonArray grades = new JsonArray();
                for (JsonObject g : data.filter("grades", "schId", schId)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("gradeId", DataStore.str(g, "id"));
                    o.addProperty("gradeName", DataStore.str(g, "name"));
                    JsonArray classes = new JsonArray();
                    for (JsonObject c : data.filter("classes", "gradeId", DataStore.str(g, "id"))) {
                        classes.add(cls(data, DataStore.str(c, "id")));
                    }
                    o.add("classes", classes);
                    grades.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("gradeList", grades);
                return Ret.one(o);
            }
        }));

        server.handle("school!getTeacherClasses.action", Ret.of(req -> {
            String name = req.required("teacherName");
            synchronized (data.lock()) {
                String schId = DataStore.str(Users.current(data, req), "schId");
                JsonArray out = new JsonArray();
                for (JsonObject u : data.filter("users", "schId", schId)) {
                    String realName = DataStore.str(u, "realName");
                    if (!Users.isTeacher(u) || realName == null || !realName.contains(name)) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("tchName", realName);
                    o.addProperty("subjectName", DataStore.str(u, "subName"));
                    JsonArray classes = new JsonArray();
                    for (String clsId : Users.classIdsOf(data, u)) {
                        classes.add(cls(data, clsId));
                    }
                    o.add("clsList", classes);
                    out.add(o);
                }
                return Ret.ok(out);
            }
        }));

        server.handle("classroomRecord!classroomRecordByMonth", Ret.of(req -> {
            String month = req.required("month");
            synchronized (data.lock()) {
                TreeSet<String> days = new TreeSet<>();
                for (JsonObject r : visibleRecords(data, req)) {
                    String day = DataStore.str(r, "startTime").substring(0, 10);
                    if (day.replace("-", "").startsWith(month)) {
                        days.add(day);
                    }
                }
                JsonArray list = new JsonArray();
                for (String day : days) {
                    JsonObject o = new JsonObject();
                    o.addProperty("date", day);
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("list", list);
                return Ret.one(o);
            }
        }));

        server.handle("classroomRecord!queryByDay", Ret.of(req -> {
            String day = req.required("day");
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                List<JsonObject> records = new ArrayList<>();
                for (JsonObject r : visibleRecords(data, req)) {
                    if (DataStore.str(r, "startTime").substring(0, 10).replace("-", "").equals(day)) {
                        records.add(r);
                    }
                }
                Collections.sort(records, (a, b) -> DataStore.str(a, "startTime").compareTo(DataStore.str(b, "startTime")));
                // 班级 -> 节次（开始时间） -> 录像
                Map<String, Map<String, JsonArray>> byCls = new LinkedHashMap<>();
                for (JsonObject r : records) {
                    Map<String, JsonArray> sections = byCls.get(DataStore.str(r, "clsId"));
                    if (sections == null) {
                        sections = new LinkedHashMap<>();
                        byCls.put(DataStore.str(r, "clsId"), sections);
                    }
                    JsonArray section = sections.get(DataStore.str(r, "startTime"));
                    if (section == null) {
                        section = new JsonArray();
                        sections.put(DataStore.str(r, "startTime"), section);
                    }
                    section.add(record(data, r, host));
                }
                JsonArray list = new JsonArray();
                for (Map<String, JsonArray> sections : byCls.values()) {
                    JsonArray cls = new JsonArray();
                    for (JsonArray section : sections.values()) {
                        cls.add(section);
                    }
                    list.add(cls);
                }
                JsonObject o = new JsonObject();
                o.add("list", list);
                return Ret.one(o);
            }
        }));

        server.handle("school!getPlayBackAdmin.action", Ret.of(req -> {
            String clsId = req.required("classId");
            int pageIndex = Math.max(1, req.intField("pageIndex", 1));
            int pageSize = Math.max(1, req.intField("pageSize", 30));
            synchronized (data.lock()) {
                List<JsonObject> records = data.filter("classRecords", "clsId", clsId);
                Collections.sort(records, (a, b) -> DataStore.str(b, "startTime").compareTo(DataStore.str(a, "startTime")));
                JsonArray lessons = new JsonArray();
                for (int i = (pageIndex - 1) * pageSize; i < records.size() && i < pageIndex * pageSize; i++) {
                    JsonObject r = records.get(i);
                    String start = DataStore.str(r, "startTime");
                    String end = DataStore.str(r, "endTime");
                    JsonObject o = new JsonObject();
                    o.addProperty("start", start);
                    o.addProperty("end", end);
                    o.addProperty("timeDes", start.substring(0, 16) + "-" + end.substring(11, 16) + " " + DataStore.str(r, "subjectName"));
                    lessons.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("nvrInfo", nvrList(data, clsId));
                o.add("lessons", lessons);
                return Ret.one(o);
            }
        }));

        server.handle("playBack!hidden", Ret.of(req -> {
            String id = req.required("id");
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                JsonObject r = data.find("classRecords", "id", id);
                if (r == null) {
                    throw new HandlerException(1, "录像不存在: " + id);
                }
                if (!DataStore.str(me, "id").equals(DataStore.str(r, "teaId"))) {
                    throw new HandlerException(2, "只有上课老师可以设置");
                }
                int hidden = (int) Users.num(r, "isHidden", 0) == 1 ? 0 : 1;
                r.addProperty("isHidden", hidden);
                JsonObject o = new JsonObject();
                o.addProperty("status", hidden);
                return Ret.one(o);
            }
        }));
    }

    /** 当前用户可看的录像：家长（stuId）为孩子班级公开的，老师为自己上的 */
    private static List<JsonObject> visibleRecords(DataStore data, Request req) {
        JsonObject me = Users.current(data, req);
        String stuId = req.field("stuId");
        List<JsonObject> out = new ArrayList<>();
        if (stuId != null) {
            if (!DataStore.strings(me, "childIds").contains(stuId)) {
                throw new HandlerException(1, "不是你的孩子: " + stuId);
            }
            String clsId = DataStore.str(data.find("students", "id", stuId), "classId");
            for (JsonObject r : data.filter("classRecords", "clsId", clsId)) {
                if ((int) Users.num(r, "isHidden", 0) != 1) {
                    out.add(r);
                }
            }
        } else {
            out.addAll(data.filter("classRecords", "teaId", DataStore.str(me, "id")));
        }
        return out;
    }

    /** 一条录像（ClsReplayVo 的键名） */
    private static JsonObject record(DataStore data, JsonObject r, String host) {
        String clsId = DataStore.str(r, "clsId");
        String start = DataStore.str(r, "startTime");
        JsonObject o = new JsonObject();
        o.addProperty("id", DataStore.str(r, "id"));
        o.addProperty("day", start.substring(0, 10));
        o.addProperty("isHidden", (int) Users.num(r, "isHidden", 0));
        o.addProperty("teaId", DataStore.str(r, "teaId"));
        o.addProperty("teaName", DataStore.str(data.find("users", "id", DataStore.str(r, "teaId")), "realName"));
        o.addProperty("subjectName", DataStore.str(r, "subjectName"));
        o.addProperty("className", Users.className(data, clsId));
        o.addProperty("clsId", clsId);
        o.addProperty("startTime", start);
        o.addProperty("endTime", DataStore.str(r, "endTime"));
        o.addProperty("url", Users.absUrl(DataStore.str(r, "url"), host));
        o.addProperty("description", DataStore.str(r, "description"));
        o.add("videoLiveVoList", nvrList(data, clsId));
        return o;
    }

    /** 班级摄像头的 NVR */
    private static JsonArray nvrList(DataStore data, String clsId) {
        JsonArray out = new JsonArray();
        for (JsonObject cam : data.filter("classCameras", "clsId", clsId)) {
            JsonElement nvr = cam.get("nvrInfo");
            if (nvr != null && nvr.isJsonObject()) {
                out.add(nvr);
            }
        }
        return out;
    }

    /** 一个班级（Class1Vo 的键名） */
    private static JsonObject cls(DataStore data, String clsId) {
        JsonObject o = new JsonObject();
        o.addProperty("clsId", clsId);
        o.addProperty("clsName", Users.className(data, clsId));
        return o;
    }
}
