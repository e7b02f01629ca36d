/*
 * Describes a change to chat sessions or messages. The type is fixed at construction, while the
 * user id, group id and message are optional and set afterwards as the type requires, so any of
 * those getters may return null.
 */
package com.bratanor.xst.eventbus;

import com.bratanor.xst.model.ChatMessage;

/**
 * 聊天会话/消息变化事件
 */
public class ChatMessageEvent {

    public enum Type {
        /**
         * 新增一条会话消息
         */
        addChatMessage,
        /**
         * 删除某个会话的全部记录（单聊带userId，群聊带groupId）
         */
        delete,
        /**
         * 删除单条消息
         */
        deleteSingle,
        /**
         * 删除全部会话
         */
        deleteAll,
        /**
         * 离线消息处理完毕
         */
        offlineMessageDone,
        /**
         * 群置顶消息
         */
        topMessage
    }

    private Type mType;
    private String mUserId;
    private String mGroupId;
    private ChatMessage mChatMessage;

    public ChatMessageEvent(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void setChatMessage(ChatMessage chatMessage) {
        mChatMessage = chatMessage;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public ChatMessage getChatMessage() {
        return mChatMessage;
    }
}
