/*
 * Wraps the JSON "list" array of lesson entries; getList returns the parsed list itself, or null
 * if the key is absent.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 观看记录/购买记录.
 */
public class MicroLessonWatchOrPayVo {
    @SerializedName("list")
    private List<MicroLessonWatchOrPayListVo> mList;

    public List<MicroLessonWatchOrPayListVo> getList() {
        return mList;
    }
}
