/*
 * Gson target for today's list of class-live courses.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 班级直播的今日课程.
 */
public class ClassLiveCourseRespVo {
    @SerializedName("list")
    public List<CourseVo> mList;
}
