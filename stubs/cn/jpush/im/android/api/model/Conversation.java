// Stand-in for the IM SDK: the logged-in user's conversation with one user or one group, kept on the stand-in IM server.
package cn.jpush.im.android.api.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.ImClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;

/**
 * 会话。消息、未读数都在服务器上，本对象的方法同步地向服务器查询 / 修改（本机回环，很快），
 * 未登录或服务器不可达时查询得到空结果、修改得到 false。
 */
public class Conversation {

    private final ConversationType mType;
    private final String mTargetId;
    private Object mTargetInfo;
    private int mUnReadMsgCnt;
    private Message mLatestMessage;

    /** 由服务器 JSON 建 */
    public Conversation(JsonObject json) {
        mType = "group".equals(json.get("type").getAsString()) ? ConversationType.group : ConversationType.single;
        mTargetId = json.get("targetId").getAsString();
        apply(json);
    }

    private void apply(JsonObject json) {
        JsonObject target = json.getAsJsonObject("target");
        mTargetInfo = mType == ConversationType.group ? new GroupInfo(target) : new UserInfo(target);
        mUnReadMsgCnt = json.get("unReadMsgCnt").getAsInt();
        JsonElement latest = json.get("latestMessage");
        mLatestMessage = latest == null || latest.isJsonNull() ? null : new Message(latest.getAsJsonObject());
    }

    /** 取会话；create 时没有就建。失败时为 null */
    public static Conversation get(ConversationType type, String targetId, boolean create) {
        try {
            JsonElement e = ImClient.callLoggedIn("conv/get", ImClient.fields("type", type.name(), "targetId", targetId,
                    "create", create ? "1" : "0"));
            return e == null || e.isJsonNull() ? null : new Conversation(e.getAsJsonObject());
        } catch (ImClient.ImException ex) {
            return null;
        }
    }

    /** 与某用户的单聊会话（没有就建），用户不存在或未登录时为 null */
    public static Conversation createSingleConversation(String userName) {
        return get(ConversationType.single, userName, true);
    }

    /** 某群的群聊会话（没有就建），群不存在或未登录时为 null */
    public static Conversation createGroupConversation(long groupId) {
        return get(ConversationType.group, String.valueOf(groupId), true);
    }

    public ConversationType getType() {
        return mType;
    }

    /** 单聊为对方 UserInfo，群聊为 GroupInfo */
    public Object getTargetInfo() {
        return mTargetInfo;
    }

    /** 未读消息数（向服务器取最新值） */
    public int getUnReadMsgCnt() {
        // Each read here is a blocking server call, while the SDK answers from its local store.
        refresh();
        return mUnReadMsgCnt;
    }

    /** 最新一条消息（向服务器取最新值），没有消息时为 null */
    public Message getLatestMessage() {
        refresh();
        return mLatestMessage;
    }

    private void refresh() {
        try {
            JsonElement e = ImClient.callLoggedIn("conv/get", fields());
            if (e == null || e.isJsonNull()) {
                mUnReadMsgCnt = 0;
                mLatestMessage = null;
            } else {
                apply(e.getAsJsonObject());
            }
        } catch (ImClient.ImException ignored) {
            // 取不到时保留上次的值
        }
    }

    /** 建一条待发消息（状态 created），用 JMessageClient.sendMessage 发出；失败时为 null */
    public Message createSendMessage(MessageContent content) {
        return createSendMessage(content, null, null);
    }

    /** 建一条 @ 了 atList 中成员的待发消息；customFromName 不用（发送人显示其昵称） */
    public Message createSendMessage(MessageContent content, List<UserInfo> atList, String customFromName) {
        // customFromName never reaches the request, whereas the SDK shows it as the sender's name
        // in the notification for this message.
        JsonArray at = new JsonArray();
        if (atList != null) {
            for (UserInfo u : atList) {
                at.add(u.getUserName());
            }
        }
        try {
            JsonElement e = ImClient.callLoggedIn("message/create", fields(
                    "contentType", content.getContentType().name(),
                    "content", content.toJson().toString(),
                    "atUsers", at.toString()));
            return new Message(e.getAsJsonObject());
        } catch (ImClient.ImException ex) {
            return null;
        }
    }

    /** 从最新一条起跳过 offset 条，取至多 limit 条，新的在前 */
    public List<Message> getMessagesFromNewest(int offset, int limit) {
        try {
            return ImClient.messages(ImClient.callLoggedIn("conv/messages", fields(
                    "offset", String.valueOf(offset), "limit", String.valueOf(limit))));
        } catch (ImClient.ImException ex) {
            return new ArrayList<>();
        }
    }

    /** 按消息 id 或 serverMessageId 取消息，没有时为 null */
    public Message getMessage(long id) {
        try {
            JsonElement e = ImClient.callLoggedIn("conv/message", fields("id", String.valueOf(id)));
            return e == null || e.isJsonNull() ? null : new Message(e.getAsJsonObject());
        } catch (ImClient.ImException ex) {
            return null;
        }
    }

    public boolean deleteMessage(int id) {
        return bool("conv/deleteMessage", fields("id", String.valueOf(id)));
    }

    public boolean deleteAllMessage() {
        boolean ok = bool("conv/deleteAll", fields());
        if (ok) {
            mUnReadMsgCnt = 0;
            mLatestMessage = null;
        }
        return ok;
    }

    /** 未读数清零，收到的消息都标为已读 */
    public boolean resetUnreadCount() {
        try {
            ImClient.callLoggedIn("conv/resetUnread", fields());
            mUnReadMsgCnt = 0;
            return true;
        } catch (ImClient.ImException ex) {
            return false;
        }
    }

    private static boolean bool(String action, java.util.Map<String, String> fields) {
        try {
            JsonElement e = ImClient.callLoggedIn(action, fields);
            return e != null && !e.isJsonNull() && e.getAsBoolean();
        } catch (ImClient.ImException ex) {
            return false;
        }
    }

    private java.util.Map<String, String> fields(String... kv) {
        String[] all = new String[kv.length + 4];
        all[0] = "type";
        all[1] = mType.name();
        all[2] = "targetId";
        all[3] = mTargetId;
        System.arraycopy(kv, 0, all, 4, kv.length);
        return ImClient.fields(all);
    }
}
