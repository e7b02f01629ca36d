/*
 * Gson maps a response whose "list" holds popular micro-lessons, each with an id, a name and a
 * preview URL; there are only getters, and getList returns null if "list" is absent.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 热门微课.
 */
public class HotMicroLessonRespVo {
    @SerializedName("list")
    private List<HotMicroLessonVo> mList;

    public List<HotMicroLessonVo> getList() {
        return mList;
    }

    public static class HotMicroLessonVo {
        @SerializedName("id")
        private int mId;
        @SerializedName("name")
        private String mName;
        @SerializedName("previewUrl")
        private String mPreviewUrl;

        public int getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public String getPreviewUrl() {
            return mPreviewUrl;
        }
    }
}
