// Stand-in for the IM SDK: a group (id, name, description, owner, members) with the group operations the app needs.
package cn.jpush.im.android.api.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.im.android.api.ImClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.api.BasicCallback;

/**
 * 群信息快照（取自服务器）。修改类操作发往服务器，成功后群成员都收到对应的群事件通知消息。
 * 带 appKey 的参数只为与调用方一致，替身只有一个应用，忽略之。
 */
public class GroupInfo {

    private final long mGroupID;
    private String mGroupName;
    private String mGroupDescription;
    private String mGroupOwner;
    private String mAvatar;
    private final List<GroupMemberInfo> mMembers = new ArrayList<>();

    /** 由服务器 JSON 建 */
    public GroupInfo(JsonObject json) {
        mGroupID = json.get("groupID").getAsLong();
        mGroupName = UserInfo.str(json, "groupName", "");
        mGroupDescription = UserInfo.str(json, "groupDescription", "");
        mGroupOwner = UserInfo.str(json, "groupOwner", null);
        mAvatar = UserInfo.str(json, "avatar", "");
        JsonElement members = json.get("members");
        if (members != null && members.isJsonArray()) {
            for (JsonElement e : members.getAsJsonArray()) {
                mMembers.add(new GroupMemberInfo(e.getAsJsonObject()));
            }
        }
    }

    public long getGroupID() {
        return mGroupID;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public String getGroupDescription() {
        return mGroupDescription;
    }

    /** 群主的 IM 用户名 */
    public String getGroupOwner() {
        return mGroupOwner;
    }

    /** 群头像地址，没有时为空串 */
    public String getAvatar() {
        return mAvatar;
    }

    public List<GroupMemberInfo> getGroupMembers() {
        return Collections.unmodifiableList(mMembers);
    }

    /** 按 IM 用户名找成员，不在群里时为 null */
    public GroupMemberInfo getGroupMember(String userName, String appKey) {
        for (GroupMemberInfo m : mMembers) {
            if (m.getUserInfo().getUserName().equals(userName)) {
                return m;
            }
        }
        return null;
    }

    public void updateName(final String name, BasicCallback callback) {
        update("name", name, callback, () -> mGroupName = name);
    }

    public void updateDescription(final String desc, BasicCallback callback) {
        update("desc", desc, callback, () -> mGroupDescription = desc);
    }

    /** 群头像：传已上传的图片地址 */
    public void updateAvatar(final String avatarUrl, BasicCallback callback) {
        update("avatar", avatarUrl, callback, () -> mAvatar = avatarUrl);
    }

    private void update(String key, String value, final BasicCallback callback, final Runnable onOk) {
        ImClient.callAsync("group/update", ImClient.fields("groupId", String.valueOf(mGroupID), key, value),
                (code, message, data) -> {
                    if (code == 0) {
                        onOk.run();
                    }
                    basic(callback, code, message);
                });
    }

    /** 设成员的群昵称（自己的，或群主 / 管理员设别人的） */
    public void setMemNickname(String userName, String appKey, String nickName, BasicCallback callback) {
        ImClient.callAsync("group/nickname", ImClient.fields("groupId", String.valueOf(mGroupID),
                "userName", userName, "nickname", nickName), (code, message, data) -> basic(callback, code, message));
    }

    /** 禁言 / 解除禁言（群主或管理员） */
    public void setGroupMemSilence(String userName, String appKey, boolean keepSilence, BasicCallback callback) {
        ImClient.callAsync("group/silence", ImClient.fields("groupId", String.valueOf(mGroupID),
                "userNames", names(userName), "silence", keepSilence ? "1" : "0"), (code, message, data) -> basic(callback, code, message));
    }

    /** 设管理员（群主） */
    public void addGroupKeeper(List<String> userNames, BasicCallback callback) {
        keeper(userNames, true, callback);
    }

    /** 取消管理员（群主） */
    public void removeGroupKeeper(List<String> userNames, BasicCallback callback) {
        keeper(userNames, false, callback);
    }

    private void keeper(List<String> userNames, boolean add, BasicCallback callback) {
        ImClient.callAsync("group/keeper", ImClient.fields("groupId", String.valueOf(mGroupID),
                "userNames", names(userNames.toArray(new String[0])), "add", add ? "1" : "0"),
                (code, message, data) -> basic(callback, code, message));
    }

    /** 把群主转给成员 userName（群主） */
    public void changeGroupAdmin(String userName, String appKey, BasicCallback callback) {
        ImClient.callAsync("group/owner", ImClient.fields("groupId", String.valueOf(mGroupID), "userName", userName),
                (code, message, data) -> basic(callback, code, message));
    }

    /** 发布群公告（群主或管理员），成员收到 GroupAnnouncementChangedEvent */
    public void publishGroupAnnouncement(String text, final RequestCallback<GroupAnnouncement> callback) {
        ImClient.callAsync("group/announce", ImClient.fields("groupId", String.valueOf(mGroupID), "text", text),
                (code, message, data) -> {
                    if (callback != null) {
                        callback.gotResult(code, message, code == 0 ? new GroupAnnouncement(data.getAsJsonObject()) : null);
                    }
                });
    }

    /** 群公告，新的在前 */
    public void getAnnouncementsByOrder(final RequestCallback<List<GroupAnnouncement>> callback) {
        ImClient.callAsync("group/announcements", ImClient.fields("groupId", String.valueOf(mGroupID)),
                (code, message, data) -> {
                    List<GroupAnnouncement> list = null;
                    if (code == 0) {
                        list = new ArrayList<>();
                        for (JsonElement e : data.getAsJsonArray()) {
                            list.add(new GroupAnnouncement(e.getAsJsonObject()));
                        }
                    }
                    if (callback != null) {
                        callback.gotResult(code, message, list);
                    }
                });
    }

    private static String names(String... userNames) {
        JsonArray a = new JsonArray();
        for (String n : userNames) {
            a.add(n);
        }
        return a.toString();
    }

    private static void basic(BasicCallback callback, int code, String message) {
        if (callback != null) {
            callback.gotResult(code, message);
        }
    }
}
