/*
 * Gson mapping of the micro-lesson ranking: a "list" array of entries, each giving a name with
 * lesson and view counts.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 微课排行.
 */
public class MicroLessonRankingListVo {
    @SerializedName("list")
    private List<ListBean> mList;

    public List<ListBean> getList() {
        return mList;
    }

    /**
     * One ranking row; counts default to 0 when the JSON lacks them.
     */
    public static class ListBean {
        @SerializedName("name")
        private String mName;
        @SerializedName("lessonQuan")
        private int mLessonQuan;
        @SerializedName("viewQuan")
        private int mViewQuan;

        public String getName() {
            return mName;
        }

        public int getLessonQuan() {
            return mLessonQuan;
        }

        public int getViewQuan() {
            return mViewQuan;
        }
    }
}
