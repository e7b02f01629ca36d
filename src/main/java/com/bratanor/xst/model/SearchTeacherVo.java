/*
 * Describes one teacher found by a search, filled by Gson from teacherId, teacherName and a subs
 * list of subject names, and passable as a Parcel. Only the ID and name go into the Parcel, so the
 * subject list is null after a round trip.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 搜索老师的实体.
 */
public class SearchTeacherVo implements Parcelable {
    @SerializedName("teacherId")
    private String mTchId;
    @SerializedName("teacherName")
    private String mTchName;
    @SerializedName("subs")
    private List<SubjectVo> mSubjectList;

    public String getTchId() {
        return mTchId;
    }

    public String getTchName() {
        return mTchName;
    }

    public List<SubjectVo> getSubjectList() {
        return mSubjectList;
    }

    /**
     * Gson fills only the subject name from subName; the object has no setter and no other field.
     */
    public static class SubjectVo {
        @SerializedName("subName")
        private String mName;

        public String getName() {
            return mName;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ID and then the name; the Parcel constructor reads them in this same order, so
     * the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTchId);
        dest.writeString(this.mTchName);
    }

    /**
     * No-arg constructor for Gson and plain creation; fields stay null until Gson sets them.
     */
    public SearchTeacherVo() {
    }

    protected SearchTeacherVo(Parcel in) {
        this.mTchId = in.readString();
        this.mTchName = in.readString();
    }

    public static final Parcelable.Creator<SearchTeacherVo> CREATOR = new Parcelable.Creator<SearchTeacherVo>() {
        @Override
        public SearchTeacherVo createFromParcel(Parcel source) {
            return new SearchTeacherVo(source);
        }

        @Override
        public SearchTeacherVo[] newArray(int size) {
            return new SearchTeacherVo[size];
        }
    };
}
