/*
 * Read-only record status and video address. recordStatus is an int, so it reads 0 when the
 * response omits it.
 */
package com.bratanor.xst.model.response;

/**
 * 微课视频的录制状态.
 */
public class MicroLessonRecordStatusRespVo {
    private int recordStatus; // 录制状态, 2:视频已生成
    private String sourceUrl; // 视频地址

    public int getRecordStatus() {
        return recordStatus;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }
}
