/*
 * One row of the message center list, built locally rather than parsed. The constructor fixes the
 * module, and the setters fill in the module's name, icon, latest message and unread count.
 */
package com.bratanor.xst.model;

/**
 * 消息中心列表的一行: 一个模块和它最新的一条消息.
 */
public class NotificationListVo {
    private int moduleId; // 模块ID
    private int id; // 该模块最新一条消息的ID
    private String pushTitle; // 模块名
    private String pushTime; // 最新消息的时间
    /**
     * This is an Android drawable resource id; its default of 0 is never a valid resource.
     */
    private int drawableId; // 模块图标
    private String pushContent; // 最新消息的标题
    private int pushUnReadNum; // 该模块下的未读消息数

    public NotificationListVo(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public String getPushTime() {
        return pushTime;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getPushContent() {
        return pushContent;
    }

    public int getPushUnReadNum() {
        return pushUnReadNum;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    /**
     * The setter replaces the count rather than adding to it, so the caller passes the full unread
     * total for the module.
     */
    public void setPushUnReadNum(int pushUnReadNum) {
        this.pushUnReadNum = pushUnReadNum;
    }
}
