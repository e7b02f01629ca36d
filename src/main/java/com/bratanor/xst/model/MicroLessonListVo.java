/*
 * Gson mapping of a micro-lesson list response: the outer object wraps the "list" array and
 * MicroLessonVo holds one lesson card's data. There are getters but no setters, so instances hold
 * what the JSON supplied.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 微课列表.
 */
public class MicroLessonListVo {
    @SerializedName("list")
    private List<MicroLessonVo> mList;

    public List<MicroLessonVo> getList() {
        return mList;
    }

    /**
     * One list entry; a key missing from the JSON leaves a string field null and an int field 0.
     */
    public static class MicroLessonVo {
        @SerializedName("lessonId")
        private int mLessonId;
        @SerializedName("lessonName")
        private String mLessonName;
        @SerializedName("coverUrl")
        private String mCoverUrl;
        @SerializedName("graName")
        private String mGraName;
        @SerializedName("subName")
        private String mSubName;
        @SerializedName("teacherName")
        private String mTeacherName;
        /**
         * Duration as a preformatted string, shown as received rather than computed from.
         */
        @SerializedName("length")
        private String mLength;
        /**
         * Integer view count; a missing key reads as 0.
         */
        @SerializedName("viewNum")
        private int mViewNum;

        public int getLessonId() {
            return mLessonId;
        }

        public String getLessonName() {
            return mLessonName;
        }

        public String getCoverUrl() {
            return mCoverUrl;
        }

        public String getGraName() {
            return mGraName;
        }

        public String getSubName() {
            return mSubName;
        }

        public String getTeacherName() {
            return mTeacherName;
        }

        public String getLength() {
            return mLength;
        }

        public int getViewNum() {
            return mViewNum;
        }
    }
}
