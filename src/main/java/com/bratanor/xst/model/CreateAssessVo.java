/*
 * Collects, step by step, what an assessment needs before it is created or edited: school,
 * teacher, subject, class and grade ids and names, the device type, the time window, description
 * and deadline, and the chosen assessors, group, template and comment ids. Each field sits behind
 * a plain getter and setter with no checks, so any step can overwrite what an earlier step set.
 * The object is Parcelable so the partly filled state can move between screens. The write and read
 * sides list all 19 fields in one fixed order.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 创建（或修改）评课时逐步填写的内容.
 */
public class CreateAssessVo implements Parcelable {
    /**
     * Null until setId is called; the object has no other identifier of its own.
     */
    private String mId;    // 评课ID（创建成功后由服务端返回）
    private String mSchId;
    private String mTeacherId;    // 授课老师
    private String mTeacherName;
    private String mSubName;
    private String mGraName;
    private String mSubjectId;
    private String mClassId;
    private String mClassName;
    private String mGradeId;
    /**
     * An int, so it reads 0 when never set; only the value 1 is given a meaning in the field
     * comment.
     */
    private int mDeviceType;    // 1：第三方设备
    /**
     * Start and end are free strings; nothing here checks their format or that the end comes after
     * the start.
     */
    private String mStartTime;
    private String mEndTime;
    private String mDescription;    // 听课时间描述
    private String mJudgeEndTime;    // 评分截止时间
    /**
     * The comma-separated fields pack several values into one string, e.g. "12,15,31"; this class
     * neither splits nor joins them, so the separator format is kept only by whoever calls the
     * setters.
     */
    private String mAssessTeacherIds;    // 评课老师ID，逗号分隔
    private String mAssessGroup;    // 评课组描述，逗号分隔
    private String mAssessTempId;    // 评课表模板ID
    private String mAspectIds;    // 评语ID，逗号分隔

    /**
     * Leaves every string null and the device type 0; fields are filled through the setters as
     * each step completes.
     */
    public CreateAssessVo() {
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getSchId() {
        return mSchId;
    }

    public void setSchId(String schId) {
        this.mSchId = schId;
    }

    public String getTeacherId() {
        return mTeacherId;
    }

    public void setTeacherId(String teacherId) {
        this.mTeacherId = teacherId;
    }

    public String getTeacherName() {
        return mTeacherName;
    }

    public void setTeacherName(String teacherName) {
        this.mTeacherName = teacherName;
    }

    public String getSubName() {
        return mSubName;
    }

    public void setSubName(String subName) {
        this.mSubName = subName;
    }

    public String getGraName() {
        return mGraName;
    }

    public void setGraName(String graName) {
        this.mGraName = graName;
    }

    public String getSubjectId() {
        return mSubjectId;
    }

    public void setSubjectId(String subjectId) {
        this.mSubjectId = subjectId;
    }

    public String getClassId() {
        return mClassId;
    }

    public void setClassId(String classId) {
        this.mClassId = classId;
    }

    public String getClassName() {
        return mClassName;
    }

    public void setClassName(String className) {
        this.mClassName = className;
    }

    public String getGradeId() {
        return mGradeId;
    }

    public void setGradeId(String gradeId) {
        this.mGradeId = gradeId;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(int deviceType) {
        this.mDeviceType = deviceType;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        this.mStartTime = startTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String endTime) {
        this.mEndTime = endTime;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getJudgeEndTime() {
        return mJudgeEndTime;
    }

    public void setJudgeEndTime(String judgeEndTime) {
        this.mJudgeEndTime = judgeEndTime;
    }

    public String getAssessTeacherIds() {
        return mAssessTeacherIds;
    }

    public void setAssessTeacherIds(String assessTeacherIds) {
        this.mAssessTeacherIds = assessTeacherIds;
    }

    public String getAssessGroup() {
        return mAssessGroup;
    }

    public void setAssessGroup(String assessGroup) {
        this.mAssessGroup = assessGroup;
    }

    public String getAssessTempId() {
        return mAssessTempId;
    }

    public void setAssessTempId(String assessTempId) {
        this.mAssessTempId = assessTempId;
    }

    public String getAspectIds() {
        return mAspectIds;
    }

    public void setAspectIds(String aspectIds) {
        this.mAspectIds = aspectIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 18 strings and one int, the int in 11th place right after mGradeId; the
        // constructor must call readInt at that same spot, or every later field would be read from
        // the wrong bytes.
        dest.writeString(this.mId);
        dest.writeString(this.mSchId);
        dest.writeString(this.mTeacherId);
        dest.writeString(this.mTeacherName);
        dest.writeString(this.mSubName);
        dest.writeString(this.mGraName);
        dest.writeString(this.mSubjectId);
        dest.writeString(this.mClassId);
        dest.writeString(this.mClassName);
        dest.writeString(this.mGradeId);
        dest.writeInt(this.mDeviceType);
        dest.writeString(this.mStartTime);
        dest.writeString(this.mEndTime);
        dest.writeString(this.mDescription);
        dest.writeString(this.mJudgeEndTime);
        dest.writeString(this.mAssessTeacherIds);
        dest.writeString(this.mAssessGroup);
        dest.writeString(this.mAssessTempId);
        dest.writeString(this.mAspectIds);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; changing one side alone corrupts
     * every field after the change.
     */
    protected CreateAssessVo(Parcel in) {
        this.mId = in.readString();
        this.mSchId = in.readString();
        this.mTeacherId = in.readString();
        this.mTeacherName = in.readString();
        this.mSubName = in.readString();
        this.mGraName = in.readString();
        this.mSubjectId = in.readString();
        this.mClassId = in.readString();
        this.mClassName = in.readString();
        this.mGradeId = in.readString();
        this.mDeviceType = in.readInt();
        this.mStartTime = in.readString();
        this.mEndTime = in.readString();
        this.mDescription = in.readString();
        this.mJudgeEndTime = in.readString();
        this.mAssessTeacherIds = in.readString();
        this.mAssessGroup = in.readString();
        this.mAssessTempId = in.readString();
        this.mAspectIds = in.readString();
    }

    /**
     * The Parcelable mechanism finds this static field by name to rebuild instances; newArray only
     * allocates an array whose slots are null.
     */
    public static final Creator<CreateAssessVo> CREATOR = new Creator<CreateAssessVo>() {
        @Override
        public CreateAssessVo createFromParcel(Parcel source) {
            return new CreateAssessVo(source);
        }

        @Override
        public CreateAssessVo[] newArray(int size) {
            return new CreateAssessVo[size];
        }
    };
}
