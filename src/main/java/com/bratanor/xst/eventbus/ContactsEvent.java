/*
 * Reports a friend being added, deleted or updated. The type is fixed at creation and the user is
 * attached separately with setUserInfo, so getUserInfo returns null when it was never set.
 */
package com.bratanor.xst.eventbus;

import com.bratanor.xst.model.UserVo;

/**
 * 通讯录（好友关系）变化事件
 */
public class ContactsEvent {

    public enum Type {
        /**
         * 新增好友
         */
        add,
        /**
         * 删除好友
         */
        delete,
        /**
         * 好友信息（如备注）修改
         */
        update
    }

    private Type mType;
    /**
     * 变化的好友，部分事件不带
     */
    private UserVo mUserInfo;

    public ContactsEvent(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }

    public UserVo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserVo userInfo) {
        mUserInfo = userInfo;
    }
}
