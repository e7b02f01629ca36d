/*
 * Gson target for the school-wide top three of the assessment ranking. Each entry in the list has
 * a teacher name, an average score and a count of classes.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 全校评课排行前三.
 */
public class AssessRankingTop3RespVo {
    @SerializedName("list")
    public List<Top3Vo> mTop3List;

    public static class Top3Vo {
        @SerializedName("teacherName")
        public String mTchName;
        @SerializedName("averageScore")
        public double mAverageScore;
        @SerializedName("totalClass")
        public int mTotalClass;
    }
}
