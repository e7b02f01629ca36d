/*
 * Holds the grade and subject filter options parsed from JSON, each carrying a selection flag that
 * callers can toggle. The flag is stored as the int the server sends and read back as a boolean
 * that is true only for 1; the int and boolean setters both write that same field. Subjects also
 * implement Parcelable so a selection can be passed between Android components, while grades do
 * not.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 微课筛选条件：年级和学科.
 */
public class MicroLessonSearchVo {
    @SerializedName("grade")
    private List<GradeBean> mGrade;
    @SerializedName("subject")
    private List<SubjectBean> mSubject;

    public List<GradeBean> getGrade() {
        return mGrade;
    }

    public List<SubjectBean> getSubject() {
        return mSubject;
    }

    public static class GradeBean {
        @SerializedName("graId")
        private int mGraId;
        @SerializedName("graName")
        private String mGraName;
        @SerializedName("isSelect")
        private int mIsSelect;

        public int getGraId() {
            return mGraId;
        }

        public String getGraName() {
            return mGraName;
        }

        public void setIsSelect(int isSelect) {
            this.mIsSelect = isSelect;
        }

        /**
         * Any stored value other than 1, such as 0 or 2, reads as not selected.
         */
        public boolean getIsSelect() {
            return mIsSelect == 1;
        }

        /**
         * true stores 1 and false stores 0, so a value set here reads back the same through
         * getIsSelect.
         */
        public void setIsSelect(boolean isSelect) {
            this.mIsSelect = isSelect ? 1 : 0;
        }
    }

    public static class SubjectBean implements Parcelable {
        @SerializedName("subId")
        private String mSubId;
        @SerializedName("subName")
        private String mSubName;
        @SerializedName("isSelect")
        private int mIsSelect;

        /**
         * Leaves the ids and name null and the flag 0.
         */
        public SubjectBean() {
        }

        public String getSubId() {
            return mSubId;
        }

        public String getSubName() {
            return mSubName;
        }

        public void setIsSelect(int isSelect) {
            this.mIsSelect = isSelect;
        }

        /**
         * Builds a subject without JSON; isSelect true is stored as 1 and false as 0.
         */
        public SubjectBean(String subId, String subName, boolean isSelect) {
            this.mSubId = subId;
            this.mSubName = subName;
            this.mIsSelect = isSelect ? 1 : 0;
        }

        public boolean getIsSelect() {
            return mIsSelect == 1;
        }

        public void setIsSelect(boolean isSelect) {
            this.mIsSelect = isSelect ? 1 : 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is id, name, flag; the Parcel constructor must read in exactly this
            // order or values land in the wrong fields.
            dest.writeString(this.mSubId);
            dest.writeString(this.mSubName);
            dest.writeInt(this.mIsSelect);
        }

        /**
         * Reads back in the order writeToParcel wrote, restoring the raw int flag, so values other
         * than 0 and 1 survive the round trip.
         */
        protected SubjectBean(Parcel in) {
            this.mSubId = in.readString();
            this.mSubName = in.readString();
            this.mIsSelect = in.readInt();
        }

        /**
         * Used by Android to rebuild SubjectBean objects and arrays from a Parcel through the
         * protected constructor.
         */
        public static final Creator<SubjectBean> CREATOR = new Creator<SubjectBean>() {
            @Override
            public SubjectBean createFromParcel(Parcel source) {
                return new SubjectBean(source);
            }

            @Override
            public SubjectBean[] newArray(int size) {
                return new SubjectBean[size];
            }
        };
    }
}
