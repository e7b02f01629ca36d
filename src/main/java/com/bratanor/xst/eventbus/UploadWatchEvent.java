/*
 * Reports whether uploading a watch time succeeded or failed, along with the list position and the
 * formatted time. All three values are fixed at construction and have no setters.
 */
package com.bratanor.xst.eventbus;

/**
 * 上传观看时长结果事件
 */
public class UploadWatchEvent {

    public enum Type {
        SUCCESS,
        ERROR
    }

    private Type mType;
    /**
     * 列表中的位置，-1表示无
     */
    private int mPos;
    /**
     * 观看时长，已格式化
     */
    private String mWatchTime;

    public UploadWatchEvent(Type type, int pos, String watchTime) {
        mType = type;
        mPos = pos;
        mWatchTime = watchTime;
    }

    public Type getType() {
        return mType;
    }

    public int getPos() {
        return mPos;
    }

    public String getWatchTime() {
        return mWatchTime;
    }
}
