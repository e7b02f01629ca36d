/*
 * Carries the data used to fill the lesson editor, in two slots that share one nested type.
 * draftDetailVo and jumpEditMiscroVo are plain public fields without @SerializedName, so code can
 * assign whichever slot applies directly. The nested DraftDetailVo has getters only after Gson
 * parsing and accepts either of two key spellings for the teacher-free flag.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 微课编辑数据：草稿详情或已发布微课的编辑数据.
 */
public class MicrolessonEditVo {
    public DraftDetailVo draftDetailVo;
    public DraftDetailVo jumpEditMiscroVo;

    /**
     * One lesson's editable properties. Ids, times and urls are kept as strings, and rangeType,
     * freeCrowd and the teacher-free flag as ints whose values come from the server.
     */
    public static class DraftDetailVo {
        @SerializedName("lessonName")
        private String mLessonName;
        @SerializedName("price")
        private String mPrice;
        @SerializedName("instroduction")
        private String mInstroduction;
        @SerializedName("point")
        private String mPoint;
        @SerializedName("rangeType")
        private int mRangeType;
        @SerializedName("freeCrowd")
        private int mFreeCrowd;
        @SerializedName("subjectId")
        private String mSubjectId;
        @SerializedName("subjectName")
        private String mSubjectName;
        /**
         * Several grade ids may be packed into this one string, so split it before using a single
         * id; for example, "3,4" gives 3 and 4.
         */
        @SerializedName("gradeId")
        private String mGradeId;    // 逗号分隔
        @SerializedName("gradeName")
        private String mGradeName;
        @SerializedName("clsId")
        private String mClsId;
        @SerializedName("clsRecId")
        private String mClsRecId;
        @SerializedName("startTime")
        private String mStartTime;
        @SerializedName("endTime")
        private String mEndTime;
        @SerializedName("sourceUrl")
        private String mSourceUrl;
        @SerializedName("orgSourceUrl")
        private String mOrgSourceUrl;
        @SerializedName("coverUrl")
        private String mCoverUrl;
        @SerializedName("devCutTimeStr")
        private String mDevCutTimeStr;
        @SerializedName("openingTitle")
        private String mOpeningTitle;
        /**
         * Gson reads either key into the same field and writes isTeacherFree when serializing. If
         * both keys appear, the one later in the JSON wins.
         */
        @SerializedName(value = "isTeacherFree", alternate = {"isFreeTeacher"})
        private int mIsTeacherFree;    // 老师是否免费（草稿里叫 isTeacherFree，编辑数据里叫 isFreeTeacher）

        public String getLessonName() {
            return mLessonName;
        }

        public String getPrice() {
            return mPrice;
        }

        public String getInstroduction() {
            return mInstroduction;
        }

        public String getPoint() {
            return mPoint;
        }

        public int getRangeType() {
            return mRangeType;
        }

        public int getFreeCrowd() {
            return mFreeCrowd;
        }

        public String getSubjectId() {
            return mSubjectId;
        }

        public String getSubjectName() {
            return mSubjectName;
        }

        public String getGradeId() {
            return mGradeId;
        }

        public String getGradeName() {
            return mGradeName;
        }

        public String getClsId() {
            return mClsId;
        }

        public String getClsRecId() {
            return mClsRecId;
        }

        public String getStartTime() {
            return mStartTime;
        }

        public String getEndTime() {
            return mEndTime;
        }

        public String getSourceUrl() {
            return mSourceUrl;
        }

        public String getOrgSourceUrl() {
            return mOrgSourceUrl;
        }

        public String getCoverUrl() {
            return mCoverUrl;
        }

        public String getDevCutTimeStr() {
            return mDevCutTimeStr;
        }

        public String getOpeningTitle() {
            return mOpeningTitle;
        }

        /**
         * This getter and getIsFreeTeacher return the same field, so both give the same answer
         * whichever key the JSON used.
         */
        public int getIsTeacherFree() {
            return mIsTeacherFree;
        }

        public int getIsFreeTeacher() {
            return mIsTeacherFree;
        }
    }
}
