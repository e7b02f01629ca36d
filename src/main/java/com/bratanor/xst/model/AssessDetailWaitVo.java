package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 待点评的评课任务详情.
 */
public class AssessDetailWaitVo {
    @SerializedName("teacherName")
    private String mTeacherName;
    @SerializedName("graName")
    private String mGraName;
    @SerializedName("subName")
    private String mSubName;
    @SerializedName("clazzName")
    private String mClazzName;
    @SerializedName("assessTime")
    private String mAssessTime;
    @SerializedName("deadLine")
    private String mDeadLine;
    @SerializedName("assessGroup")
    private String mAssessGroup;
    @SerializedName("asessTeacher")
    private ArrayList<AsessTeacherVo> mAsessTeacher;

    public String getTeacherName() {
        return mTeacherName;
    }

    public String getGraName() {
        return mGraName;
    }

    public String getSubName() {
        return mSubName;
    }

    public String getClazzName() {
        return mClazzName;
    }

    public String getAssessTime() {
        return mAssessTime;
    }

    public String getDeadLine() {
        return mDeadLine;
    }

    public String getAssessGroup() {
        return mAssessGroup;
    }

    public ArrayList<AsessTeacherVo> getAsessTeacher() {
        return mAsessTeacher;
    }
}
