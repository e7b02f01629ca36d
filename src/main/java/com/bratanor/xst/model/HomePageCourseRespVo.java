/*
 * Gson maps the response's "list" into ClassVo entries; ClassVo declares no fields, so each entry
 * carries no data of its own.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 首页课程.
 */
public class HomePageCourseRespVo {
    @SerializedName("list")
    private List<ClassVo> mList;

    public List<ClassVo> getList() {
        return mList;
    }

    public static class ClassVo {
    }
}
