/*
 * Gson mapping of a lesson's question list: the outer object wraps "list", and each ResponseVo
 * carries a question with its status and reply fields. Fields are read-only after parsing.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 微课答疑列表.
 */
public class MicroLessonResponseVo {
    @SerializedName("list")
    private List<ResponseVo> mList;

    public List<ResponseVo> getList() {
        return mList;
    }

    /**
     * One question; the lesson id and question id together tie it to a lesson and a specific
     * question.
     */
    public static class ResponseVo {
        @SerializedName("lessonId")
        private int mLessonId;
        @SerializedName("mqId")
        private int mMqId;    // 问题ID
        @SerializedName("description")
        private String mDescription;    // 问题
        /**
         * A missing key parses as 0, which matches neither code listed here.
         */
        @SerializedName("status")
        private int mStatus;    // 1：未回复，2：已回复
        /**
         * Reply name and content appear alongside the status; check the status before showing them
         * as an answer.
         */
        @SerializedName("replyName")
        private String mReplyName;
        @SerializedName("replyContent")
        private String mReplyContent;

        public int getLessonId() {
            return mLessonId;
        }

        public int getMqId() {
            return mMqId;
        }

        public String getDescription() {
            return mDescription;
        }

        public int getStatus() {
            return mStatus;
        }

        public String getReplyName() {
            return mReplyName;
        }

        public String getReplyContent() {
            return mReplyContent;
        }
    }
}
