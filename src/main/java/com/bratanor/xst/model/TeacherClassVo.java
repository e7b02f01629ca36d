/*
 * Maps one teacher search hit to the JSON keys tchName, subjectName and clsList and exposes them
 * read-only, reusing Class1Vo for each class. SerializedName is needed because the m-prefixed Java
 * names differ from the keys.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 按老师名字搜索到的老师和他的班级.
 */
public class TeacherClassVo {
    @SerializedName("tchName")
    private String mTchName; // 老师名字
    @SerializedName("subjectName")
    private String mSubjectName; // 科目
    @SerializedName("clsList")
    private List<Class1Vo> mClsList; // 老师的班级

    public String getTchName() {
        return mTchName;
    }

    public String getSubjectName() {
        return mSubjectName;
    }

    public List<Class1Vo> getClsList() {
        return mClsList;
    }
}
