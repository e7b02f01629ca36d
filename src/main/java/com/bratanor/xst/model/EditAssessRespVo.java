/*
 * Holds an existing assessment's details for editing. Gson fills it from JSON, and it is
 * Parcelable so it can be handed to the next screen. All fields are public and are written and
 * read positionally.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 修改评课时的评课信息.
 */
public class EditAssessRespVo implements Parcelable {
    @SerializedName("id")
    public int mId;    // 评课ID
    /**
     * The status is a String, so it must be compared with "3", not the int 3.
     */
    @SerializedName("status")
    public String mStatus;    // 评课状态，"3"：未开始
    @SerializedName("teacherName")
    public String mTchName;
    @SerializedName("className")
    public String mClsName;
    /**
     * The day and the time range share one string in the format shown in the field comment;
     * nothing here splits it.
     */
    @SerializedName("lessonTime")
    public String mTime;    // 授课时间 "yyyy-MM-dd HH:mm-HH:mm"
    @SerializedName("deadline")
    public String mJudgeEndDate;    // 评分截止时间
    @SerializedName("assessGroup")
    public String mJudgeName;    // 评课组
    @SerializedName("assessTable")
    public String mAssessTable;    // 评课表名称
    @SerializedName("aspect")
    public String mAspect;    // 评语，逗号分隔

    public EditAssessRespVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is the only int and is written first, so the constructor must start with readInt
        // before the eight strings.
        dest.writeInt(this.mId);
        dest.writeString(this.mStatus);
        dest.writeString(this.mTchName);
        dest.writeString(this.mClsName);
        dest.writeString(this.mTime);
        dest.writeString(this.mJudgeEndDate);
        dest.writeString(this.mJudgeName);
        dest.writeString(this.mAssessTable);
        dest.writeString(this.mAspect);
    }

    protected EditAssessRespVo(Parcel in) {
        this.mId = in.readInt();
        this.mStatus = in.readString();
        this.mTchName = in.readString();
        this.mClsName = in.readString();
        this.mTime = in.readString();
        this.mJudgeEndDate = in.readString();
        this.mJudgeName = in.readString();
        this.mAssessTable = in.readString();
        this.mAspect = in.readString();
    }

    /**
     * The Parcelable mechanism looks up this static field by name; newArray returns an array with
     * null slots.
     */
    public static final Creator<EditAssessRespVo> CREATOR = new Creator<EditAssessRespVo>() {
        @Override
        public EditAssessRespVo createFromParcel(Parcel source) {
            return new EditAssessRespVo(source);
        }

        @Override
        public EditAssessRespVo[] newArray(int size) {
            return new EditAssessRespVo[size];
        }
    };
}
