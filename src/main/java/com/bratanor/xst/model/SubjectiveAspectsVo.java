/*
 * Holds one subjective evaluation item and the comment typed for it, parsed by Gson and passed
 * between screens as a Parcelable. mCurrentStatus has no SerializedName and is used locally, but
 * it is still parceled. Its screen state therefore survives the trip, and Gson would match it by
 * its field name.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 主观评估: 一个评价项和写下的评语.
 */
public class SubjectiveAspectsVo implements Parcelable {
    @SerializedName("subjectiveAspectId")
    private int mSubjectiveAspectId; // 主观评价项ID
    @SerializedName("subjectiveAspectName")
    private String mSubjectiveAspectName; // 主观评价项名称
    @SerializedName("subjectiveAspectContent")
    private String mSubjectiveAspectContent; // 评语
    private int mCurrentStatus; // 页面的当前状态, 本地使用

    public SubjectiveAspectsVo() {
    }

    public int getSubjectiveAspectId() {
        return mSubjectiveAspectId;
    }

    public String getSubjectiveAspectName() {
        return mSubjectiveAspectName;
    }

    public String getSubjectiveAspectContent() {
        return mSubjectiveAspectContent;
    }

    public int getCurrentStatus() {
        return mCurrentStatus;
    }

    /**
     * This replaces the text in place, so every holder of the same instance sees the change. A
     * copy already unparceled keeps the old text.
     */
    public void setSubjectiveAspectContent(String mSubjectiveAspectContent) {
        this.mSubjectiveAspectContent = mSubjectiveAspectContent;
    }

    public void setCurrentStatus(int mCurrentStatus) {
        this.mCurrentStatus = mCurrentStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: int, String, String, int. Swapping the two
        // strings would quietly exchange the name and the comment.
        dest.writeInt(this.mSubjectiveAspectId);
        dest.writeString(this.mSubjectiveAspectName);
        dest.writeString(this.mSubjectiveAspectContent);
        dest.writeInt(this.mCurrentStatus);
    }

    protected SubjectiveAspectsVo(Parcel in) {
        this.mSubjectiveAspectId = in.readInt();
        this.mSubjectiveAspectName = in.readString();
        this.mSubjectiveAspectContent = in.readString();
        this.mCurrentStatus = in.readInt();
    }

    public static final Parcelable.Creator<SubjectiveAspectsVo> CREATOR = new Parcelable.Creator<SubjectiveAspectsVo>() {
        @Override
        public SubjectiveAspectsVo createFromParcel(Parcel source) {
            return new SubjectiveAspectsVo(source);
        }

        @Override
        public SubjectiveAspectsVo[] newArray(int size) {
            return new SubjectiveAspectsVo[size];
        }
    };
}
