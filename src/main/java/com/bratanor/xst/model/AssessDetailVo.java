package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 打开已结束评课详情时带的参数.
 */
public class AssessDetailVo implements Parcelable {
    @SerializedName("lessionId")
    private int mLessionId;
    @SerializedName("type")
    private int mType;    // 1：评我的，2：我创建的

    public AssessDetailVo() {
    }

    public AssessDetailVo(int lessionId) {
        this.mLessionId = lessionId;
    }

    public int getLessionId() {
        return mLessionId;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mLessionId);
        dest.writeInt(this.mType);
    }

    protected AssessDetailVo(Parcel in) {
        this.mLessionId = in.readInt();
        this.mType = in.readInt();
    }

    public static final Creator<AssessDetailVo> CREATOR = new Creator<AssessDetailVo>() {
        @Override
        public AssessDetailVo createFromParcel(Parcel source) {
            return new AssessDetailVo(source);
        }

        @Override
        public AssessDetailVo[] newArray(int size) {
            return new AssessDetailVo[size];
        }
    };
}
