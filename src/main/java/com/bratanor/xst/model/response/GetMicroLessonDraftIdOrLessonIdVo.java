/*
 * Read-only holder for the draft and lesson IDs. Both are ints, so a key missing from the response
 * leaves 0.
 */
package com.bratanor.xst.model.response;

/**
 * 上传录制视频 / 保存草稿后返回的草稿ID和微课ID, 没有时为0.
 */
public class GetMicroLessonDraftIdOrLessonIdVo {
    private int draftId; // 草稿ID
    private int lessonId; // 微课ID

    public int getDraftId() {
        return draftId;
    }

    public int getLessonId() {
        return lessonId;
    }
}
