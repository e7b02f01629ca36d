package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 评课老师（一条评课任务）.
 */
public class AsessTeacherVo implements Parcelable {
    @SerializedName("taskId")
    private int mTaskId;    // 评课任务ID（删除时用）
    @SerializedName("teacherId")
    private int mTeacherId;
    @SerializedName("teacherName")
    private String mTeacherName;
    @SerializedName("status")
    private int mStatus;    // 1：已点评

    public AsessTeacherVo() {
    }

    public int getTaskId() {
        return mTaskId;
    }

    public int getTeacherId() {
        return mTeacherId;
    }

    public String getTeacherName() {
        return mTeacherName;
    }

    public int getStatus() {
        return mStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mTaskId);
        dest.writeInt(this.mTeacherId);
        dest.writeString(this.mTeacherName);
        dest.writeInt(this.mStatus);
    }

    protected AsessTeacherVo(Parcel in) {
        this.mTaskId = in.readInt();
        this.mTeacherId = in.readInt();
        this.mTeacherName = in.readString();
        this.mStatus = in.readInt();
    }

    public static final Creator<AsessTeacherVo> CREATOR = new Creator<AsessTeacherVo>() {
        @Override
        public AsessTeacherVo createFromParcel(Parcel source) {
            return new AsessTeacherVo(source);
        }

        @Override
        public AsessTeacherVo[] newArray(int size) {
            return new AsessTeacherVo[size];
        }
    };
}
