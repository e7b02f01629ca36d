// Stand-in server: the list answer format {"RET":["0"],"SUCCESS":[..]} that the app's list requests read.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 列表格式的回答。客户端的列表请求（getDataList / getDataListFirst）只认以 {"RET": 开头的回答：
 * RET[0] 为 "0" 时取 SUCCESS 列表，"1" 表示参数缺少或不对，"2" 表示服务器处理失败。
 * 取第一项的请求（getDataListFirst）在 SUCCESS 为空时按“没有数据”处理。
 */
public final class Ret {

    public static final String OK = "0";
    public static final String ILL_ARG = "1";
    public static final String SERVER_ERR = "2";

    private Ret() {
    }

    /** 成功，SUCCESS 为给定列表 */
    public static JsonObject ok(JsonArray success) {
        JsonObject o = new JsonObject();
        JsonArray ret = new JsonArray();
        ret.add(OK);
        o.add("RET", ret);
        o.add("SUCCESS", success == null ? new JsonArray() : success);
        return o;
    }

    /** 成功，SUCCESS 只有一项（item 为 null 时为空列表） */
    public static JsonObject one(JsonElement item) {
        JsonArray a = new JsonArray();
        if (item != null) {
            a.add(item);
        }
        return ok(a);
    }

    /** 失败：ret 为 "1"（参数错）或 "2"（处理失败），MESSAGE 说明原因 */
    public static JsonObject fail(String ret, String message) {
        JsonObject o = new JsonObject();
        JsonArray r = new JsonArray();
        r.add(ret);
        o.add("RET", r);
        o.add("SUCCESS", new JsonArray());
        o.addProperty("MESSAGE", message);
        return o;
    }

    /** 包装一个按列表格式回答的处理器：HandlerException 转为 RET "1"（code 1）或 "2"（其它） */
    public static Handler of(final Handler handler) {
        return new Handler() {
            @Override
            public Object handle(Request request) throws Exception {
                try {
                    return handler.handle(request);
                } catch (HandlerException e) {
                    return fail(e.getCode() == 1 ? ILL_ARG : SERVER_ERR, e.getMessage());
                }
            }
        };
    }
}
