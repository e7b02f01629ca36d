/*
 * Gson mapping of a teacher's micro-lesson list: the outer object wraps the "list" array and
 * ListBean holds one lesson's summary. Fields are filled from JSON and exposed by getters with no
 * setters.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 某老师的微课列表.
 */
public class MicroLessonDetailRoomTaVo {
    @SerializedName("list")
    private List<ListBean> mList;

    public List<ListBean> getList() {
        return mList;
    }

    /**
     * One lesson summary; duration and price arrive as strings, so formatting stays with the
     * server.
     */
    public static class ListBean {
        @SerializedName("id")
        private int mId;
        @SerializedName("lessonName")
        private String mLessonName;
        @SerializedName("coverUrl")
        private String mCoverUrl;
        @SerializedName("createByName")
        private String mCreateByName;
        @SerializedName("createTime")
        private String mCreateTime;
        @SerializedName("length")
        private String mLength;
        /**
         * Free flag as an int code rather than a boolean, mirroring the JSON value.
         */
        @SerializedName("isFree")
        private int mIsFree;
        /**
         * Kept as a string, so a caller that needs a number must parse it and handle a null or
         * malformed value.
         */
        @SerializedName("price")
        private String mPrice;

        public int getId() {
            return mId;
        }

        public String getLessonName() {
            return mLessonName;
        }

        public String getCoverUrl() {
            return mCoverUrl;
        }

        public String getCreateByName() {
            return mCreateByName;
        }

        public String getCreateTime() {
            return mCreateTime;
        }

        public String getLength() {
            return mLength;
        }

        public int getIsFree() {
            return mIsFree;
        }

        public String getPrice() {
            return mPrice;
        }
    }
}
