/*
 * The outer class holds no data. It only groups the Gson targets for the teacher picker, nested as
 * response, then subject groups, then grades within a subject, then teachers. Each grade also has
 * a local all-selected flag, and each teacher has an int selection state set by the server and
 * changed by callers.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 创建评课时的老师列表：学科组 > 年级 > 老师.
 */
public class CreateAssessTchVo {
    public static class RespVo {
        @SerializedName("list")
        private List<SubjectGroupRespVo> mList;

        public List<SubjectGroupRespVo> getList() {
            return mList;
        }
    }

    public static class SubjectGroupRespVo {
        @SerializedName("name")
        private String mName;    // 学科组名称
        @SerializedName("subName")
        private String mSubName;    // 学科名称
        @SerializedName("subjectGradeList")
        private List<SubjectGradeRespVo> mSubjectGradeList;

        public String getName() {
            return mName;
        }

        public String getSubName() {
            return mSubName;
        }

        public List<SubjectGradeRespVo> getSubjectGradeList() {
            return mSubjectGradeList;
        }
    }

    public static class SubjectGradeRespVo {
        @SerializedName("id")
        private String mId;
        @SerializedName("name")
        private String mName;
        @SerializedName("teacherList")
        private List<TchRespVo> mTeacherList;
        /**
         * Has no JSON mapping. It defaults to false after parsing and is changed only through
         * setSelected.
         */
        private boolean mSelected;    // 该年级下的老师是否全选

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public List<TchRespVo> getTeacherList() {
            return mTeacherList;
        }

        public boolean isSelected() {
            return mSelected;
        }

        public void setSelected(boolean selected) {
            this.mSelected = selected;
        }
    }

    public static class TchRespVo {
        @SerializedName("id")
        private String mId;
        @SerializedName("name")
        private String mName;
        @SerializedName("subjectId")
        private String mSubjectId;
        @SerializedName("subName")
        private String mSubName;
        @SerializedName("graName")
        private String mGraName;
        /**
         * Public so selection screens can write the state directly. The existing comment lists the
         * values that carry meaning.
         */
        @SerializedName("isSelect")
        public int mSelected;    // 0：未选中，1：已选中（授课老师），2：评课老师，-2：已是评课老师（不可取消）

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public String getSubjectId() {
            return mSubjectId;
        }

        public String getSubName() {
            return mSubName;
        }

        /**
         * The subject name and grade name are the only teacher fields with setters, so callers can
         * fill or replace them after parsing. The other fields keep the server values.
         */
        public void setSubName(String subName) {
            this.mSubName = subName;
        }

        public String getGraName() {
            return mGraName;
        }

        public void setGraName(String graName) {
            this.mGraName = graName;
        }
    }
}
