/*
 * Wraps one knowledge-point search string and makes it Parcelable. The text is stored exactly as
 * the constructor receives it, with no trimming or checks.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 搜索知识点
 */
public class PointRequest extends BaseRequest implements Parcelable {
    private String point; // 知识点

    public PointRequest(String point) {
        this.point = point;
    }

    public String getPoint() {
        return point;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null point is written and then read back as null.
        dest.writeString(this.point);
    }

    protected PointRequest(Parcel in) {
        this.point = in.readString();
    }

    public static final Parcelable.Creator<PointRequest> CREATOR = new Parcelable.Creator<PointRequest>() {
        @Override
        public PointRequest createFromParcel(Parcel source) {
            return new PointRequest(source);
        }

        @Override
        public PointRequest[] newArray(int size) {
            return new PointRequest[size];
        }
    };
}
