/*
 * Holds the data of a recording, a clip or a local video as it is carried to the publishing
 * screen, and also serves as the request that uploads a recording. A caller starts either from the
 * three-int constructor, which names the source, record type and status, or from the empty one,
 * and then fills the rest through setters. formType is set only by the three-int constructor. All
 * eighteen fields cross a Parcel in one fixed order.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 录制 / 剪辑 / 本地视频之后带到发布页面的数据, 也用于上传录制视频的请求.
 */
public class PushRecDataRequest extends BaseRequest implements Parcelable {
    private int formType; // 来源 0:剪辑 1:草稿箱 2:已发布 3:录制 4:本地视频
    private int recordType; // 录制类型 2:本地上传
    private int recordStatus; // 录制状态
    private String bacId; // 转码任务ID
    private int bacStatus; // 转码状态
    private String clsId; // 班级ID
    private String clsName; // 班级名称
    private String clsRecId; // 班级录制ID
    private String coverUrl; // 封面
    private String devCutTimeStr; // 剪辑的时间点, 逗号分隔
    private String devCutTimeStrTo; // 剪辑的时间偏移, 逗号分隔
    private String draftId; // 草稿ID
    private String startTime; // 开始时间
    private String endTime; // 结束时间
    private String length; // 时长
    private String lessonId; // 微课ID
    private String selectedFilePath; // 本地视频的路径
    private String sourceUrl; // 视频地址

    /**
     * Leaves every int at 0 and every String at null, so an instance built here reports formType
     * 0, the clip source, and no code here changes that later.
     */
    public PushRecDataRequest() {
    }

    /**
     * For example, new PushRecDataRequest(4, 2, s) for a local video upload sets formType 4 and
     * recordType 2, and leaves all the strings null until they are set.
     */
    public PushRecDataRequest(int formType, int recordType, int recordStatus) {
        this.formType = formType;
        this.recordType = recordType;
        this.recordStatus = recordStatus;
    }

    public int getFormType() {
        return formType;
    }

    public int getRecordType() {
        return recordType;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public String getBacId() {
        return bacId;
    }

    public int getBacStatus() {
        return bacStatus;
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

    public String getDevCutTimeStrTo() {
        return devCutTimeStrTo;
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

    public String getLength() {
        return length;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getSelectedFilePath() {
        return selectedFilePath;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setBacId(String bacId) {
        this.bacId = bacId;
    }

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

    /**
     * Stores the comma-separated list as a single string; nothing here splits it or checks that it
     * has as many entries as devCutTimeStrTo.
     */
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

    public void setLength(String length) {
        this.length = length;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    /**
     * Holds a local file path that is parcelled like the other strings, though nothing here checks
     * that the file exists.
     */
    public void setSelectedFilePath(String selectedFilePath) {
        this.selectedFilePath = selectedFilePath;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Many field names match MicroLessonPulishRequest, but here formType, recordType and
        // recordStatus come first, so the two parcel layouts differ and one cannot be read as the
        // other.
        dest.writeInt(this.formType);
        dest.writeInt(this.recordType);
        dest.writeInt(this.recordStatus);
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
        dest.writeString(this.length);
        dest.writeString(this.lessonId);
        dest.writeString(this.selectedFilePath);
        // sourceUrl is the last value written, and the constructor below reads it last.
        dest.writeString(this.sourceUrl);
    }

    /**
     * Reads the eighteen values in the order writeToParcel wrote them: three ints, then bacId,
     * then the int bacStatus, then thirteen strings.
     */
    protected PushRecDataRequest(Parcel in) {
        this.formType = in.readInt();
        this.recordType = in.readInt();
        this.recordStatus = in.readInt();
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
        this.length = in.readString();
        this.lessonId = in.readString();
        this.selectedFilePath = in.readString();
        this.sourceUrl = in.readString();
    }

    /**
     * createFromParcel passes the Parcel to the protected constructor, and newArray returns an
     * array of the given size with every slot null.
     */
    public static final Parcelable.Creator<PushRecDataRequest> CREATOR = new Parcelable.Creator<PushRecDataRequest>() {
        @Override
        public PushRecDataRequest createFromParcel(Parcel source) {
            return new PushRecDataRequest(source);
        }

        @Override
        public PushRecDataRequest[] newArray(int size) {
            return new PushRecDataRequest[size];
        }
    };
}
