// Stand-in server: the live library's live host (api/live/...): create a live room, room info, clock check, time-shift play URL; the streams it serves (live/...).
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * 直播服务（PanguManager、MNTimeShiftPlayer）。应答 {"code":..,"msg":..,"data":..}，code 为字符串。
 * 直播服务的时钟为本机时钟加上数据里的 liveServerClockOffset（毫秒，没有时为 0），
 * 模拟与手机时钟不一致的服务器。
 * <ul>
 * <li>api/live/create_live.do 创建直播间：user_name、password（md5(md5(密码) + "#" + create_time)）、create_time、
 * title、live_type、user_id；账号见 VideoUploadModule（mediaAccounts）。存入 lives，
 * data 为 id、title、push_url、play_url；创建时刻（服务器时钟）即时移流的开始时间。</li>
 * <li>api/live/get_info.do 直播间信息：id；data 为 play_url、timeshiftM3u8Url（时移流 id）、
 * timeshift_time 与 notifyBeginTime（服务器时钟，毫秒）。没有时 code "404"。</li>
 * <li>api/live/verify_time.do 校准时间：t2 收到请求、t3 发出应答的服务器时间（毫秒）。</li>
 * <li>api/live/timeshift_play_url.do 时移播放地址：streamId、startTime（秒）、可选 sectionId；
 * code "0" 时带流的开始时间 startTime（秒）、sectionId、uri；"-1" 参数错误或没有这个流，
 * "-3" 早于流的开始，"-4" 晚于当前时间。</li>
 * <li>live/流名（rtmp 或 http 播放地址的路径，可带 .m3u8）：直播间的流、教室摄像头和第三方设备（stream 为 "live/流名"）的流
 * 有人在播，应答 200；没有时 404。播放器替身向它取流。</li>
 * </ul>
 */
public class PanguLiveModule implements Module {

    @Override
    public void install(final StandInServer server) {
        final DataStore data = server.getData();

        server.handle("api/live/create_live.do", req -> {
            synchronized (data.lock()) {
                JsonObject account = VideoUploadModule.checkAccount(data, req.field("user_name"), req.field("password"),
                        req.field("create_time"));
                if (account == null) {
                    return answer("404", "用户名或密码错误", null);
                }
                String title = req.field("title");
                if (title == null || title.isEmpty()) {
                    return answer("400", "缺少参数 title", null);
                }
                String id = data.nextId("lives", 1);
                String stream = "pangu" + id;
                String host = hostName(req, server);
                JsonObject live = new JsonObject();
                live.addProperty("id", id);
                live.addProperty("title", title);
                live.addProperty("liveType", req.field("live_type"));
                live.addProperty("userId", req.field("user_id"));
                live.addProperty("userName", DataStore.str(account, "userName"));
                live.addProperty("stream", stream);
                live.addProperty("push_url", "rtmp://" + host + "/live/" + stream);
                live.addProperty("play_url", "rtmp://" + host + "/live/" + stream);
                live.addProperty("beginTime", now(data));
                data.list("lives").add(live);
                JsonObject out = new JsonObject();
                for (String key : new String[]{"id", "title", "push_url", "play_url"}) {
                    out.add(key, live.get(key));
                }
                return answer("200", "", out);
            }
        });

        server.handle("api/live/get_info.do", req -> {
            synchronized (data.lock()) {
                JsonObject live = data.find("lives", "id", req.field("id"));
                if (live == null) {
                    return answer("404", "直播间不存在", null);
                }
                JsonObject out = new JsonObject();
                out.add("play_url", live.get("play_url"));
                out.add("timeshiftM3u8Url", live.get("stream"));
                out.add("timeshift_time", live.get("beginTime"));
                out.add("notifyBeginTime", live.get("beginTime"));
                return answer("200", "", out);
            }
        });

        server.handle("api/live/verify_time.do", req -> {
            long t2 = now(data);
            JsonObject o = answer("200", "", null);
            o.addProperty("t2", t2);
            o.addProperty("t3", now(data));
            return o;
        });

        server.handle("api/live/timeshift_play_url.do", req -> {
            synchronized (data.lock()) {
                JsonObject live = data.find("lives", "stream", req.field("streamId"));
                long start;
                try {
                    start = Long.parseLong(req.field("startTime", "").trim());
                } catch (NumberFormatException e) {
                    live = null;
                    start = 0;
                }
                if (live == null) {
                    return answer("-1", "参数错误", null);
                }
                long begin = live.get("beginTime").getAsLong() / 1000;
                if (start < begin) {
                    return answer("-3", "开始时间早于流的开始", null);
                }
                if (start > now(data) / 1000) {
                    return answer("-4", "开始时间晚于流的结束", null);
                }
                String stream = DataStore.str(live, "stream");
                JsonObject o = answer("0", "", null);
                o.addProperty("startTime", begin);
                o.addProperty("sectionId", req.field("sectionId", stream + "_" + begin));
                o.addProperty("uri", "http://" + hostName(req, server) + "/live/" + stream + ".m3u8?starttime=" + start);
                return o;
            }
        });

        server.handlePrefix("live/", req -> {
            String name = req.getAction().replaceAll("\\.m3u8$", "");
            synchronized (data.lock()) {
                boolean on = data.find("lives", "stream", name) != null
                        || data.find("classCameras", "stream", "live/" + name) != null
                        || data.find("thirdDevices", "stream", "live/" + name) != null;
                // The body passed here is null, so only the 200 or 404 status shows whether the
                // stream is live; a real live stream address carries the video data itself.
                return new StandInServer.Raw(on ? 200 : 404, on ? "video/x-flv" : "text/plain", null);
            }
        });
    }

    /** 直播服务的时钟（毫秒） */
    private static long now(DataStore data) {
        synchronized (data.lock()) {
            JsonPrimitive offset = data.root().getAsJsonPrimitive("liveServerClockOffset");
            return System.currentTimeMillis() + (offset == null ? 0 : offset.getAsLong());
        }
    }

    /** 本服务器的地址（含端口，不带 http://），推流、播放地址用它 */
    private static String hostName(Request req, StandInServer server) {
        return FileModule.hostOf(req, server).substring("http://".length());
    }

    private static JsonObject answer(String code, String msg, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }
}
