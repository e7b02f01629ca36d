// Stand-in for the IM SDK: content of a group event notification (members added/removed, owner changed, muted ...).
package cn.jpush.im.android.api.content;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.UserInfo;

public class EventNotificationContent extends MessageContent {

    public enum EventNotificationType {
        group_member_added,
        group_member_removed,
        group_member_exit,
        group_info_updated,
        group_dissolved,
        group_owner_changed,
        group_member_keep_silence,
        group_member_keep_silence_cancel,
        group_keeper_added,
        group_keeper_removed,
        unknown
    }

    private EventNotificationType mType = EventNotificationType.unknown;
    private final List<String> mUserNames = new ArrayList<>();
    private final List<String> mUserDisplayNames = new ArrayList<>();
    private UserInfo mOperator;
    private String mEventText;

    /** 由服务器 JSON 建（eventType、userNames、userDisplayNames、operator、text） */
    public EventNotificationContent(JsonObject json) {
        if (json == null) {
            return;
        }
        JsonElement t = json.get("eventType");
        if (t != null && !t.isJsonNull()) {
            for (EventNotificationType e : EventNotificationType.values()) {
                if (e.name().equals(t.getAsString())) {
                    mType = e;
                }
            }
        }
        addAll(json.get("userNames"), mUserNames);
        addAll(json.get("userDisplayNames"), mUserDisplayNames);
        JsonElement op = json.get("operator");
        if (op != null && op.isJsonObject()) {
            mOperator = new UserInfo(op.getAsJsonObject());
        }
        JsonElement text = json.get("text");
        mEventText = text == null || text.isJsonNull() ? "" : text.getAsString();
    }

    private static void addAll(JsonElement e, List<String> out) {
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsString());
            }
        }
    }

    public EventNotificationType getEventNotificationType() {
        return mType;
    }

    /** 事件涉及的成员 IM 用户名 */
    public List<String> getUserNames() {
        return mUserNames;
    }

    /** 事件涉及的成员显示名（群昵称或昵称），与 getUserNames 一一对应 */
    public List<String> getUserDisplayNames() {
        return mUserDisplayNames;
    }

    /** 操作人，没有时为 null */
    public UserInfo getOperatorUserInfo() {
        return mOperator;
    }

    /** 事件的说明文字 */
    public String getEventText() {
        return mEventText;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.eventNotification;
    }
}
