// Stand-in for the IM SDK: an IM user's profile as seen by the logged-in user (nickname, note name, gender, extras), with friend operations.
package cn.jpush.im.android.api.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.jpush.im.android.api.ImClient;
import cn.jpush.im.api.BasicCallback;

public class UserInfo {

    public enum Gender {
        male,
        female,
        unknown
    }

    /** updateMyInfo 要改的项 */
    public enum Field {
        /**
         * This stub has only all, while the IM SDK's UserInfo.Field also names single profile
         * items, such as nickname and gender, that updateMyInfo can change one at a time.
         */
        all
    }

    private String mUserName;
    private String mNickname = "";
    private String mNoteName = "";
    private Gender mGender = Gender.unknown;
    private String mSignature = "";
    private final Map<String, String> mExtras = new LinkedHashMap<>();

    /** 由服务器 JSON 建 */
    public UserInfo(JsonObject json) {
        mUserName = str(json, "userName", null);
        mNickname = str(json, "nickname", "");
        mNoteName = str(json, "noteName", "");
        mSignature = str(json, "signature", "");
        String g = str(json, "gender", "unknown");
        for (Gender x : Gender.values()) {
            if (x.name().equals(g)) {
                mGender = x;
            }
        }
        JsonElement ex = json.get("extras");
        if (ex != null && ex.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : ex.getAsJsonObject().entrySet()) {
                mExtras.put(en.getKey(), en.getValue().isJsonNull() ? null : en.getValue().getAsString());
            }
        }
    }

    static String str(JsonObject o, String key, String def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    public String getUserName() {
        return mUserName;
    }

    public String getNickname() {
        return mNickname;
    }

    /** 当前用户给他的备注名，没有时为空串 */
    public String getNotename() {
        return mNoteName;
    }

    /** 显示名：备注名，没有时昵称，再没有时用户名 */
    public String getDisplayName() {
        if (mNoteName != null && !mNoteName.isEmpty()) {
            return mNoteName;
        }
        if (mNickname != null && !mNickname.isEmpty()) {
            return mNickname;
        }
        return mUserName;
    }

    public Gender getGender() {
        return mGender;
    }

    /** 附加字段，没有时为 null */
    public String getExtra(String key) {
        return mExtras.get(key);
    }

    /** 设附加字段（本地；用 JMessageClient.updateMyInfo 提交） */
    public void setUserExtras(String key, String value) {
        mExtras.put(key, value);
    }

    /** 把本对象的全部资料项写成 im/user/update 的参数 */
    public Map<String, String> toUpdateFields() {
        Map<String, String> out = new LinkedHashMap<>();
        out.put("nickname", mNickname);
        out.put("gender", mGender.name());
        out.put("signature", mSignature);
        JsonObject ex = new JsonObject();
        for (Map.Entry<String, String> en : mExtras.entrySet()) {
            ex.addProperty(en.getKey(), en.getValue());
        }
        out.put("extras", ex.toString());
        return out;
    }

    /** 把他从当前用户的好友中删除（双方互删，对方收到 contact_deleted） */
    public void removeFromFriendList(final BasicCallback callback) {
        ImClient.callAsync("friend/remove", ImClient.fields("userName", mUserName), (code, message, data) -> {
            if (callback != null) {
                callback.gotResult(code, message);
            }
        });
    }

    /** 修改当前用户给他的备注名 */
    public void updateNoteName(final String noteName, final BasicCallback callback) {
        ImClient.callAsync("user/noteName", ImClient.fields("userName", mUserName, "noteName", noteName), (code, message, data) -> {
            if (code == 0) {
                mNoteName = noteName == null ? "" : noteName;
            }
            if (callback != null) {
                callback.gotResult(code, message);
            }
        });
    }
}
