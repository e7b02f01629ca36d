/*
 * Holds the grade and subject lists Gson reads from a ranking filter response; each subject
 * carries an ID, a name and an int selection flag.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 排行条件的返回.
 */

public class RankingFilterRespVo {

    @SerializedName("gradeList")
    public List<GradeVo> mGradeList;
    @SerializedName("subjectList")
    public List<SubjectVo> mSubjectList;

    public static class SubjectVo {
        @SerializedName("subId")
        public int mId;
        @SerializedName("subName")
        public String mName;
        @SerializedName("isSelect")
        public int mSelect;
    }

}
