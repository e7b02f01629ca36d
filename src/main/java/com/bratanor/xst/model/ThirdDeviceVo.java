/*
 * Carries one third-party live device read from JSON and lets it travel between Android components
 * as a Parcelable. The fields are public, and they are written by hand in a fixed order that the
 * Parcel constructor reads back the same way.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 第三方直播设备.
 */
public class ThirdDeviceVo implements Parcelable {
    @SerializedName("id")
    public int mId; // 设备ID
    @SerializedName("name")
    public String mName; // 设备名称
    @SerializedName("type")
    public int mType; // 设备类型
    @SerializedName("status")
    public int mStatus; // 1:可用
    @SerializedName("liveState")
    public int mLiveState; // 直播状态
    @SerializedName("url")
    public String mUrl; // 推流地址

    public ThirdDeviceVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six fields as int, String, int, int, int, String. The Parcel constructor must
     * read them in this exact order, or values shift into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        dest.writeInt(this.mType);
        dest.writeInt(this.mStatus);
        dest.writeInt(this.mLiveState);
        dest.writeString(this.mUrl);
    }

    /**
     * Called by CREATOR. It mirrors the order in writeToParcel, so a field added in one place must
     * be added at the same position in the other.
     */
    protected ThirdDeviceVo(Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();
        this.mType = in.readInt();
        this.mStatus = in.readInt();
        this.mLiveState = in.readInt();
        this.mUrl = in.readString();
    }

    /**
     * Android looks up this static field to rebuild instances. newArray only allocates an array of
     * nulls of the given size.
     */
    public static final Parcelable.Creator<ThirdDeviceVo> CREATOR = new Parcelable.Creator<ThirdDeviceVo>() {
        @Override
        public ThirdDeviceVo createFromParcel(Parcel source) {
            return new ThirdDeviceVo(source);
        }

        @Override
        public ThirdDeviceVo[] newArray(int size) {
            return new ThirdDeviceVo[size];
        }
    };
}
