/*
 * Reports that the user was kicked from a group or that a group was removed. It carries the type
 * and group passed to the constructor, and neither can change afterwards.
 */
package com.bratanor.xst.eventbus;

import com.bratanor.xst.model.GroupInfo;

/**
 * 群组变化事件
 */
public class GroupEvent {

    public enum Type {
        /**
         * 被踢出群
         */
        beKicked,
        /**
         * 群被解散/删除
         */
        delete
    }

    private Type mType;
    private GroupInfo mGroupInfo;

    public GroupEvent(Type type, GroupInfo groupInfo) {
        mType = type;
        mGroupInfo = groupInfo;
    }

    public Type getType() {
        return mType;
    }

    public GroupInfo getGroupInfo() {
        return mGroupInfo;
    }
}
