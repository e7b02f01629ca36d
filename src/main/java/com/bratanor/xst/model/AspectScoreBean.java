package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 雷达图的一项：评课项目名称和得分率.
 */
public class AspectScoreBean implements Parcelable {
    @SerializedName("aspectName")
    private String mAspectName;
    @SerializedName("percent")
    private float mPercent;

    public AspectScoreBean() {
    }

    public String getAspectName() {
        return mAspectName;
    }

    public float getPercent() {
        return mPercent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mAspectName);
        dest.writeFloat(this.mPercent);
    }

    protected AspectScoreBean(Parcel in) {
        this.mAspectName = in.readString();
        this.mPercent = in.readFloat();
    }

    public static final Creator<AspectScoreBean> CREATOR = new Creator<AspectScoreBean>() {
        @Override
        public AspectScoreBean createFromParcel(Parcel source) {
            return new AspectScoreBean(source);
        }

        @Override
        public AspectScoreBean[] newArray(int size) {
            return new AspectScoreBean[size];
        }
    };
}
