/*
 * Wraps one JPush IM conversation for the conversation list. Everything is worked out once, in the
 * constructor. It reads the latest message, turns the target into this app's user or group model
 * through ImHelper or GroupHelper, and asks ChatHelper for pin, @-mention and strong-reminder
 * state. Nothing is recomputed later, so a changed conversation needs a new ConversationVo.
 */
package com.bratanor.xst.model;

import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.bratanor.xst.helper.ChatHelper;
import com.bratanor.xst.helper.GroupHelper;
import com.bratanor.xst.helper.ImHelper;

/**
 * 会话列表的一项：IM会话及其对方（用户或群）、最后一条消息、置顶和提醒状态.
 */
public class ConversationVo {
    /** 原始会话 */
    private Conversation mConversation;
    /** 单聊的对方，群聊为null */
    private UserVo mUserVo;
    /** 群聊的群，单聊为null */
    private GroupInfo mGroupInfo;
    /** 最后一条消息，没有消息为null */
    private ChatInfo mChatInfo;
    /** 置顶时间，0：未置顶 */
    private long mStickyOnTop;
    /** 群里有人@我 */
    private boolean mAtMe;
    /** 群聊强提醒 */
    private boolean mStrongRemind;

    public ConversationVo(Conversation conversation) {
        this.mConversation = conversation;
        // A conversation with no messages leaves mChatInfo null, so list code must check for null
        // before showing a preview.
        Message latest = conversation.getLatestMessage();
        if (latest != null) {
            this.mChatInfo = new ChatInfo(latest);
        }
        // Only single and group conversations are handled. Any other type, or a null target,
        // leaves the user and group fields null and the sticky time at 0.
        if (conversation.getType() == ConversationType.single) {/* 点对点 */
            UserInfo userInfo = (UserInfo) conversation.getTargetInfo();
            if (userInfo != null) {
                this.mUserVo = ImHelper.parse(userInfo);
                // Looks up the pin state by the other user's id, with a null group id. The group
                // branch below does the reverse.
                this.mStickyOnTop = ChatHelper.getChatStickyOnTop(mUserVo.getId(), null);
            }
        } else if (conversation.getType() == ConversationType.group) {/* 群聊 */
            // Fully qualified because this package's own GroupInfo, used for mGroupInfo, has the
            // same simple name as the JPush class.
            cn.jpush.im.android.api.model.GroupInfo groupInfo = (cn.jpush.im.android.api.model.GroupInfo) conversation.getTargetInfo();
            if (groupInfo != null) {
                this.mGroupInfo = GroupHelper.parse(groupInfo);
                // The numeric JPush group id is turned into text because the ChatHelper lookups
                // below take the group id as a string.
                String gid = String.valueOf(groupInfo.getGroupID());
                this.mStickyOnTop = ChatHelper.getChatStickyOnTop(null, gid);
                // Each flag is true when the helper returns any non-null value. The returned
                // object itself is not kept.
                this.mAtMe = ChatHelper.checkAtMe(gid) != null;
                this.mStrongRemind = ChatHelper.checkStrongRemind(gid) != null;
            }
        }
    }

    public Conversation getConversation() {
        return mConversation;
    }

    public UserVo getUserVo() {
        return mUserVo;
    }

    public GroupInfo getGroupInfo() {
        return mGroupInfo;
    }

    public ChatInfo getChatInfo() {
        return mChatInfo;
    }

    public long getStickyOnTop() {
        return mStickyOnTop;
    }

    public boolean isAtMe() {
        return mAtMe;
    }

    public boolean isStrongRemind() {
        return mStrongRemind;
    }
}
