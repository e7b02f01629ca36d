/*
 * Carries a video's details into the micro-lesson cutting screen as a Parcelable. The three ints
 * are fixed by the three-argument constructor, and the string fields are filled by setters before
 * the object is sent. writeToParcel and the Parcel constructor walk the same twelve fields in the
 * same order, so a field added to one must be added to the other at the same position.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 进入微课剪辑页时带的视频信息.
 */
public class MicroLessonCuttingVo implements Parcelable {
    private int mFormType;    // 0：新建，其他：编辑
    private int mRecordType;
    private int mRecordStatus;
    private String mLessonId;
    /**
     * No setter or public constructor assigns this, so it stays null unless it arrives through a
     * Parcel.
     */
    private String mDraftId;
    private String mSourceUrl;
    /**
     * Values come in start,end pairs, so four numbers describe two segments; an odd count leaves
     * the last segment without an end.
     */
    private String mDevCutTimeStr;    // 剪辑片段 "start,end,start,end..."
    private String mClsRecId;
    private String mClsId;
    private String mClsName;
    private String mStartTime;
    private String mEndTime;

    public MicroLessonCuttingVo() {
    }

    /**
     * Sets the three codes that have no setters; everything else starts null until its setter is
     * called.
     */
    public MicroLessonCuttingVo(int formType, int recordType, int recordStatus) {
        this.mFormType = formType;
        this.mRecordType = recordType;
        this.mRecordStatus = recordStatus;
    }

    public int getFormType() {
        return mFormType;
    }

    public int getRecordType() {
        return mRecordType;
    }

    public int getRecordStatus() {
        return mRecordStatus;
    }

    public String getLessonId() {
        return mLessonId;
    }

    public void setLessonId(String lessonId) {
        this.mLessonId = lessonId;
    }

    public String getDraftId() {
        return mDraftId;
    }

    public String getSourceUrl() {
        return mSourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.mSourceUrl = sourceUrl;
    }

    public String getDevCutTimeStr() {
        return mDevCutTimeStr;
    }

    public void setDevCutTimeStr(String devCutTimeStr) {
        this.mDevCutTimeStr = devCutTimeStr;
    }

    public String getClsRecId() {
        return mClsRecId;
    }

    public void setClsRecId(String clsRecId) {
        this.mClsRecId = clsRecId;
    }

    public String getClsId() {
        return mClsId;
    }

    public void setClsId(String clsId) {
        this.mClsId = clsId;
    }

    public String getClsName() {
        return mClsName;
    }

    public void setClsName(String clsName) {
        this.mClsName = clsName;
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Three ints first, then nine strings; the Parcel constructor reads in this exact sequence,
     * and any mismatch shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mFormType);
        dest.writeInt(this.mRecordType);
        dest.writeInt(this.mRecordStatus);
        dest.writeString(this.mLessonId);
        dest.writeString(this.mDraftId);
        dest.writeString(this.mSourceUrl);
        dest.writeString(this.mDevCutTimeStr);
        dest.writeString(this.mClsRecId);
        dest.writeString(this.mClsId);
        dest.writeString(this.mClsName);
        dest.writeString(this.mStartTime);
        dest.writeString(this.mEndTime);
    }

    /**
     * Must mirror writeToParcel one for one: readInt three times, then readString nine times.
     */
    protected MicroLessonCuttingVo(Parcel in) {
        this.mFormType = in.readInt();
        this.mRecordType = in.readInt();
        this.mRecordStatus = in.readInt();
        this.mLessonId = in.readString();
        this.mDraftId = in.readString();
        this.mSourceUrl = in.readString();
        this.mDevCutTimeStr = in.readString();
        this.mClsRecId = in.readString();
        this.mClsId = in.readString();
        this.mClsName = in.readString();
        this.mStartTime = in.readString();
        this.mEndTime = in.readString();
    }

    /**
     * Used by Android to rebuild the object on the receiving side; newArray just allocates an
     * empty typed array.
     */
    public static final Creator<MicroLessonCuttingVo> CREATOR = new Creator<MicroLessonCuttingVo>() {
        @Override
        public MicroLessonCuttingVo createFromParcel(Parcel source) {
            return new MicroLessonCuttingVo(source);
        }

        @Override
        public MicroLessonCuttingVo[] newArray(int size) {
            return new MicroLessonCuttingVo[size];
        }
    };
}
