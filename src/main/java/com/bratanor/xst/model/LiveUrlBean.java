/*
 * Carries one stream address between components: Gson fills it from JSON key "rtmpUrl" or the
 * one-argument constructor sets it, and Parcelable support lets it travel in an Intent or Bundle.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 一路播放地址（直播或录像）.
 */
public class LiveUrlBean implements Parcelable {
    @SerializedName("rtmpUrl")
    private String mRtmpUrl;

    public LiveUrlBean() {
    }

    public LiveUrlBean(String rtmpUrl) {
        this.mRtmpUrl = rtmpUrl;
    }

    public String getRtmpUrl() {
        return mRtmpUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mRtmpUrl);
    }

    /**
     * Reads back the single string written by writeToParcel, so a null URL stays null after the
     * round trip.
     */
    protected LiveUrlBean(Parcel in) {
        this.mRtmpUrl = in.readString();
    }

    /**
     * Android rebuilds instances through this Creator when unparceling; it delegates to the Parcel
     * constructor above.
     */
    public static final Creator<LiveUrlBean> CREATOR = new Creator<LiveUrlBean>() {
        @Override
        public LiveUrlBean createFromParcel(Parcel source) {
            return new LiveUrlBean(source);
        }

        @Override
        public LiveUrlBean[] newArray(int size) {
            return new LiveUrlBean[size];
        }
    };
}
