/*
 * Extends the user model with a student's class, school, contact, parent-list and account-expiry
 * data, filled by Gson from short JSON keys such as clsId and schName. Every new instance sets
 * role ID 3 in its constructor. The main flag arrives as an int and is exposed as a boolean.
 * toString adds the student fields to the text from the parent class.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudentVo extends UserVo {
    private String emergencyTel;
    @SerializedName("clsId")
    private String classId; // 班级ID
    @SerializedName("clsName")
    private String className;   // 班级名称
    @SerializedName("schId")
    private String schoolId;    // 学校ID
    @SerializedName("schName")
    private String schoolName;  // 学校名称
    @SerializedName("schLogo")
    private String schoolLogo;  // 学校的Logo
    /**
     * The server sends 1 for main; isMain and setMain convert between this int and a boolean, and
     * any value other than 1 reads as false.
     */
    @SerializedName("isMain")
    private int mMain;
    private int endDays; // 剩余天数
    private int isExpired; // 是否过期
    /**
     * 家长列表
     */
    @SerializedName("parentList")
    private List<ParentVo> mParentVoList = null;

    /**
     * Gson uses this no-arg constructor when it builds a StudentVo, so parsed objects also start
     * with role 3.
     */
    public StudentVo() {
        // 学生的角色ID
        setRoleId(3);
    }

    /**
     * Lists only some student fields; logo, main flag, remaining days and expiry are left out.
     */
    @Override
    public String toString() {
        return super.toString()
                + "，emergencyTel=" + emergencyTel
                + "，schoolId=" + schoolId
                + "，schoolName=" + schoolName
                + "，classId=" + classId
                + "，className=" + className
                + "，parentList size=" + (mParentVoList == null ? 0 : mParentVoList.size());
    }

    public String getEmergencyTel() {
        return emergencyTel;
    }

    public void setEmergencyTel(String emergencyTel) {
        this.emergencyTel = emergencyTel;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolLogo() {
        return schoolLogo;
    }

    public void setSchoolLogo(String schoolLogo) {
        this.schoolLogo = schoolLogo;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public List<ParentVo> getParentVoList() {
        return mParentVoList;
    }

    public void setParentVoList(List<ParentVo> mParentVoList) {
        this.mParentVoList = mParentVoList;
    }

    public boolean isMain() {
        return mMain == 1;
    }

    public void setMain(boolean main) {
        mMain = main ? 1 : 0;
    }

    public int getEndDays() {
        return endDays;
    }

    public int getIsExpired() {
        return isExpired;
    }
}
