// Stand-in for the IM SDK: base of a message's content, with string extras; converts to and from the IM server's JSON.
package cn.jpush.im.android.api.content;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

public abstract class MessageContent {

    /**
     * Only string extras are kept in this stub, whereas the JMessage content class also carries
     * number and boolean extras alongside the string ones.
     */
    protected final Map<String, String> mStringExtras = new HashMap<>();

    public abstract ContentType getContentType();

    /** 字符串附加数据（返回的就是内部的表） */
    public Map<String, String> getStringExtras() {
        return mStringExtras;
    }

    /** 以 map 替换全部字符串附加数据 */
    public void setExtras(Map<String, String> extras) {
        mStringExtras.clear();
        if (extras != null) {
            mStringExtras.putAll(extras);
        }
    }

    /** 发往服务器的 JSON */
    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        JsonObject ex = new JsonObject();
        for (Map.Entry<String, String> en : mStringExtras.entrySet()) {
            ex.addProperty(en.getKey(), en.getValue());
        }
        o.add("extras", ex);
        return o;
    }

    /** 由服务器 JSON 建内容 */
    public static MessageContent fromJson(String contentType, JsonObject json) {
        MessageContent c;
        if (ContentType.of(contentType) == ContentType.eventNotification) {
            c = new EventNotificationContent(json);
        } else {
            JsonElement t = json == null ? null : json.get("text");
            c = new TextContent(t == null || t.isJsonNull() ? null : t.getAsString());
        }
        if (json != null && json.has("extras") && json.get("extras").isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : json.getAsJsonObject("extras").entrySet()) {
                c.mStringExtras.put(en.getKey(), en.getValue().isJsonNull() ? null : en.getValue().getAsString());
            }
        }
        return c;
    }
}
