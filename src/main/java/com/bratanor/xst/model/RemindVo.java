/*
 * Holds one live lesson reminder as Java-serializable text fields plus an add-or-cancel flag.
 * serialVersionUID is fixed at 1, so saved instances still deserialize after compatible field
 * changes.
 */
package com.bratanor.xst.model;

import java.io.Serializable;

/**
 * 直播课程的预约提醒, 保存在本地.
 */
public class RemindVo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id; // 课程ID
    private String title; // 课程名称
    private String time; // 提醒时间 yyyy-MM-dd HH:mm:ss
    private boolean flag; // true:添加提醒 false:取消提醒

    public RemindVo() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
