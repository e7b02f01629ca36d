/*
 * Holds one row of the lesson-assessment list. Gson fills it from JSON, and Android passes it
 * between components as a Parcelable. writeToParcel and the Parcel constructor move the same eight
 * fields in the same order: one int, then seven strings. Status is the only field with a setter,
 * so it is the only value callers can change after parsing.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 评课列表的一项.
 */
public class AssessListVo implements Parcelable {
    /**
     * Both the JSON key and the field are spelled lessionId. Gson matches the key through this
     * annotation, so the field may be renamed but the key string must stay as it is.
     */
    @SerializedName("lessionId")
    private int mLessionId;
    @SerializedName("className")
    private String mClassName;
    @SerializedName("teacherName")
    private String mTeacherName;
    @SerializedName("graName")
    private String mGraName;
    @SerializedName("subName")
    private String mSubName;
    @SerializedName("lessonTimeDes")
    private String mLessonTimeDes;
    @SerializedName("endTimeDes")
    private String mEndTimeDes;
    @SerializedName("status")
    private String mStatus;    // 评课状态

    public AssessListVo() {
    }

    public int getLessionId() {
        return mLessionId;
    }

    public String getClassName() {
        return mClassName;
    }

    public String getTeacherName() {
        return mTeacherName;
    }

    public String getGraName() {
        return mGraName;
    }

    public String getSubName() {
        return mSubName;
    }

    public String getLessonTimeDes() {
        return mLessonTimeDes;
    }

    public String getEndTimeDes() {
        return mEndTimeDes;
    }

    public String getStatus() {
        return mStatus;
    }

    /**
     * Lets a screen update a row's status in place without fetching it again. The new value is
     * carried along the next time the row is written to a Parcel.
     */
    public void setStatus(String status) {
        this.mStatus = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the Parcel format. The Parcel constructor reads values back by
        // position, so any added or reordered field must change in both places.
        dest.writeInt(this.mLessionId);
        dest.writeString(this.mClassName);
        dest.writeString(this.mTeacherName);
        dest.writeString(this.mGraName);
        dest.writeString(this.mSubName);
        dest.writeString(this.mLessonTimeDes);
        dest.writeString(this.mEndTimeDes);
        dest.writeString(this.mStatus);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. If the orders differ, every
     * later string lands in the wrong field. A null string written there comes back as null.
     */
    protected AssessListVo(Parcel in) {
        this.mLessionId = in.readInt();
        this.mClassName = in.readString();
        this.mTeacherName = in.readString();
        this.mGraName = in.readString();
        this.mSubName = in.readString();
        this.mLessonTimeDes = in.readString();
        this.mEndTimeDes = in.readString();
        this.mStatus = in.readString();
    }

    /**
     * The Parcelable contract requires this static CREATOR field. Android finds it by name to
     * rebuild rows from a Parcel.
     */
    public static final Creator<AssessListVo> CREATOR = new Creator<AssessListVo>() {
        @Override
        public AssessListVo createFromParcel(Parcel source) {
            return new AssessListVo(source);
        }

        @Override
        public AssessListVo[] newArray(int size) {
            return new AssessListVo[size];
        }
    };
}
