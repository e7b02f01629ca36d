// Stand-in server: class live (realTimeClassroom!...): the classes a user may watch, the day's lessons and the open times.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * 课堂直播（列表格式）。直播通道本身由 HomeModule 的 XST10010 回答（班级摄像头 classCameras）。
 * <ul>
 * <li>realTimeClassroom!dropDownBoxList：可看的班级。老师为任教和当班主任的班级（isAdvisor 1 为班主任），
 * 不限期；家长为每个孩子一项（stuId、stuName），endDays 为到孩子 liveEndDate（yyyy-MM-dd，含当天）的天数，
 * 没有时为 0（未开通）。</li>
 * <li>realTimeClassroom!curriculum：clsId 班级今天的课（数据文件 classCourses：clsId、days 星期几 1-7、
 * startTime / endTime "HHmm"、title、teacherId、fileUrl），isLive 正在上，isBack 已下课且有录像，isNotice 还没开始。</li>
 * <li>realTimeClassroom!getAllOpenTime：clsId 班级的开放时段：摄像头的 watchTimeList 每天适用，
 * generalList 为星期一到星期日各一项；definedList 为摄像头 definedTimeList（day、timeList）。</li>
 * </ul>
 */
public class ClassLiveModule implements Module {

    private static final String[] WEEK_DAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    /** 老师、管理员看直播不限期 */
    private static final int NO_END_DAYS = 9999;

    @Override
    public void install(final StandInServer server) {
        final DataStore data = server.getData();

        server.handle("realTimeClassroom!dropDownBoxList", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                String uid = DataStore.str(me, "id");
                JsonArray out = new JsonArray();
                if (Users.roleOf(me) == Users.ROLE_PARENT) {
                    for (String cid : DataStore.strings(me, "childIds")) {
                        JsonObject stu = data.find("students", "id", cid);
                        if (stu == null) {
                            continue;
                        }
                        JsonObject o = cls(data, DataStore.str(stu, "classId"), uid);
                        o.addProperty("stuId", cid);
                        o.addProperty("stuName", DataStore.str(stu, "name"));
                        o.addProperty("endDays", daysLeft(DataStore.str(stu, "liveEndDate")));
                        out.add(o);
                    }
                } else {
                    for (String clsId : Users.classIdsOf(data, me)) {
                        JsonObject o = cls(data, clsId, uid);
                        o.addProperty("endDays", NO_END_DAYS);
                        out.add(o);
                    }
                }
                return Ret.ok(out);
            }
        }));

        server.handle("realTimeClassroom!curriculum", Ret.of(req -> {
            String clsId = req.required("clsId");
            String host = FileModule.hostOf(req, server);
            Calendar now = Calendar.getInstance();
            int weekDay = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            String time = new SimpleDateFormat("HHmm", Locale.CHINA).format(now.getTime());
            synchronized (data.lock()) {
                List<JsonObject> courses = new ArrayList<>();
                for (JsonObject c : data.filter("classCourses", "clsId", clsId)) {
                    if (DataStore.strings(c, "days").contains(String.valueOf(weekDay))) {
                        courses.add(c);
                    }
                }
                Collections.sort(courses, (a, b) -> DataStore.str(a, "startTime").compareTo(DataStore.str(b, "startTime")));
                JsonArray list = new JsonArray();
                for (JsonObject c : courses) {
                    String start = DataStore.str(c, "startTime");
                    String end = DataStore.str(c, "endTime");
                    String file = DataStore.str(c, "fileUrl");
                    JsonObject o = new JsonObject();
                    o.addProperty("id", DataStore.str(c, "id"));
                    o.addProperty("title", DataStore.str(c, "title"));
                    o.addProperty("tchName", DataStore.str(data.find("users", "id", DataStore.str(c, "teacherId")), "realName"));
                    o.addProperty("startTime", start);
                    o.addProperty("endTime", end);
                    o.addProperty("fileUrl", Users.absUrl(file, host));
                    o.addProperty("isLive", time.compareTo(start) >= 0 && time.compareTo(end) < 0);
                    o.addProperty("isBack", time.compareTo(end) >= 0 && file != null && !file.isEmpty());
                    o.addProperty("isNotice", time.compareTo(start) < 0);
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("list", list);
                return Ret.one(o);
            }
        }));

        server.handle("realTimeClassroom!getAllOpenTime", Ret.of(req -> {
            String clsId = req.required("clsId");
            synchronized (data.lock()) {
                TreeSet<String> daily = new TreeSet<>();
                JsonArray defined = new JsonArray();
                for (JsonObject cam : data.filter("classCameras", "clsId", clsId)) {
                    daily.addAll(DataStore.strings(cam, "watchTimeList"));
                    if (cam.has("definedTimeList") && cam.get("definedTimeList").isJsonArray()) {
                        defined.addAll(cam.getAsJsonArray("definedTimeList"));
                    }
                }
                JsonArray general = new JsonArray();
                for (String day : WEEK_DAYS) {
                    JsonObject o = new JsonObject();
                    o.addProperty("day", day);
                    JsonArray times = new JsonArray();
                    for (String t : daily) {
                        times.add(t);
                    }
                    o.add("timeList", times);
                    general.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("generalList", general);
                o.add("definedList", defined);
                return Ret.one(o);
            }
        }));

        // 视频考勤 XST13001（clsId、pageIndex、pageSize）：数据文件 videoAttendances（clsId、title、url、startTime、coverUrl）
        // 里该班的，按 startTime 倒序分页
        server.handle("XST13001", Ret.of(req -> {
            String host = FileModule.hostOf(req, server);
            int pageIndex = Math.max(1, req.intField("pageIndex", 1));
            int pageSize = Math.max(1, req.intField("pageSize", 30));
            synchronized (data.lock()) {
                List<JsonObject> all = data.filter("videoAttendances", "clsId", req.required("clsId"));
                all.sort((a, b) -> String.valueOf(DataStore.str(b, "startTime")).compareTo(String.valueOf(DataStore.str(a, "startTime"))));
                JsonArray out = new JsonArray();
                for (int i = (pageIndex - 1) * pageSize; i < all.size() && i < pageIndex * pageSize; i++) {
                    JsonObject v = all.get(i);
                    JsonObject o = new JsonObject();
                    o.addProperty("title", DataStore.str(v, "title"));
                    o.addProperty("url", Users.absUrl(DataStore.str(v, "url"), host));
                    o.addProperty("startTime", DataStore.str(v, "startTime"));
                    o.addProperty("coverUrl", Users.absUrl(DataStore.str(v, "coverUrl"), host));
                    out.add(o);
                }
                return Ret.ok(out);
            }
        }));
    }

    /** 一个班级（ClsLiveTchParVo 的键名） */
    private static JsonObject cls(DataStore data, String clsId, String viewerId) {
        JsonObject cls = data.find("classes", "id", clsId);
        JsonObject o = new JsonObject();
        o.addProperty("clsId", clsId);
        o.addProperty("clsName", DataStore.str(cls, "name"));
        o.addProperty("schId", DataStore.str(cls, "schId"));
        o.addProperty("isAdvisor", cls != null && viewerId.equals(DataStore.str(cls, "headTeacherId")) ? 1 : 0);
        return o;
    }

    /** 到 endDate（含当天）还剩的天数，没有或已过时为 0 */
    private static int daysLeft(String endDate) {
        if (endDate == null || endDate.isEmpty()) {
            return 0;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Date end = f.parse(endDate);
            Date today = f.parse(f.format(new Date()));
            long days = (end.getTime() - today.getTime()) / (24L * 3600 * 1000) + 1;
            return (int) Math.max(0, Math.min(Integer.MAX_VALUE, days));
        } catch (ParseException e) {
            throw new HandlerException(2, "日期不对: " + endDate);
        }
    }
}
