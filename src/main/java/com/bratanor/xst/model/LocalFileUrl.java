/*
 * Holds the two playback file addresses of a recording, teacher view and student view, filled by
 * Gson from JSON and passed between screens as a Parcelable. The Parcel write and read must keep
 * the same field order.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 录像文件地址：老师画面和学生画面.
 */
public class LocalFileUrl implements Parcelable {
    @SerializedName("localFileUrlTea")
    private String mLocalFileUrlTea;
    @SerializedName("localFileUrlStu")
    private String mLocalFileUrlStu;

    public LocalFileUrl() {
    }

    public String getLocalFileUrlTea() {
        return mLocalFileUrlTea;
    }

    public String getLocalFileUrlStu() {
        return mLocalFileUrlStu;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Teacher URL goes first and student URL second; the Parcel constructor reads in that
        // order, and swapping either side would exchange the two values.
        dest.writeString(this.mLocalFileUrlTea);
        dest.writeString(this.mLocalFileUrlStu);
    }

    /**
     * Mirrors writeToParcel: first string is the teacher URL, second the student URL.
     */
    protected LocalFileUrl(Parcel in) {
        this.mLocalFileUrlTea = in.readString();
        this.mLocalFileUrlStu = in.readString();
    }

    public static final Creator<LocalFileUrl> CREATOR = new Creator<LocalFileUrl>() {
        @Override
        public LocalFileUrl createFromParcel(Parcel source) {
            return new LocalFileUrl(source);
        }

        @Override
        public LocalFileUrl[] newArray(int size) {
            return new LocalFileUrl[size];
        }
    };
}
