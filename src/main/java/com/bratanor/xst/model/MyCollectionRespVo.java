/*
 * Holds the two lists that Gson fills from a collection response: micro-lessons and activities,
 * each keyed by its JSON name.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 我的收藏的返回.
 */
public class MyCollectionRespVo {
    @SerializedName("microLessonList")
    public List<MicroLessonWatchOrPayListVo> mMicroLessonList;    // 微课
    @SerializedName("activityList")
    public List<MienInfoVo> mActivityList;    // 活动
}
