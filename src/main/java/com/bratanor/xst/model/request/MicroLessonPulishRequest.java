/*
 * Collects every field of a lesson that is sent when it is published or saved as a draft. A caller
 * builds it empty, fills it through the setters and reads it back through the getters, and nothing
 * is computed or checked in between. As a Parcelable it moves its thirty fields through
 * writeToParcel and the Parcel constructor in one fixed order of writeInt and writeString calls.
 * That shared order is all that ties the two sides together.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发布微课 / 保存草稿的数据
 */
public class MicroLessonPulishRequest extends BaseRequest implements Parcelable {
    private String bacId; // 转码任务ID
    private int bacStatus; // 转码状态
    /**
     * clsId and clsName are set separately and nothing here keeps them consistent, and the same
     * holds for the grade and subject ID and name pairs.
     */
    private String clsId; // 班级ID
    private String clsName; // 班级名称
    private String clsRecId; // 班级录制ID
    private String coverUrl; // 封面
    private String devCutTimeStr; // 剪辑的时间点
    private String devCutTimeStrTo; // 剪辑的时间偏移
    private String draftId; // 草稿ID
    private String startTime; // 开始时间
    private String endTime; // 结束时间
    private int freeCrowd; // 免费人群
    private String gradeId; // 年级ID
    private String gradeName; // 年级名称
    private String subjectId; // 科目ID
    private String subjectName; // 科目名称
    private String instroduction; // 简介
    /**
     * This is an int flag rather than a boolean, so values other than 1 and 0 can be set and are
     * parcelled unchanged.
     */
    private int isFree; // 1:免费 0:收费
    private int isTeacherFree; // 老师是否免费
    private String length; // 时长
    private String lessonId; // 微课ID
    private String lessonName; // 微课名称
    private int openingId; // 片头ID, 0表示没有
    private String orgSourceUrl; // 原始视频地址
    /**
     * The price is kept as text, so no rounding or number format is applied here, and whatever
     * string is set is what gets sent.
     */
    private String price; // 价格
    private int rangeType; // 分享范围
    private int recordStatus; // 录制状态
    private int recordType; // 录制类型
    private String sourceUrl; // 视频地址
    private String kldPoint; // 知识点

    /**
     * Every int starts at 0 and every String at null, and unset fields travel with those defaults;
     * for example, an untouched openingId is sent as 0 and an untouched coverUrl as null.
     */
    public MicroLessonPulishRequest() {
    }

    public String getBacId() {
        return bacId;
    }

    public String getClsId() {
        return clsId;
    }

    public String getClsName() {
        return clsName;
    }

    public String getClsRecId() {
        return clsRecId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDevCutTimeStr() {
        return devCutTimeStr;
    }

    public String getDraftId() {
        return draftId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getFreeCrowd() {
        return freeCrowd;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getInstroduction() {
        return instroduction;
    }

    public int getIsFree() {
        return isFree;
    }

    public int getIsTeacherFree() {
        return isTeacherFree;
    }

    public String getLength() {
        return length;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public String getOrgSourceUrl() {
        return orgSourceUrl;
    }

    public String getPrice() {
        return price;
    }

    public int getRangeType() {
        return rangeType;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public int getRecordType() {
        return recordType;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public int getOpeningId() {
        return openingId;
    }

    public String getkldPoint() {
        return kldPoint;
    }

    public String getDevCutTimeStrTo() {
        return devCutTimeStrTo;
    }

    /**
     * The setters only assign and check no range or empty string, so any validation has to happen
     * before values reach this object.
     */
    public void setBacId(String bacId) {
        this.bacId = bacId;
    }

    /**
     * bacStatus is stored here and is carried through the Parcel as the second value, right after
     * bacId.
     */
    public void setBacStatus(int bacStatus) {
        this.bacStatus = bacStatus;
    }

    public void setClsId(String clsId) {
        this.clsId = clsId;
    }

    public void setClsName(String clsName) {
        this.clsName = clsName;
    }

    public void setClsRecId(String clsRecId) {
        this.clsRecId = clsRecId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDevCutTimeStr(String devCutTimeStr) {
        this.devCutTimeStr = devCutTimeStr;
    }

    public void setDevCutTimeStrTo(String devCutTimeStrTo) {
        this.devCutTimeStrTo = devCutTimeStrTo;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFreeCrowd(int freeCrowd) {
        this.freeCrowd = freeCrowd;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setInstroduction(String instroduction) {
        this.instroduction = instroduction;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public void setIsTeacherFree(int isTeacherFree) {
        this.isTeacherFree = isTeacherFree;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public void setOpeningId(int openingId) {
        this.openingId = openingId;
    }

    public void setOrgSourceUrl(String orgSourceUrl) {
        this.orgSourceUrl = orgSourceUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRangeType(int rangeType) {
        this.rangeType = rangeType;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setkldPoint(String kldPoint) {
        this.kldPoint = kldPoint;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all thirty fields in declaration order, using writeInt for the int fields and
        // writeString for the String ones. The Parcel stores no names, so the reader has to take
        // the same types in the same sequence.
        dest.writeString(this.bacId);
        dest.writeInt(this.bacStatus);
        dest.writeString(this.clsId);
        dest.writeString(this.clsName);
        dest.writeString(this.clsRecId);
        dest.writeString(this.coverUrl);
        dest.writeString(this.devCutTimeStr);
        dest.writeString(this.devCutTimeStrTo);
        dest.writeString(this.draftId);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        // freeCrowd is the first int after ten strings. If it were written or read at another
        // position, even in only one of the two methods, every later field would come back with
        // the wrong value.
        dest.writeInt(this.freeCrowd);
        dest.writeString(this.gradeId);
        dest.writeString(this.gradeName);
        dest.writeString(this.subjectId);
        dest.writeString(this.subjectName);
        dest.writeString(this.instroduction);
        dest.writeInt(this.isFree);
        dest.writeInt(this.isTeacherFree);
        dest.writeString(this.length);
        dest.writeString(this.lessonId);
        dest.writeString(this.lessonName);
        dest.writeInt(this.openingId);
        dest.writeString(this.orgSourceUrl);
        dest.writeString(this.price);
        dest.writeInt(this.rangeType);
        dest.writeInt(this.recordStatus);
        dest.writeInt(this.recordType);
        dest.writeString(this.sourceUrl);
        // A new field has to be appended both here and at the end of the constructor below, so
        // that the two lists stay the same length.
        dest.writeString(this.kldPoint);
    }

    /**
     * Rebuilds an instance by reading the values back in exactly the order writeToParcel wrote
     * them; readString returns null for a string that was written as null.
     */
    protected MicroLessonPulishRequest(Parcel in) {
        this.bacId = in.readString();
        this.bacStatus = in.readInt();
        this.clsId = in.readString();
        this.clsName = in.readString();
        this.clsRecId = in.readString();
        this.coverUrl = in.readString();
        this.devCutTimeStr = in.readString();
        this.devCutTimeStrTo = in.readString();
        this.draftId = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.freeCrowd = in.readInt();
        this.gradeId = in.readString();
        this.gradeName = in.readString();
        this.subjectId = in.readString();
        this.subjectName = in.readString();
        this.instroduction = in.readString();
        this.isFree = in.readInt();
        this.isTeacherFree = in.readInt();
        this.length = in.readString();
        this.lessonId = in.readString();
        this.lessonName = in.readString();
        // openingId is read as an int between lessonName and orgSourceUrl, which matches its place
        // in the write list.
        this.openingId = in.readInt();
        this.orgSourceUrl = in.readString();
        this.price = in.readString();
        this.rangeType = in.readInt();
        this.recordStatus = in.readInt();
        this.recordType = in.readInt();
        this.sourceUrl = in.readString();
        this.kldPoint = in.readString();
    }

    /**
     * Android finds this static CREATOR by name when it restores the object, for example from an
     * Intent extra. createFromParcel hands the Parcel to the protected constructor, and newArray
     * returns an array of the requested size with every slot null.
     */
    public static final Parcelable.Creator<MicroLessonPulishRequest> CREATOR = new Parcelable.Creator<MicroLessonPulishRequest>() {
        @Override
        public MicroLessonPulishRequest createFromParcel(Parcel source) {
            return new MicroLessonPulishRequest(source);
        }

        @Override
        public MicroLessonPulishRequest[] newArray(int size) {
            return new MicroLessonPulishRequest[size];
        }
    };
}
