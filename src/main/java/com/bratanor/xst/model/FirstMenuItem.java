/*
 * Base for home-menu items: subclasses supply the click action and the live unread count, which is
 * cached into mUnreadNum.
 */
package com.bratanor.xst.model;

/**
 * 首页菜单项.
 */
public abstract class FirstMenuItem {
    public int mIconResId;
    public String mLabel;
    public int mUnreadNum;    // 缓存的未读数，刷新时由 getUnreadNum() 取得

    /**
     * 点击菜单
     */
    public abstract void onClick();

    /**
     * 当前的未读数
     */
    public abstract int getUnreadNum();
}
