/*
 * One help-center question with an id, a title and a detail-page URL. It is Parcelable so it can
 * travel inside its module.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 帮助中心的一个问题.
 */
public class HelpCenterQuesVo implements Parcelable {
    @SerializedName("id")
    public int mId;
    @SerializedName("name")
    public String mName;
    @SerializedName("url")
    public String mUrl;    // 问题详情页

    public HelpCenterQuesVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one int and then two strings; the constructor must read readInt first and then
        // the two strings in the same order.
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mUrl);
    }

    protected HelpCenterQuesVo(Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();
        this.mUrl = in.readString();
    }

    public static final Creator<HelpCenterQuesVo> CREATOR = new Creator<HelpCenterQuesVo>() {
        @Override
        public HelpCenterQuesVo createFromParcel(Parcel source) {
            return new HelpCenterQuesVo(source);
        }

        @Override
        public HelpCenterQuesVo[] newArray(int size) {
            return new HelpCenterQuesVo[size];
        }
    };
}
