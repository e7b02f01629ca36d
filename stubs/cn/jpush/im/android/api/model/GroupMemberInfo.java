// Stand-in for the IM SDK: one member of a group (user, group nickname, owner/admin/ordinary, join time, muted).
package cn.jpush.im.android.api.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GroupMemberInfo {

    public enum Type {
        owner,
        admin,
        ordinary
    }

    private final UserInfo mUserInfo;
    private final String mNickName;
    private Type mType = Type.ordinary;
    private final long mJoinGroupTime;
    private final boolean mKeepSilence;

    /** 由服务器 JSON 建 */
    public GroupMemberInfo(JsonObject json) {
        mUserInfo = new UserInfo(json.getAsJsonObject("user"));
        mNickName = UserInfo.str(json, "nickName", "");
        String t = UserInfo.str(json, "type", "ordinary");
        for (Type x : Type.values()) {
            if (x.name().equals(t)) {
                mType = x;
            }
        }
        JsonElement jt = json.get("joinGroupTime");
        mJoinGroupTime = jt == null || jt.isJsonNull() ? 0 : jt.getAsLong();
        JsonElement ks = json.get("keepSilence");
        mKeepSilence = ks != null && !ks.isJsonNull() && ks.getAsBoolean();
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /** 群昵称，没有时为空串 */
    public String getNickName() {
        return mNickName;
    }

    /** 群里的显示名：群昵称，没有时用户的显示名 */
    public String getDisplayName() {
        return mNickName != null && !mNickName.isEmpty() ? mNickName : mUserInfo.getDisplayName();
    }

    public Type getType() {
        return mType;
    }

    public long getJoinGroupTime() {
        return mJoinGroupTime;
    }

    /** 是否被禁言 */
    public boolean getKeepSilence() {
        return mKeepSilence;
    }
}
