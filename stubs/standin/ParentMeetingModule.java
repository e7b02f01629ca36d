// Stand-in server: parent meetings (parentsMeet!...): create, list, live/playback address, sign-in, questions and answers.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 家长会（列表格式 {"RET":["0"],"SUCCESS":[..]}，客户端取第一项）。数据文件 parentMeetings 的一项：
 * id、schId、clazzId、clazzName、publisherId、startTime / endTime（毫秒）、ended（提前结束）、
 * deleted（取消或删除）、signIns [{userId,signTime}]、questions [{id,userId,content,hidden,
 * answers [{id,replyId,replyName,content,read}]}]。isMySelfAnswer 为本人已回答过这个问题。
 * <ul>
 * <li>getUserIsClazzDirector：当前用户是不是班主任（班级 headTeacherId）。getOptionalClazzs：他当班主任的班级。</li>
 * <li>createParentMeet / updParentsMeet：clazzId、clazzName、startTime、endTime（毫秒），只能给自己当班主任的班级；
 * 修改只限本人发起、还没开始的。delParentsMeet：type 1 取消，2 删除。endParentsMeet：提前结束。</li>
 * <li>qryAllParentsMeet：与本人相关班级的家长会；qryMyPublishParentsMeet：本人发起的。状态按服务器时间：
 * 1 进行中，2 未开始，3 已结束。answerCount：老师为待回答的问题数，家长为自己问题的未读回答数。</li>
 * <li>parentsMeetLiveOrPalyBack：未开始或进行中给直播地址（班级摄像头 classCameras 的流），结束后给回放地址（没有录像时为空）。</li>
 * <li>getParentList：班级家长的签到情况；parentSignIn：家长签到（会议结束后不能签到）。</li>
 * <li>qryQuestionAndAnswer：问题和回答，隐藏的问题只给发起人和提问人看；家长看过后自己问题的回答记为已读。
 * askQuestions：家长提问；reply：发起人回答；hideQuestion：发起人隐藏问题。</li>
 * </ul>
 */
public class ParentMeetingModule implements Module {

    private static final String LIST = "parentMeetings";

    @Override
    public void install(final StandInServer server) {
        final DataStore data = server.getData();

        server.handle("parentsMeet!getUserIsClazzDirector", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                JsonObject o = new JsonObject();
                o.addProperty("isClazzDirector", !directorClasses(data, me).isEmpty());
                return Ret.one(o);
            }
        }));

        server.handle("parentsMeet!getOptionalClazzs", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                JsonArray list = new JsonArray();
                for (JsonObject c : directorClasses(data, me)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("clazzId", Long.parseLong(DataStore.str(c, "id")));
                    o.addProperty("clazzName", DataStore.str(c, "name"));
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("clazzList", list);
                return Ret.one(o);
            }
        }));

        server.handle("parentsMeet!createParentMeet", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                JsonObject cls = myClass(data, me, req.required("clazzId"));
                long start = req.longField("startTime", -1);
                long end = req.longField("endTime", -1);
                checkTimes(start, end);
                JsonObject pm = new JsonObject();
                pm.addProperty("id", data.nextId(LIST, 1));
                pm.addProperty("schId", DataStore.str(cls, "schId"));
                pm.addProperty("clazzId", DataStore.str(cls, "id"));
                pm.addProperty("clazzName", DataStore.str(cls, "name"));
                pm.addProperty("publisherId", DataStore.str(me, "id"));
                pm.addProperty("startTime", start);
                pm.addProperty("endTime", end);
                pm.add("signIns", new JsonArray());
                pm.add("questions", new JsonArray());
                data.list(LIST).add(pm);
                return Ret.one(result(true, null));
            }
        }));

        server.handle("parentsMeet!updParentsMeet", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                JsonObject pm = meeting(data, req);
                if (!isPublisher(pm, me)) {
                    return Ret.one(result(false, "只能修改自己发起的家长会"));
                }
                if (status(pm, System.currentTimeMillis()) != 2) {
                    return Ret.one(result(false, "家长会已开始，不能修改"));
                }
                JsonObject cls = myClass(data, me, req.required("clazzId"));
                long start = req.longField("startTime", -1);
                long end = req.longField("endTime", -1);
                checkTimes(start, end);
                pm.addProperty("clazzId", DataStore.str(cls, "id"));
                pm.addProperty("clazzName", DataStore.str(cls, "name"));
                pm.addProperty("startTime", start);
                pm.addProperty("endTime", end);
                return Ret.one(result(true, null));
            }
        }));

        server.handle("parentsMeet!delParentsMeet", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                JsonObject pm = meeting(data, req);
                if (!isPublisher(pm, me)) {
                    return Ret.one(result(false, "只能取消或删除自己发起的家长会"));
                }
                int type = req.intField("type", 0);
                int status = status(pm, System.currentTimeMillis());
                if ((type == 1 && status != 2) || (type == 2 && status != 3) || (type != 1 && type != 2)) {
                    return Ret.one(result(false, type == 1 ? "只能取消还没开始的家长会" : "只能删除已结束的家长会"));
                }
                pm.addProperty("deleted", true);
                return Ret.one(result(true, null));
            }
        }));

        server.handle("parentsMeet!endParentsMeet", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                JsonObject pm = meeting(data, req);
                if (!isPublisher(pm, me) || status(pm, System.currentTimeMillis()) == 3) {
                    return Ret.one(result(false, "不能结束这个家长会"));
                }
                pm.addProperty("ended", true);
                pm.addProperty("endTime", Math.max(System.currentTimeMillis(), (long) Users.num(pm, "startTime", 0)));
                return Ret.one(result(true, null));
            }
        }));

        server.handle("parentsMeet!qryAllParentsMeet", Ret.of(req -> listAnswer(data, req, false)));
        server.handle("parentsMeet!qryMyPublishParentsMeet", Ret.of(req -> listAnswer(data, req, true)));

        server.handle("parentsMeet!parentsMeetLiveOrPalyBack", Ret.of(req -> {
            String host = FileModule.hostOf(req, server);
            String ip = host.substring("http://".length());
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                JsonObject pm = meeting(data, req);
                if (!canSee(data, me, pm)) {
                    throw new HandlerException(1, "不是本班的家长会");
                }
                int status = status(pm, System.currentTimeMillis());
                JsonObject d = new JsonObject();
                d.addProperty("id", (int) Users.num(pm, "id", 0));
                d.addProperty("startTime", String.valueOf((long) Users.num(pm, "startTime", 0)));
                if (status == 3) {
                    d.addProperty("pmStatus", 3);
                    d.addProperty("url", Users.absUrl(DataStore.str(pm, "playbackUrl"), host));
                    d.addProperty("coverUrl", Users.absUrl(DataStore.str(pm, "coverUrl"), host));
                } else {
                    d.addProperty("pmStatus", status);
                    JsonArray urls = new JsonArray();
                    for (JsonObject cam : data.filter("classCameras", "clsId", DataStore.str(pm, "clazzId"))) {
                        String stream = DataStore.str(cam, "stream");
                        if (stream != null) {
                            JsonObject u = new JsonObject();
                            u.addProperty("rtmpUrl", "rtmp://" + ip + "/" + stream);
                            urls.add(u);
                        }
                    }
                    d.add("liveUrl", urls);
                }
                JsonObject o = new JsonObject();
                o.addProperty("serviceTime", Users.now());
                o.add("data", d);
                return Ret.one(o);
            }
        }));

        server.handle("parentsMeet!getParentList", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                JsonObject pm = meeting(data, req);
                if (!canSee(data, me, pm)) {
                    throw new HandlerException(1, "不是本班的家长会");
                }
                List<JsonObject> signed = new ArrayList<>();
                List<JsonObject> unsigned = new ArrayList<>();
                for (String pid : parentIdsOf(data, DataStore.str(pm, "clazzId"))) {
                    JsonObject sign = signInOf(pm, pid);
                    JsonObject o = new JsonObject();
                    o.addProperty("signUserName", DataStore.str(data.find("users", "id", pid), "realName"));
                    o.addProperty("signStatus", sign == null ? 0 : 1);
                    o.addProperty("signTime", sign == null ? 0 : (long) Users.num(sign, "signTime", 0));
                    (sign == null ? unsigned : signed).add(o);
                }
                // 第一页带上全部（班级家长不多），之后的页为空
                boolean first = req.intField("pageIndex", 1) <= 1;
                JsonObject o = new JsonObject();
                o.addProperty("signStatus", signInOf(pm, DataStore.str(me, "id")) == null ? 0 : 1);
                o.addProperty("signInCount", signed.size());
                o.addProperty("noSignCount", unsigned.size());
                o.add("signInArrayList", first ? array(signed) : new JsonArray());
                o.add("noSignArrayList", first ? array(unsigned) : new JsonArray());
                return Ret.one(o);
            }
        }));

        server.handle("parentsMeet!parentSignIn", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                JsonObject pm = meeting(data, req);
                String uid = DataStore.str(me, "id");
                if (!parentIdsOf(data, DataStore.str(pm, "clazzId")).contains(uid)) {
                    return Ret.one(result(false, "不是本班家长"));
                }
                if (status(pm, System.currentTimeMillis()) == 3) {
                    return Ret.one(result(false, "家长会已结束"));
                }
                if (signInOf(pm, uid) == null) {
                    JsonObject sign = new JsonObject();
                    sign.addProperty("userId", uid);
                    sign.addProperty("signTime", System.currentTimeMillis());
                    array(pm, "signIns").add(sign);
                }
                return Ret.one(result(true, null));
            }
        }));

        server.handle("parentsMeet!qryQuestionAndAnswer", Ret.of(req -> {
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                JsonObject pm = meeting(data, req);
                if (!canSee(data, me, pm)) {
                    throw new HandlerException(1, "不是本班的家长会");
                }
                String uid = DataStore.str(me, "id");
                boolean publisher = isPublisher(pm, me);
                int pageIndex = Math.max(1, req.intField("pageIndex", 1));
                int pageSize = Math.max(1, req.intField("pageSize", 30));
                List<JsonObject> visible = new ArrayList<>();
                for (JsonObject q : objects(pm, "questions")) {
                    boolean mine = uid.equals(DataStore.str(q, "userId"));
                    if (!isTrue(q, "hidden") || publisher || mine) {
                        visible.add(q);
                    }
                }
                JsonArray list = new JsonArray();
                int from = (pageIndex - 1) * pageSize;
                for (int i = from; i < Math.min(visible.size(), from + pageSize); i++) {
                    JsonObject q = visible.get(i);
                    boolean mine = uid.equals(DataStore.str(q, "userId"));
                    JsonObject o = new JsonObject();
                    o.addProperty("id", (int) Users.num(q, "id", 0));
                    o.addProperty("askQuestionsUserId", (long) Users.num(q, "userId", 0));
                    o.addProperty("askQuestionsName", DataStore.str(data.find("users", "id", DataStore.str(q, "userId")), "realName"));
                    o.addProperty("question", DataStore.str(q, "content"));
                    o.addProperty("status", isTrue(q, "hidden") ? 1 : 0);
                    JsonArray answers = new JsonArray();
                    boolean answered = false;
                    for (JsonObject a : objects(q, "answers")) {
                        answered |= uid.equals(DataStore.str(a, "replyId"));
                        JsonObject ao = new JsonObject();
                        ao.addProperty("id", (int) Users.num(a, "id", 0));
                        ao.addProperty("replyId", (long) Users.num(a, "replyId", 0));
                        ao.addProperty("replyName", DataStore.str(a, "replyName"));
                        ao.addProperty("content", DataStore.str(a, "content"));
                        ao.addProperty("isRead", isTrue(a, "read") ? 1 : 0);
                        answers.add(ao);
                        if (mine) {
                            a.addProperty("read", true);
                        }
                    }
                    o.addProperty("isMySelfAnswer", answered ? 1 : 0);
                    o.add("answersList", answers);
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("questionsAndAnswersList", list);
                return Ret.one(o);
            }
        }));

        server.handle("parentsMeet!askQuestions", Ret.of(req -> {
            String content = req.required("content");
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                JsonObject pm = meeting(data, req);
                String uid = DataStore.str(me, "id");
                if (!parentIdsOf(data, DataStore.str(pm, "clazzId")).contains(uid)) {
                    return Ret.one(result(false, "不是本班家长"));
                }
                JsonObject q = new JsonObject();
                q.addProperty("id", nextQuestionId(data));
                q.addProperty("userId", uid);
                q.addProperty("content", content);
                q.addProperty("createTime", System.currentTimeMillis());
                q.add("answers", new JsonArray());
                array(pm, "questions").add(q);
                return Ret.one(result(true, null));
            }
        }));

        server.handle("parentsMeet!reply", Ret.of(req -> {
            String content = req.required("content");
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                JsonObject pm = meeting(data, req);
                JsonObject q = question(pm, req.required("questionId"));
                if (!isPublisher(pm, me) || q == null) {
                    return Ret.one(result(false, "不能回答这个问题"));
                }
                JsonArray answers = array(q, "answers");
                JsonObject a = new JsonObject();
                a.addProperty("id", answers.size() + 1);
                a.addProperty("replyId", DataStore.str(me, "id"));
                a.addProperty("replyName", DataStore.str(me, "realName"));
                a.addProperty("content", content);
                a.addProperty("read", false);
                answers.add(a);
                return Ret.one(result(true, null));
            }
        }));

        server.handle("parentsMeet!hideQuestion", Ret.of(req -> {
            String qid = req.required("questionId");
            synchronized (data.lock()) {
                JsonObject me = Users.current(data, req);
                for (JsonObject pm : data.all(LIST)) {
                    JsonObject q = question(pm, qid);
                    if (q != null) {
                        if (!isPublisher(pm, me)) {
                            return Ret.one(result(false, "不能隐藏这个问题"));
                        }
                        q.addProperty("hidden", true);
                        return Ret.one(result(true, null));
                    }
                }
                throw new HandlerException(1, "没有这个问题: " + qid);
            }
        }));
    }

    /** 家长会列表：mine 为 true 时只列本人发起的 */
    private static Object listAnswer(DataStore data, Request req, boolean mine) {
        int pageIndex = Math.max(1, req.intField("pageIndex", 1));
        int pageSize = Math.max(1, req.intField("pageSize", 30));
        synchronized (data.lock()) {
            JsonObject me = Users.current(data, req);
            String uid = DataStore.str(me, "id");
            long now = System.currentTimeMillis();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject pm : data.all(LIST)) {
                if (isTrue(pm, "deleted")) {
                    continue;
                }
                if (mine ? isPublisher(pm, me) : canSee(data, me, pm)) {
                    rows.add(pm);
                }
            }
            // 开始时间近的在前
            Collections.sort(rows, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Double.compare(Users.num(b, "startTime", 0), Users.num(a, "startTime", 0));
                }
            });
            JsonArray list = new JsonArray();
            int from = (pageIndex - 1) * pageSize;
            for (int i = from; i < Math.min(rows.size(), from + pageSize); i++) {
                JsonObject pm = rows.get(i);
                boolean publisher = isPublisher(pm, me);
                JsonObject o = new JsonObject();
                o.addProperty("id", (int) Users.num(pm, "id", 0));
                o.addProperty("clazzId", (long) Users.num(pm, "clazzId", 0));
                o.addProperty("clazzName", DataStore.str(pm, "clazzName"));
                o.addProperty("startTime", (long) Users.num(pm, "startTime", 0));
                o.addProperty("endTime", (long) Users.num(pm, "endTime", 0));
                o.addProperty("status", status(pm, now));
                o.addProperty("isMySelfPublish", publisher);
                o.addProperty("answerCount", String.valueOf(publisher ? unanswered(pm) : unreadAnswers(pm, uid)));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("serviceTime", Users.now());
            o.add("parentsMeetList", list);
            return Ret.one(o);
        }
    }

    /** 1 进行中，2 未开始，3 已结束 */
    private static int status(JsonObject pm, long now) {
        if (isTrue(pm, "ended") || now >= (long) Users.num(pm, "endTime", 0)) {
            return 3;
        }
        return now < (long) Users.num(pm, "startTime", 0) ? 2 : 1;
    }

    private static int unanswered(JsonObject pm) {
        int n = 0;
        for (JsonObject q : objects(pm, "questions")) {
            if (!isTrue(q, "hidden") && objects(q, "answers").isEmpty()) {
                n++;
            }
        }
        return n;
    }

    private static int unreadAnswers(JsonObject pm, String uid) {
        int n = 0;
        for (JsonObject q : objects(pm, "questions")) {
            if (uid.equals(DataStore.str(q, "userId"))) {
                for (JsonObject a : objects(q, "answers")) {
                    if (!isTrue(a, "read")) {
                        n++;
                    }
                }
            }
        }
        return n;
    }

    /** 用户当班主任的班级（只有老师） */
    private static List<JsonObject> directorClasses(DataStore data, JsonObject me) {
        if (!Users.isTeacher(me)) {
            return new ArrayList<>();
        }
        return data.filter("classes", "headTeacherId", DataStore.str(me, "id"));
    }

    private static JsonObject myClass(DataStore data, JsonObject me, String clazzId) {
        for (JsonObject c : directorClasses(data, me)) {
            if (clazzId.equals(DataStore.str(c, "id"))) {
                return c;
            }
        }
        throw new HandlerException(1, "不是该班班主任: " + clazzId);
    }

    private static void checkTimes(long start, long end) {
        if (start <= 0 || end <= 0) {
            throw new HandlerException(1, "缺少开始或结束时间");
        }
        if (end <= start) {
            throw new HandlerException(1, "结束时间必须大于开始时间");
        }
    }

    private static JsonObject meeting(DataStore data, Request req) {
        JsonObject pm = data.find(LIST, "id", req.required("pmId"));
        if (pm == null || isTrue(pm, "deleted")) {
            throw new HandlerException(1, "没有这个家长会: " + req.field("pmId"));
        }
        return pm;
    }

    private static boolean isPublisher(JsonObject pm, JsonObject me) {
        return DataStore.str(me, "id").equals(DataStore.str(pm, "publisherId"));
    }

    /** 发起人，或与家长会班级相关的人（老师、家长、管理员） */
    private static boolean canSee(DataStore data, JsonObject me, JsonObject pm) {
        return isPublisher(pm, me) || Users.classIdsOf(data, me).contains(DataStore.str(pm, "clazzId"));
    }

    /** 班级学生的家长 */
    private static List<String> parentIdsOf(DataStore data, String clsId) {
        List<String> out = new ArrayList<>();
        for (JsonObject stu : data.filter("students", "classId", clsId)) {
            for (String pid : DataStore.strings(stu, "parentIds")) {
                if (!out.contains(pid)) {
                    out.add(pid);
                }
            }
        }
        return out;
    }

    private static JsonObject signInOf(JsonObject pm, String uid) {
        for (JsonObject s : objects(pm, "signIns")) {
            if (uid != null && uid.equals(DataStore.str(s, "userId"))) {
                return s;
            }
        }
        return null;
    }

    private static JsonObject question(JsonObject pm, String qid) {
        for (JsonObject q : objects(pm, "questions")) {
            if (qid.equals(DataStore.str(q, "id"))) {
                return q;
            }
        }
        return null;
    }

    /** 问题 id 在所有家长会里唯一（hideQuestion 只带问题 id） */
    private static int nextQuestionId(DataStore data) {
        int max = 0;
        for (JsonObject pm : data.all(LIST)) {
            for (JsonObject q : objects(pm, "questions")) {
                max = Math.max(max, (int) Users.num(q, "id", 0));
            }
        }
        return max + 1;
    }

    private static JsonObject result(boolean ok, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok);
        o.addProperty("msg", msg == null ? "" : msg);
        return o;
    }

    private static boolean isTrue(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean() && e.getAsBoolean();
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            o.add(key, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    private static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonObject()) {
                    out.add(x.getAsJsonObject());
                }
            }
        }
        return out;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(r);
        }
        return a;
    }
}
