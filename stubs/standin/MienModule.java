// Stand-in server: class posts ("mien"): list, publish, like, comment, collect, delete, and phone lives.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 风采（列表格式 {"RET":["0"],"SUCCESS":[..]}）。风采存在数据 activities 里（与首页“最新风采”共用）：
 * id、schId、clsId（第一个可见班级，全校可见时没有）、whoViewType（0 全校，1 指定班级）、whoViewIds（班级 id 表）、
 * publisherId、type（1 直播，2 视频，4 图片）、source（直播来源，1 手机）、title、content、url、previewUrl、
 * picList、duration、createTime、startTime、bacStatus、likeUserIds、collectUserIds、comments、categoryTagIds；
 * 直播另有 pushUrl、liveState（0 直播中，1 暂停，2 已结束）、endTime。分类标签在 mienCategoryTags（id、schId、name、typeId、bgUrl）。
 * <ul>
 * <li>activity!getCategoryTags、activity!selectWhichCategoryTag：schId 的分类，[{"categoryTagList":[..]}]。</li>
 * <li>activity!mySpaceV1_5_5：当前用户能看的风采（本校全校可见的、可见班级与用户班级相交的、自己发的；家长按 stuId 的班级），
 * 可按 categoryTagId 筛选，按时间倒序分页，[{"serviceTime","list":[..]}]；已结束的直播不列出。</li>
 * <li>activity!selectWhoView：可选的可见班级（老师为任教班级，家长为 stuId 的班级，管理员为全校），按年级分组 [{"gradeList":[..]}]。</li>
 * <li>activity!savevideoV154：发布视频（type 2）或图片（type 4，url 为逗号分隔的图片地址）风采，[{"status":0}]。</li>
 * <li>activity!createbroadcastV154：创建直播（type 1，source 1 手机、2 教室摄像头、3 第三方设备 thirdDevId；有预约时
 * startTime 为 reserveStartTime，另存 reserveEndTime；教室来源另存 liveClassId 班级中流地址为 url 的摄像头 cameraId），
 * [{"status":0,"activityId":..,"liveVo":[]}]。一条风采的 liveList 为这个摄像头的流（LiveVo 的键名）。</li>
 * <li>activity!playVideo：一条风采（MienInfoVo），status 0 正常，删除后 status 1 与 msg。</li>
 * <li>activity!enjoy（isLike）、activity!collect（isCollection）、activity!comment（content、commentId 为回复的评论）、
 * activity!delComment（id，评论人或发布者）、activity!del（发布者或班主任）：[{"status":0}]，不允许时 status 1。</li>
 * <li>activity!getCommentList（分页）、activity!getLikeList：[{"list":[..]}]；activity!getCollectByActivityId：收藏者列表。</li>
 * <li>activity!myPublishV14：自己发布的风采，[{"serviceTime","list":[..]}]。</li>
 * <li>activity!bacLiveEnableOrClose（type 0 继续，1 暂停）、activity!endLive（结束，回答这条风采，duration 为秒数）、
 * activity!savebroadcast（isSave 0 时删除）。</li>
 * <li>activity!getClassCameraV154：直播的“教室”来源：用户的班级（管理员为全校）中有摄像头（classCameras）的，按年级分组
 * [{"cameraGradeList":[{"id","name","cameraClazzList":[{"id","clazzName","cameraClazzList":[{"rtmp","cameraType","rtmpId"}]}]}]}]。</li>
 * <li>thirdDevice!getThirdDev.action：直播的“第三方设备”来源：schId 的设备（thirdDevices：id、schId、name、type、status、
 * liveState、stream），devType 时只列该类型，[{"id","name","type","status","liveState","url"}]。</li>
 * <li>thirdDevice!getRecordByDay.action：设备 devId 在 devDate（yyyy-MM-dd）那天的预约：createbroadcastV154 带 thirdDevId 与
 * reserveStartTime / reserveEndTime 建的、未结束的直播，[{"list":[{"startTime","endTime"}]}]（yyyy-MM-dd HH:mm:ss）。</li>
 * </ul>
 */
public class MienModule implements Module {

    private static final int TYPE_LIVE = 1;
    private static final int TYPE_PIC = 4;

    @Override
    public void install(final StandInServer server) {
        final DataStore data = server.getData();

        Handler tags = Ret.of(req -> {
            String schId = req.field("schId", req.header("SCHID"));
            synchronized (data.lock()) {
                JsonArray list = new JsonArray();
                for (JsonObject t : data.filter("mienCategoryTags", "schId", schId)) {
                    list.add(tag(t, FileModule.hostOf(req, server)));
                }
                JsonObject o = new JsonObject();
                o.add("categoryTagList", list);
                return Ret.one(o);
            }
        });
        server.handle("activity!getCategoryTags", tags);
        server.handle("activity!selectWhichCategoryTag", tags);

        server.handle("activity!mySpaceV1_5_5", Ret.of(req -> {
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                String uid = DataStore.str(me, "id");
                List<String> myClasses = viewerClasses(data, me, req.field("stuId"));
                String tagId = req.field("categoryTagId");
                List<JsonObject> acts = new ArrayList<>();
                for (JsonObject a : data.all("activities")) {
                    if (!canSee(a, me, myClasses) || isEndedLive(a)) {
                        continue;
                    }
                    if (tagId != null && !tagId.isEmpty() && !DataStore.strings(a, "categoryTagIds").contains(tagId)) {
                        continue;
                    }
                    acts.add(a);
                }
                return Ret.one(page(data, acts, req, uid, host));
            }
        }));

        server.handle("activity!myPublishV14", Ret.of(req -> {
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                String uid = DataStore.str(Users.current(data, req), "id");
                return Ret.one(page(data, data.filter("activities", "publisherId", uid), req, uid, host));
            }
        }));

        server.handle("activity!selectWhoView", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                List<String> clsIds = viewerClasses(data, me, req.field("stuId"));
                JsonArray grades = new JsonArray();
                for (JsonObject g : data.all("grades")) {
                    JsonArray classes = new JsonArray();
                    for (JsonObject c : data.filter("classes", "gradeId", DataStore.str(g, "id"))) {
                        if (clsIds.contains(DataStore.str(c, "id"))) {
                            JsonObject o = new JsonObject();
                            o.addProperty("clsId", DataStore.str(c, "id"));
                            o.addProperty("clsName", DataStore.str(c, "name"));
                            classes.add(o);
                        }
                    }
                    if (classes.size() > 0) {
                        JsonObject o = new JsonObject();
                        o.addProperty("gradeId", DataStore.str(g, "id"));
                        o.addProperty("gradeName", DataStore.str(g, "name"));
                        o.add("classes", classes);
                        grades.add(o);
                    }
                }
                JsonObject o = new JsonObject();
                o.add("gradeList", grades);
                return Ret.one(o);
            }
        }));

        server.handle("activity!savevideoV154", Ret.of(req -> {
            int type = req.intField("type", 0);
            if (type != 2 && type != TYPE_PIC) {
                throw new HandlerException(1, "不支持的风采类型: " + type);
            }
            String url = req.required("url");
            synchronized (data.lock()) {
                JsonObject a = newActivity(data, req, type);
                if (type == TYPE_PIC) {
                    JsonArray pics = new JsonArray();
                    for (String p : url.split(",")) {
                        if (!p.trim().isEmpty()) {
                            pics.add(p.trim());
                        }
                    }
                    a.add("picList", pics);
                } else {
                    a.addProperty("url", url);
                    a.addProperty("previewUrl", req.field("activityCoverUrl"));
                    a.addProperty("duration", req.field("howLong"));
                    a.addProperty("bacId", req.field("bacId"));
                }
                data.list("activities").add(a);
                return Ret.one(status(0, null));
            }
        }));

        server.handle("activity!createbroadcastV154", Ret.of(req -> {
            String title = req.required("title");
            synchronized (data.lock()) {
                JsonObject a = newActivity(data, req, TYPE_LIVE);
                a.addProperty("title", title);
                a.addProperty("content", title);
                a.addProperty("source", req.intField("source", 1));
                a.addProperty("url", req.field("url"));
                a.addProperty("previewUrl", req.field("activityCoverUrl"));
                JsonElement bean = req.jsonField("bacPhone");
                if (bean != null && bean.isJsonObject()) {
                    a.addProperty("pushUrl", DataStore.str(bean.getAsJsonObject(), "push_url"));
                }
                String reserve = req.field("reserveStartTime");
                a.addProperty("startTime", reserve == null || reserve.isEmpty() ? DataStore.str(a, "createTime") : reserve);
                a.addProperty("reserveEndTime", req.field("reserveEndTime"));
                a.addProperty("thirdDevId", req.field("thirdDevId"));
                // 教室摄像头的直播：所选班级中流地址为 url 的摄像头
                for (JsonObject cam : data.filter("classCameras", "clsId", req.field("liveClassId"))) {
                    if (String.valueOf(req.field("url")).endsWith("/" + DataStore.str(cam, "stream"))) {
                        a.addProperty("cameraId", DataStore.str(cam, "id"));
                    }
                }
                a.addProperty("liveState", 0);
                data.list("activities").add(a);
                JsonObject o = status(0, null);
                o.addProperty("activityId", DataStore.str(a, "id"));
                o.add("liveVo", new JsonArray());
                return Ret.one(o);
            }
        }));

        server.handle("activity!playVideo", Ret.of(req -> {
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                String uid = DataStore.str(Users.current(data, req), "id");
                JsonObject a = data.find("activities", "id", req.required("activityId"));
                if (a == null) {
                    JsonObject o = status(1, "该风采已被删除");
                    o.addProperty("activityId", req.field("activityId"));
                    return Ret.one(o);
                }
                JsonObject o = view(data, a, uid, host);
                if (isEndedLive(a)) {
                    o.addProperty("status", 2);
                    o.addProperty("msg", "直播已结束");
                }
                return Ret.one(o);
            }
        }));

        server.handle("activity!getClassCameraV154", Ret.of(req -> {
            String ip = ipOf(req, server);
            synchronized (data.lock()) {
                List<String> clsIds = Users.classIdsOf(data, Users.current(data, req));
                JsonArray grades = new JsonArray();
                for (JsonObject g : data.all("grades")) {
                    JsonArray classes = new JsonArray();
                    for (JsonObject c : data.filter("classes", "gradeId", DataStore.str(g, "id"))) {
                        JsonArray cameras = new JsonArray();
                        for (JsonObject cam : data.filter("classCameras", "clsId", DataStore.str(c, "id"))) {
                            JsonObject o = new JsonObject();
                            o.addProperty("rtmp", "rtmp://" + ip + "/" + DataStore.str(cam, "stream"));
                            o.addProperty("cameraType", (int) Users.num(cam, "type", 1));
                            o.addProperty("rtmpId", DataStore.str(cam, "id"));
                            cameras.add(o);
                        }
                        if (clsIds.contains(DataStore.str(c, "id")) && cameras.size() > 0) {
                            JsonObject o = new JsonObject();
                            o.addProperty("id", DataStore.str(c, "id"));
                            o.addProperty("clazzName", DataStore.str(c, "name"));
                            o.add("cameraClazzList", cameras);
                            classes.add(o);
                        }
                    }
                    if (classes.size() > 0) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", DataStore.str(g, "id"));
                        o.addProperty("name", DataStore.str(g, "name"));
                        o.add("cameraClazzList", classes);
                        grades.add(o);
                    }
                }
                JsonObject o = new JsonObject();
                o.add("cameraGradeList", grades);
                return Ret.one(o);
            }
        }));

        server.handle("thirdDevice!getThirdDev.action", Ret.of(req -> {
            String ip = ipOf(req, server);
            String schId = req.field("schId", req.header("SCHID"));
            int devType = req.intField("devType", 0);
            synchronized (data.lock()) {
                JsonArray out = new JsonArray();
                for (JsonObject d : data.filter("thirdDevices", "schId", schId)) {
                    if (devType > 0 && (int) Users.num(d, "type", 0) != devType) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("id", (int) Users.num(d, "id", 0));
                    o.addProperty("name", DataStore.str(d, "name"));
                    o.addProperty("type", (int) Users.num(d, "type", 0));
                    o.addProperty("status", (int) Users.num(d, "status", 0));
                    o.addProperty("liveState", (int) Users.num(d, "liveState", 0));
                    o.addProperty("url", "rtmp://" + ip + "/" + DataStore.str(d, "stream"));
                    out.add(o);
                }
                return Ret.ok(out);
            }
        }));

        server.handle("thirdDevice!getRecordByDay.action", Ret.of(req -> {
            String devId = req.required("devId");
            String day = req.required("devDate") + " ";
            synchronized (data.lock()) {
                JsonArray list = new JsonArray();
                for (JsonObject a : data.filter("activities", "thirdDevId", devId)) {
                    String start = DataStore.str(a, "startTime");
                    String end = DataStore.str(a, "reserveEndTime");
                    if (!isEndedLive(a) && end != null && start.startsWith(day)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("startTime", start);
                        o.addProperty("endTime", end);
                        list.add(o);
                    }
                }
                JsonObject o = new JsonObject();
                o.add("list", list);
                return Ret.one(o);
            }
        }));

        server.handle("activity!enjoy", Ret.of(req -> {
            synchronized (data.lock()) {
                String uid = DataStore.str(Users.current(data, req), "id");
                JsonObject a = activity(data, req);
                return Ret.one(status(toggle(a, "likeUserIds", uid, req.intField("isLike", 1) == 1) ? 0 : 1, null));
            }
        }));

        server.handle("activity!collect", Ret.of(req -> {
            synchronized (data.lock()) {
                String uid = DataStore.str(Users.current(data, req), "id");
                JsonObject a = activity(data, req);
                return Ret.one(status(toggle(a, "collectUserIds", uid, req.intField("isCollection", 1) == 1) ? 0 : 1, null));
            }
        }));

        // 收藏列表 activity!activityCollectList（pageIndex、pageSize、accessUserId 没有时为当前用户）：
        // collectUserIds 含该用户的风采，按 createTime 倒序，回答 [{"activityList":[..]}]
        server.handle("activity!activityCollectList", Ret.of(req -> {
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                String me = DataStore.str(Users.current(data, req), "id");
                String uid = req.field("accessUserId", me);
                List<JsonObject> acts = new ArrayList<>();
                for (JsonObject a : data.all("activities")) {
                    if (DataStore.strings(a, "collectUserIds").contains(uid)) {
                        acts.add(a);
                    }
                }
                JsonObject o = new JsonObject();
                o.add("activityList", page(data, acts, req, me, host).get("list"));
                return Ret.one(o);
            }
        }));

        server.handle("activity!getLikeList", Ret.of(req -> {
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                JsonObject o = new JsonObject();
                o.add("list", users(data, DataStore.strings(activity(data, req), "likeUserIds"), host));
                return Ret.one(o);
            }
        }));

        server.handle("activity!getCollectByActivityId", Ret.of(req -> {
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                return Ret.ok(users(data, DataStore.strings(activity(data, req), "collectUserIds"), host));
            }
        }));

        server.handle("activity!comment", Ret.of(req -> {
            String content = req.required("content");
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                JsonObject a = activity(data, req);
                JsonArray comments = comments(a);
                String target = req.field("commentId");
                if (target != null && !target.isEmpty() && findComment(comments, target) == null) {
                    return Ret.one(status(1, "回复的评论不存在"));
                }
                long max = 0;
                for (JsonObject x : data.all("activities")) {
                    for (JsonElement c : comments(x)) {
                        max = Math.max(max, (long) Users.num(c.getAsJsonObject(), "id", 0));
                    }
                }
                JsonObject c = new JsonObject();
                c.addProperty("id", String.valueOf(max + 1));
                c.addProperty("reviewerId", DataStore.str(me, "id"));
                c.addProperty("content", content);
                c.addProperty("targetId", target == null || target.isEmpty() ? null : target);
                c.addProperty("createTime", Users.now());
                comments.add(c);
                return Ret.one(status(0, null));
            }
        }));

        server.handle("activity!delComment", Ret.of(req -> {
            String id = req.required("id");
            synchronized (data.lock()) {
                String uid = DataStore.str(Users.current(data, req), "id");
                for (JsonObject a : data.all("activities")) {
                    JsonArray comments = comments(a);
                    JsonObject c = findComment(comments, id);
                    if (c != null) {
                        if (!uid.equals(DataStore.str(c, "reviewerId")) && !uid.equals(DataStore.str(a, "publisherId"))) {
                            return Ret.one(status(1, "不能删除别人的评论"));
                        }
                        comments.remove(c);
                        return Ret.one(status(0, null));
                    }
                }
                return Ret.one(status(1, "评论不存在"));
            }
        }));

        server.handle("activity!getCommentList", Ret.of(req -> {
            String host = FileModule.hostOf(req, server);
            int pageIndex = Math.max(1, req.intField("pageIndex", 1));
            int pageSize = Math.max(1, req.intField("pageSize", 30));
            synchronized (data.lock()) {
                JsonArray comments = comments(activity(data, req));
                List<JsonObject> all = new ArrayList<>();
                for (int i = comments.size() - 1; i >= 0; i--) {
                    all.add(comments.get(i).getAsJsonObject());
                }
                JsonArray list = new JsonArray();
                for (JsonObject c : sub(all, pageIndex, pageSize)) {
                    JsonObject u = data.find("users", "id", DataStore.str(c, "reviewerId"));
                    JsonObject target = findComment(comments, DataStore.str(c, "targetId"));
                    JsonObject o = new JsonObject();
                    o.addProperty("id", DataStore.str(c, "id"));
                    o.addProperty("reviewerId", DataStore.str(u, "id"));
                    o.addProperty("reviewerName", DataStore.str(u, "realName"));
                    o.addProperty("reviewerHead", Users.absUrl(DataStore.str(u, "headUrl"), host));
                    o.addProperty("targetName", target == null ? null
                            : DataStore.str(data.find("users", "id", DataStore.str(target, "reviewerId")), "realName"));
                    o.addProperty("content", DataStore.str(c, "content"));
                    o.addProperty("createTime", DataStore.str(c, "createTime"));
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("list", list);
                return Ret.one(o);
            }
        }));

        server.handle("activity!del", Ret.of(req -> {
            synchronized (data.lock()) {
                String uid = DataStore.str(Users.current(data, req), "id");
                JsonObject a = activity(data, req);
                JsonObject cls = data.find("classes", "id", DataStore.str(a, "clsId"));
                if (!uid.equals(DataStore.str(a, "publisherId")) && !uid.equals(DataStore.str(cls, "headTeacherId"))) {
                    return Ret.one(status(1, "只有发布者或班主任可以删除"));
                }
                data.list("activities").remove(a);
                return Ret.one(status(0, null));
            }
        }));

        server.handle("activity!bacLiveEnableOrClose", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject a = ownLive(data, req);
                if (!isEndedLive(a)) {
                    a.addProperty("liveState", req.intField("type", 0) == 1 ? 1 : 0);
                }
                return Ret.one(status(0, null));
            }
        }));

        server.handle("activity!endLive", Ret.of(req -> {
            String host = FileModule.hostOf(req, server);
            synchronized (data.lock()) {
                JsonObject a = ownLive(data, req);
                if (!isEndedLive(a)) {
                    a.addProperty("liveState", 2);
                    a.addProperty("endTime", Users.now());
                }
                long seconds = Math.max(0, (parse(DataStore.str(a, "endTime")) - parse(DataStore.str(a, "startTime"))) / 1000);
                a.addProperty("duration", String.valueOf(seconds));
                return Ret.one(view(data, a, DataStore.str(a, "publisherId"), host));
            }
        }));

        server.handle("activity!savebroadcast", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject a = ownLive(data, req);
                if (req.intField("isSave", 0) == 0) {
                    data.list("activities").remove(a);
                } else {
                    a.addProperty("saved", true);
                }
                return Ret.one(status(0, null));
            }
        }));
    }

    /** 直播流地址的主机：服务器地址去掉协议（流由本服务器的 live/ 提供，见 PanguLiveModule） */
    private static String ipOf(Request req, StandInServer server) {
        return FileModule.hostOf(req, server).substring("http://".length());
    }

    /** 新风采的公共字段：发布者、学校、可见范围、分类、时间 */
    private static JsonObject newActivity(DataStore data, Request req, int type) {
        JsonObject me = Users.current(data, req);
        JsonObject a = new JsonObject();
        a.addProperty("id", data.nextId("activities", 1));
        a.addProperty("schId", DataStore.str(me, "schId"));
        a.addProperty("publisherId", DataStore.str(me, "id"));
        a.addProperty("type", type);
        a.addProperty("source", 0);
        a.addProperty("content", req.field("content"));
        int whoViewType = req.intField("whoViewType", 0);
        a.addProperty("whoViewType", whoViewType);
        JsonArray ids = new JsonArray();
        if (whoViewType == 1) {
            for (String id : req.required("whoViewIds").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
            if (ids.size() == 0) {
                throw new HandlerException(1, "没有可见班级");
            }
            a.addProperty("clsId", ids.get(0).getAsString());
        }
        a.add("whoViewIds", ids);
        JsonArray tagIds = new JsonArray();
        String tagStr = req.field("categoryTagId");
        if (tagStr != null) {
            for (String id : tagStr.split(",")) {
                if (!id.trim().isEmpty()) {
                    tagIds.add(id.trim());
                }
            }
        }
        a.add("categoryTagIds", tagIds);
        a.addProperty("createTime", Users.now());
        a.addProperty("bacStatus", 1);
        a.add("likeUserIds", new JsonArray());
        a.add("collectUserIds", new JsonArray());
        a.add("comments", new JsonArray());
        return a;
    }

    /** 看风采的班级：家长给了 stuId 时为该孩子的班级，否则为用户相关的班级 */
    private static List<String> viewerClasses(DataStore data, JsonObject me, String stuId) {
        if (Users.roleOf(me) == Users.ROLE_PARENT && stuId != null && !stuId.isEmpty()) {
            JsonObject stu = data.find("students", "id", stuId);
            if (stu == null || !DataStore.strings(me, "childIds").contains(stuId)) {
                throw new HandlerException(1, "不是您的孩子");
            }
            return Collections.singletonList(DataStore.str(stu, "classId"));
        }
        return Users.classIdsOf(data, me);
    }

    /** 本人发的、本校全校可见的、可见班级与 myClasses 相交的 */
    private static boolean canSee(JsonObject a, JsonObject me, List<String> myClasses) {
        if (DataStore.str(me, "id").equals(DataStore.str(a, "publisherId"))) {
            return true;
        }
        List<String> ids = DataStore.strings(a, "whoViewIds");
        if (ids.isEmpty() && a.has("clsId") && DataStore.str(a, "clsId") != null) {
            ids = Arrays.asList(DataStore.str(a, "clsId"));
        }
        if (ids.isEmpty()) {
            return DataStore.str(me, "schId").equals(DataStore.str(a, "schId"));
        }
        for (String id : ids) {
            if (myClasses.contains(id)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEndedLive(JsonObject a) {
        return (int) Users.num(a, "type", 0) == TYPE_LIVE && (int) Users.num(a, "liveState", 0) == 2
                && !a.has("saved");
    }

    /** 按创建时间倒序分页，{"serviceTime","list"} */
    private static JsonObject page(DataStore data, List<JsonObject> acts, Request req, String uid, String host) {
        acts = new ArrayList<>(acts);
        Collections.sort(acts, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                int c = String.valueOf(DataStore.str(y, "createTime")).compareTo(String.valueOf(DataStore.str(x, "createTime")));
                return c != 0 ? c : Long.compare((long) Users.num(y, "id", 0), (long) Users.num(x, "id", 0));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject a : sub(acts, Math.max(1, req.intField("pageIndex", 1)), Math.max(1, req.intField("pageSize", 30)))) {
            list.add(view(data, a, uid, host));
        }
        JsonObject o = new JsonObject();
        o.addProperty("serviceTime", Users.now());
        o.add("list", list);
        return o;
    }

    /** 一条风采（MienInfoVo 的键名），点赞、收藏、评论数由 likeUserIds、collectUserIds、comments 算出 */
    static JsonObject view(DataStore data, JsonObject a, String viewerId, String host) {
        JsonObject pub = data.find("users", "id", DataStore.str(a, "publisherId"));
        String clsId = DataStore.str(a, "clsId");
        JsonObject cls = data.find("classes", "id", clsId);
        List<String> likes = DataStore.strings(a, "likeUserIds");
        List<String> collects = DataStore.strings(a, "collectUserIds");
        JsonObject o = new JsonObject();
        o.addProperty("activityId", DataStore.str(a, "id"));
        o.addProperty("type", (int) Users.num(a, "type", TYPE_PIC));
        o.addProperty("source", (int) Users.num(a, "source", 0));
        o.addProperty("title", DataStore.str(a, "title"));
        o.addProperty("content", DataStore.str(a, "content"));
        o.addProperty("url", Users.absUrl(DataStore.str(a, "url"), host));
        o.addProperty("previewUrl", Users.absUrl(DataStore.str(a, "previewUrl"), host));
        JsonArray pics = new JsonArray();
        for (String p : DataStore.strings(a, "picList")) {
            pics.add(Users.absUrl(p, host));
        }
        o.add("picList", pics);
        o.addProperty("createTime", DataStore.str(a, "createTime"));
        o.addProperty("startTime", DataStore.str(a, "startTime"));
        o.addProperty("duration", DataStore.str(a, "duration"));
        o.addProperty("publisherId", DataStore.str(pub, "id"));
        o.addProperty("publisherName", DataStore.str(pub, "realName"));
        o.addProperty("publisherHead", Users.absUrl(DataStore.str(pub, "headUrl"), host));
        o.addProperty("publisherRoleId", Users.roleOf(pub));
        o.addProperty("clsId", clsId);
        o.addProperty("clsName", cls == null ? null : DataStore.str(cls, "name"));
        o.addProperty("commentNum", comments(a).size());
        o.addProperty("likeNum", likes.size());
        o.addProperty("collectorNum", collects.size());
        o.addProperty("isLike", likes.contains(viewerId));
        o.addProperty("isCollect", collects.contains(viewerId));
        o.addProperty("isAdvisor", cls != null && viewerId != null && viewerId.equals(DataStore.str(cls, "headTeacherId")));
        o.addProperty("bacStatus", (int) Users.num(a, "bacStatus", 1));
        o.addProperty("status", 0);
        JsonArray tagList = new JsonArray();
        for (String id : DataStore.strings(a, "categoryTagIds")) {
            JsonObject t = data.find("mienCategoryTags", "id", id);
            if (t != null) {
                tagList.add(tag(t, host));
            }
        }
        o.add("tagList", tagList);
        JsonArray lives = new JsonArray();
        JsonObject cam = data.find("classCameras", "id", DataStore.str(a, "cameraId"));
        if (cam != null && DataStore.str(cam, "stream") != null) {
            JsonObject live = new JsonObject();
            live.addProperty("rtmp", "rtmp://" + host.substring("http://".length()) + "/" + DataStore.str(cam, "stream"));
            live.addProperty("rtmpId", DataStore.str(cam, "id"));
            live.addProperty("channelName", DataStore.str(cam, "channelName"));
            live.addProperty("classId", DataStore.str(cam, "clsId"));
            live.addProperty("className", Users.className(data, DataStore.str(cam, "clsId")));
            lives.add(live);
        }
        o.add("liveList", lives);
        return o;
    }

    private static JsonObject tag(JsonObject t, String host) {
        JsonObject o = new JsonObject();
        o.addProperty("id", (int) Users.num(t, "id", 0));
        o.addProperty("name", DataStore.str(t, "name"));
        o.addProperty("typeId", (int) Users.num(t, "typeId", 0));
        o.addProperty("bgUrl", Users.absUrl(DataStore.str(t, "bgUrl"), host));
        return o;
    }

    /** 请求的 activityId 对应的风采，没有时 code 1 失败 */
    private static JsonObject activity(DataStore data, Request req) {
        JsonObject a = data.find("activities", "id", req.required("activityId"));
        if (a == null) {
            throw new HandlerException(1, "该风采已被删除");
        }
        return a;
    }

    /** 当前用户自己的直播 */
    private static JsonObject ownLive(DataStore data, Request req) {
        String uid = DataStore.str(Users.current(data, req), "id");
        JsonObject a = activity(data, req);
        if ((int) Users.num(a, "type", 0) != TYPE_LIVE || !uid.equals(DataStore.str(a, "publisherId"))) {
            throw new HandlerException(1, "不是您的直播");
        }
        return a;
    }

    /** 把 uid 加入或移出列表字段；已是要的状态时返回 false */
    private static boolean toggle(JsonObject a, String key, String uid, boolean add) {
        List<String> ids = DataStore.strings(a, key);
        if (ids.contains(uid) == add) {
            return false;
        }
        if (add) {
            ids.add(uid);
        } else {
            ids.remove(uid);
        }
        JsonArray arr = new JsonArray();
        for (String id : ids) {
            arr.add(id);
        }
        a.add(key, arr);
        return true;
    }

    private static JsonArray comments(JsonObject a) {
        JsonElement e = a.get("comments");
        if (e == null || !e.isJsonArray()) {
            JsonArray arr = new JsonArray();
            a.add("comments", arr);
            return arr;
        }
        return e.getAsJsonArray();
    }

    private static JsonObject findComment(JsonArray comments, String id) {
        if (id == null) {
            return null;
        }
        for (JsonElement c : comments) {
            if (id.equals(DataStore.str(c.getAsJsonObject(), "id"))) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** 用户列表（UserInfoVo 的键名） */
    private static JsonArray users(DataStore data, List<String> ids, String host) {
        JsonArray out = new JsonArray();
        for (String id : ids) {
            JsonObject u = data.find("users", "id", id);
            if (u == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("userId", id);
            o.addProperty("userName", DataStore.str(u, "realName"));
            o.addProperty("headUrl", Users.absUrl(DataStore.str(u, "headUrl"), host));
            o.addProperty("roleId", Users.roleOf(u));
            out.add(o);
        }
        return out;
    }

    private static JsonObject status(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (msg != null) {
            o.addProperty("msg", msg);
        }
        return o;
    }

    private static long parse(String time) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static List<JsonObject> sub(List<JsonObject> list, int pageIndex, int pageSize) {
        int from = (pageIndex - 1) * pageSize;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }
}
