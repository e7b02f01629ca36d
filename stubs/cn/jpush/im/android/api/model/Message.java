// Stand-in for the IM SDK: one message in the logged-in user's copy of a conversation (ids, sender, target, content, direction, status, time).
package cn.jpush.im.android.api.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

/**
 * 消息。getId() 是本用户这份副本的 id，发出后 getServerMessageId() 是收发双方共用的 id（未发出时为 0）。
 * getTargetInfo() 是会话对象：单聊为对方的 UserInfo（收到的消息即发送人），群聊为 GroupInfo。
 */
public class Message {

    private int mId;
    private long mServerMessageId;
    private UserInfo mFromUser;
    private ConversationType mTargetType;
    private String mTargetId;
    private Object mTargetInfo;
    private ContentType mContentType;
    private MessageContent mContent;
    private MessageDirect mDirect;
    private volatile MessageStatus mStatus;
    private long mCreateTime;
    private boolean mHaveRead;
    private boolean mAtMe;
    private BasicCallback mOnSendComplete;

    /** 由服务器 JSON 建 */
    public Message(JsonObject json) {
        update(json);
    }

    /** 用服务器返回的最新 JSON 更新本对象（发送后 id、状态、时间会变） */
    public synchronized void update(JsonObject json) {
        mId = json.get("id").getAsInt();
        mServerMessageId = json.get("serverMessageId").getAsLong();
        mFromUser = new UserInfo(json.getAsJsonObject("from"));
        mTargetType = "group".equals(json.get("targetType").getAsString()) ? ConversationType.group : ConversationType.single;
        mTargetId = json.get("targetId").getAsString();
        JsonObject target = json.getAsJsonObject("target");
        mTargetInfo = mTargetType == ConversationType.group ? new GroupInfo(target) : new UserInfo(target);
        String ct = json.get("contentType").getAsString();
        mContentType = ContentType.of(ct);
        JsonElement c = json.get("content");
        mContent = MessageContent.fromJson(ct, c != null && c.isJsonObject() ? c.getAsJsonObject() : new JsonObject());
        mDirect = "send".equals(json.get("direct").getAsString()) ? MessageDirect.send : MessageDirect.receive;
        mStatus = MessageStatus.valueOf(json.get("status").getAsString());
        mCreateTime = json.get("createTime").getAsLong();
        mHaveRead = json.get("haveRead").getAsBoolean();
        mAtMe = json.get("atMe").getAsBoolean();
    }

    public int getId() {
        return mId;
    }

    public long getServerMessageId() {
        return mServerMessageId;
    }

    public UserInfo getFromUser() {
        return mFromUser;
    }

    public ConversationType getTargetType() {
        return mTargetType;
    }

    /** 会话对象的 id：单聊为对方 IM 用户名，群聊为群 id */
    public String getTargetID() {
        return mTargetId;
    }

    /** 单聊为 UserInfo，群聊为 GroupInfo */
    public Object getTargetInfo() {
        return mTargetInfo;
    }

    public ContentType getContentType() {
        return mContentType;
    }

    public MessageContent getContent() {
        return mContent;
    }

    public MessageDirect getDirect() {
        return mDirect;
    }

    public MessageStatus getStatus() {
        return mStatus;
    }

    public void setStatus(MessageStatus status) {
        mStatus = status;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    /** 自己发的消息为已读；收到的消息在会话 resetUnreadCount 后为已读 */
    /** 只有已在服务器上的消息（发送成功或收到的）才能转发 */
    public boolean isSupportForward() {
        return mStatus == MessageStatus.send_success || mStatus == MessageStatus.receive_success;
    }

    public boolean haveRead() {
        return mHaveRead;
    }

    /** 是否 @ 了当前用户 */
    public boolean isAtMe() {
        return mAtMe;
    }

    /** 发送完成（成功或失败）时在主线程回调 */
    public void setOnSendCompleteCallback(BasicCallback callback) {
        mOnSendComplete = callback;
    }

    public BasicCallback getOnSendCompleteCallback() {
        return mOnSendComplete;
    }
}
