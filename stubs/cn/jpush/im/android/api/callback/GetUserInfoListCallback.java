// Stand-in for the IM SDK: callback of a user-list query (e.g. the friend list), called on the main thread.
package cn.jpush.im.android.api.callback;

import java.util.List;

import cn.jpush.im.android.api.model.UserInfo;

public abstract class GetUserInfoListCallback {

    public abstract void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfoList);
}
