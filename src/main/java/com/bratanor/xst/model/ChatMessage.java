/*
 * Plain mutable holder for the last message of one conversation, as stored locally. The meaning of
 * mUserId depends on whether the chat is a one-to-one chat or a group chat, so readers must check
 * mGroupId before treating mUserId as the other party. The time is kept as formatted text, not as
 * a number.
 */
package com.bratanor.xst.model;

/**
 * 会话列表里一个会话的最后一条消息（本地库）.
 */
public class ChatMessage {
    private String mUserId;    // 单聊：对方ID；群聊：自己的ID
    private String mGroupId;    // 群聊时的群ID
    private String mContent;
    private int mMediaType;
    private String mTime;    // yyyy-MM-dd HH:mm:ss

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public int getMediaType() {
        return mMediaType;
    }

    public void setMediaType(int mediaType) {
        this.mMediaType = mediaType;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        this.mTime = time;
    }
}
