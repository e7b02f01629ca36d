/*
 * Gson target for a school's grade list. Each GradeVo carries that grade's classes.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 学校的年级班级结构.
 */
public class ClassListRespVo {
    @SerializedName("gradeList")
    private List<GradeVo> mGradeList;

    public List<GradeVo> getGradeList() {
        return mGradeList;
    }
}
