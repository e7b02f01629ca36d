/*
 * Wraps a single int type for the server-time request. It is made Parcelable by writing and
 * reading just that one int.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取服务器时间
 */
public class SystemTimeRequest extends BaseRequest implements Parcelable {
    private int type; // 类型

    public SystemTimeRequest(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
    }

    protected SystemTimeRequest(Parcel in) {
        // Reads the only value writeToParcel writes, so the parcel holds nothing else for this
        // object.
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<SystemTimeRequest> CREATOR = new Parcelable.Creator<SystemTimeRequest>() {
        @Override
        public SystemTimeRequest createFromParcel(Parcel source) {
            return new SystemTimeRequest(source);
        }

        @Override
        public SystemTimeRequest[] newArray(int size) {
            return new SystemTimeRequest[size];
        }
    };
}
