// Stand-in for the IM SDK: friends of the logged-in user (list, invite, accept) on the stand-in IM server.
package cn.jpush.im.android.api;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/**
 * 好友。邀请发出后对方收到 ContactNotifyEvent(invite_received)，对方接受后邀请人收到 invite_accepted，
 * 双方互为好友。appKey 参数只为与调用方一致，替身只有一个应用，忽略之。回调在主线程。
 */
public class ContactManager {

    private ContactManager() {
    }

    public static void getFriendList(final GetUserInfoListCallback callback) {
        ImClient.callAsync("friend/list", ImClient.fields(), (code, message, data) -> {
            List<UserInfo> list = null;
            if (code == 0) {
                list = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray()) {
                    list.add(new UserInfo(e.getAsJsonObject()));
                }
            }
            if (callback != null) {
                callback.gotResult(code, message, list);
            }
        });
    }

    public static void sendInvitationRequest(String userName, String appKey, String reason, final BasicCallback callback) {
        ImClient.callAsync("friend/invite", ImClient.fields("userName", userName, "reason", reason),
                (code, message, data) -> result(callback, code, message));
    }

    public static void acceptInvitation(String userName, String appKey, final BasicCallback callback) {
        ImClient.callAsync("friend/accept", ImClient.fields("userName", userName),
                (code, message, data) -> result(callback, code, message));
    }

    private static void result(BasicCallback callback, int code, String message) {
        if (callback != null) {
            callback.gotResult(code, message);
        }
    }
}
