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

    public Type getType() {
        return mType;
    }

    /** 是否被禁言 */
    public boolean getKeepSilence() {
        return mKeepSilence;
    }
}
