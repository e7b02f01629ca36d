// Stand-in for the IM SDK: the IM entry point (login, users, conversations, messages, groups, event receivers) over the stand-in IM server.
package cn.jpush.im.android.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

/**
 * IM 入口。带回调的操作在后台执行，回调在主线程；返回值的操作同步向服务器查询。
 * 服务器地址见 ImClient（setServerHost / 系统属性 standin.im.host）。
 * 事件接收者：registerEventReceiver(obj) 后，obj 的 onEvent(事件) / onEventMainThread(事件) 收到
 * MessageEvent、OfflineMessageEvent、ContactNotifyEvent、LoginStateChangeEvent、GroupAnnouncementChangedEvent。
 */
public class JMessageClient {

    private JMessageClient() {
    }

    // ---------------------------------------------------------------- 用户

    /** 登录；成功后开始收事件，离线期间收到的消息按会话以 OfflineMessageEvent 发出 */
    public static void login(final String userName, final String password, final BasicCallback callback) {
        ImClient.runInBackground(() -> {
            JsonObject data;
            try {
                Map<String, String> f = new LinkedHashMap<>();
                f.put("userName", userName);
                f.put("password", password);
                data = ImClient.call("login", f).getAsJsonObject();
            } catch (ImClient.ImException e) {
                basicOnMain(callback, e.code, e.getMessage());
                return;
            }
            ImClient.onLogin(data.get("token").getAsString(), new UserInfo(data.getAsJsonObject("user")));
            basicOnMain(callback, 0, "Success");
            postOffline(ImClient.messages(data.get("offline")));
        });
    }

    private static void postOffline(List<Message> offline) {
        Map<String, List<Message>> byConv = new LinkedHashMap<>();
        for (Message m : offline) {
            String key = m.getTargetType().name() + "|" + m.getTargetID();
            List<Message> list = byConv.get(key);
            if (list == null) {
                list = new ArrayList<>();
                byConv.put(key, list);
            }
            list.add(m);
        }
        for (List<Message> list : byConv.values()) {
            ImClient.post(new OfflineMessageEvent(list));
        }
    }

    public static void logout() {
        final String token = ImClient.token();
        ImClient.clearSession();
        if (token == null) {
            return;
        }
        ImClient.runInBackground(() -> {
            try {
                Map<String, String> f = new LinkedHashMap<>();
                f.put("token", token);
                ImClient.call("logout", f);
            } catch (ImClient.ImException ignored) {
                // 本地已退出
            }
        });
    }

    /** 当前登录用户的资料，未登录时为 null */
    public static UserInfo getMyInfo() {
        return ImClient.getMyInfo();
    }

    public static void getUserInfo(String userName, final GetUserInfoCallback callback) {
        ImClient.callAsync("user/info", ImClient.fields("userName", userName), (code, message, data) -> {
            if (callback != null) {
                callback.gotResult(code, message, code == 0 ? new UserInfo(data.getAsJsonObject()) : null);
            }
        });
    }

    /** 把 userInfo 的资料项（field 只有 all）提交为自己的资料 */
    public static void updateMyInfo(UserInfo.Field field, UserInfo userInfo, final BasicCallback callback) {
        // The field argument is never read: every value from userInfo.toUpdateFields() is
        // submitted, whereas the SDK updates only the one attribute that field names unless it is
        // all.
        Map<String, String> f = ImClient.fields();
        f.putAll(userInfo.toUpdateFields());
        ImClient.callAsync("user/update", f, (code, message, data) -> {
            if (code == 0) {
                ImClient.setMyInfo(new UserInfo(data.getAsJsonObject()));
            }
            basic(callback, code, message);
        });
    }

    // ---------------------------------------------------------------- 事件

    public static void registerEventReceiver(Object receiver) {
        ImClient.register(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        ImClient.unregister(receiver);
    }

    // ---------------------------------------------------------------- 消息

    /** 发出 createSendMessage 建的消息；完成时调用其 OnSendCompleteCallback（主线程） */
    public static void sendMessage(final Message message) {
        message.setStatus(MessageStatus.send_going);
        ImClient.runInBackground(() -> {
            int code = 0;
            String msg = "Success";
            try {
                JsonElement e = ImClient.callLoggedIn("message/send", ImClient.fields(
                        "type", message.getTargetType().name(), "targetId", message.getTargetID(),
                        "id", String.valueOf(message.getId())));
                message.update(e.getAsJsonObject());
            } catch (ImClient.ImException e) {
                message.setStatus(MessageStatus.send_fail);
                code = e.code;
                msg = e.getMessage();
            }
            basicOnMain(message.getOnSendCompleteCallback(), code, msg);
        });
    }

    /** 把 message 的内容作为新消息发到 conversation；回调给出新消息（发送失败时状态为 send_fail） */
    public static void forwardMessage(final Message message, final Conversation conversation,
                                      MessageSendingOptions options, final RequestCallback<Message> callback) {
        // options is ignored in this stub, while the SDK applies these sending options to the
        // forwarded message.
        ImClient.runInBackground(() -> {
            if (conversation == null || message == null) {
                requestOnMain(callback, 1, "会话或消息为空", null);
                return;
            }
            MessageContent content = message.getContent();
            final Message copy = conversation.createSendMessage(content);
            if (copy == null) {
                requestOnMain(callback, ImClient.ERR_NETWORK, "无法建立消息", null);
                return;
            }
            int code = 0;
            String msg = "Success";
            try {
                JsonElement e = ImClient.callLoggedIn("message/send", ImClient.fields(
                        "type", copy.getTargetType().name(), "targetId", copy.getTargetID(),
                        "id", String.valueOf(copy.getId())));
                copy.update(e.getAsJsonObject());
            } catch (ImClient.ImException e) {
                copy.setStatus(MessageStatus.send_fail);
                code = e.code;
                msg = e.getMessage();
            }
            requestOnMain(callback, code, msg, copy);
        });
    }

    // ---------------------------------------------------------------- 会话

    /** 全部会话，最近有消息的在前；未登录时为 null */
    public static List<Conversation> getConversationList() {
        if (!ImClient.isLoggedIn()) {
            return null;
        }
        try {
            JsonElement e = ImClient.callLoggedIn("conv/list", ImClient.fields());
            List<Conversation> list = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) {
                list.add(new Conversation(x.getAsJsonObject()));
            }
            return list;
        } catch (ImClient.ImException ex) {
            return null;
        }
    }

    /** 已有的单聊会话，没有时为 null */
    public static Conversation getSingleConversation(String userName) {
        // The SDK reads conversations from its local store, but this stub asks the server
        // synchronously, so the calling thread waits one round trip; getConversationList and the
        // delete methods below do the same.
        return Conversation.get(ConversationType.single, userName, false);
    }

    /** 已有的群聊会话，没有时为 null */
    public static Conversation getGroupConversation(long groupId) {
        return Conversation.get(ConversationType.group, String.valueOf(groupId), false);
    }

    public static boolean deleteSingleConversation(String userName) {
        return deleteConversation(ConversationType.single, userName);
    }

    public static boolean deleteGroupConversation(long groupId) {
        return deleteConversation(ConversationType.group, String.valueOf(groupId));
    }

    private static boolean deleteConversation(ConversationType type, String targetId) {
        try {
            JsonElement e = ImClient.callLoggedIn("conv/delete", ImClient.fields("type", type.name(), "targetId", targetId));
            return e != null && e.getAsBoolean();
        } catch (ImClient.ImException ex) {
            return false;
        }
    }

    /** 进入会话：替身不弹通知，无需记下正在看的会话 */
    public static void enterSingleConversation(String userName) {
    }

    /**
     * Empty in this stub, while in the SDK entering a conversation marks it as the one on screen
     * so its messages raise no notification.
     */
    public static void enterGroupConversation(long groupId) {
    }

    /**
     * Empty here, while the SDK clears the conversation set by the enter methods so its messages
     * notify again.
     */
    public static void exitConversation() {
    }

    // ---------------------------------------------------------------- 群组

    /** 建群（当前用户为群主），回调给出群 id；成员都收到 group_member_added 通知 */
    public static void createGroup(String name, String desc, List<String> userNames, final RequestCallback<Long> callback) {
        ImClient.callAsync("group/create", ImClient.fields("name", name, "desc", desc, "members", names(userNames)),
                (code, message, data) -> {
                    if (callback != null) {
                        callback.gotResult(code, message, code == 0 ? data.getAsLong() : null);
                    }
                });
    }

    /** 当前用户所在群的 id */
    public static void getGroupIDList(final GetGroupIDListCallback callback) {
        ImClient.callAsync("group/list", ImClient.fields(), (code, message, data) -> {
            List<Long> ids = null;
            if (code == 0) {
                ids = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray()) {
                    ids.add(e.getAsLong());
                }
            }
            if (callback != null) {
                callback.gotResult(code, message, ids);
            }
        });
    }

    public static void getGroupInfo(long groupId, final RequestCallback<GroupInfo> callback) {
        ImClient.callAsync("group/info", ImClient.fields("groupId", String.valueOf(groupId)), (code, message, data) -> {
            if (callback != null) {
                callback.gotResult(code, message, code == 0 ? new GroupInfo(data.getAsJsonObject()) : null);
            }
        });
    }

    public static void getGroupMembers(long groupId, final RequestCallback<List<GroupMemberInfo>> callback) {
        ImClient.callAsync("group/members", ImClient.fields("groupId", String.valueOf(groupId)), (code, message, data) -> {
            List<GroupMemberInfo> list = null;
            if (code == 0) {
                list = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray()) {
                    list.add(new GroupMemberInfo(e.getAsJsonObject()));
                }
            }
            if (callback != null) {
                callback.gotResult(code, message, list);
            }
        });
    }

    public static void addGroupMembers(long groupId, List<String> userNames, BasicCallback callback) {
        groupOp("group/addMembers", groupId, callback, "userNames", names(userNames));
    }

    /** 移出成员（群主或管理员）；被移出的人也收到 group_member_removed 通知 */
    public static void removeGroupMembers(long groupId, List<String> userNames, BasicCallback callback) {
        groupOp("group/removeMembers", groupId, callback, "userNames", names(userNames));
    }

    public static void exitGroup(long groupId, BasicCallback callback) {
        groupOp("group/exit", groupId, callback);
    }

    /** 解散群（群主） */
    public static void dissolveGroup(long groupId, BasicCallback callback) {
        groupOp("group/dissolve", groupId, callback);
    }

    private static void groupOp(String action, long groupId, final BasicCallback callback, String... kv) {
        String[] all = new String[kv.length + 2];
        all[0] = "groupId";
        all[1] = String.valueOf(groupId);
        System.arraycopy(kv, 0, all, 2, kv.length);
        ImClient.callAsync(action, ImClient.fields(all), (code, message, data) -> basic(callback, code, message));
    }

    private static String names(List<String> userNames) {
        JsonArray a = new JsonArray();
        if (userNames != null) {
            for (String n : userNames) {
                a.add(n);
            }
        }
        return a.toString();
    }

    // ---------------------------------------------------------------- 回调

    private static void basic(BasicCallback callback, int code, String message) {
        if (callback != null) {
            callback.gotResult(code, message);
        }
    }

    private static void basicOnMain(final BasicCallback callback, final int code, final String message) {
        if (callback != null) {
            ImClient.runOnMain(() -> callback.gotResult(code, message));
        }
    }

    private static <T> void requestOnMain(final RequestCallback<T> callback, final int code, final String message, final T value) {
        if (callback != null) {
            ImClient.runOnMain(() -> callback.gotResult(code, message, value));
        }
    }
}
