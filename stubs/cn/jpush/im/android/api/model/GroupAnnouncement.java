// Stand-in for the IM SDK: one group announcement (text, publisher, time).
package cn.jpush.im.android.api.model;

import com.google.gson.JsonObject;

public class GroupAnnouncement {

    private final String mText;
    private final UserInfo mPublisher;
    private final long mCtime;

    /** 由服务器 JSON 建 */
    public GroupAnnouncement(JsonObject json) {
        mText = UserInfo.str(json, "text", "");
        mPublisher = new UserInfo(json.getAsJsonObject("publisher"));
        mCtime = json.get("ctime").getAsLong();
    }

    public String getText() {
        return mText;
    }

    public UserInfo getPublisher() {
        return mPublisher;
    }

    /** 发布时间（毫秒） */
    public long getCtime() {
        return mCtime;
    }
}
