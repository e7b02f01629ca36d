/*
 * Pairs a progress-bar position with the time in seconds at which a recorded segment ends. Values
 * are set only through the constructor, and the no-argument form leaves both at zero.
 */
package com.bratanor.xst.model;

/**
 * 手机录制时一段视频结束处的标记：进度条位置和秒数.
 */
public class BookmarkVo {
    private int mProgress;
    private float mNumber;    // 秒

    public BookmarkVo() {
    }

    public BookmarkVo(int progress, float number) {
        this.mProgress = progress;
        this.mNumber = number;
    }

    public int getProgress() {
        return mProgress;
    }

    public float getNumber() {
        return mNumber;
    }
}
