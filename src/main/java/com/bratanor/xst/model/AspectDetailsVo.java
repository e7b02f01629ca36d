package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 评课项目的一个细项：名称、服务端得分，本地的打分状态.
 */
public class AspectDetailsVo implements Parcelable {
    @SerializedName("aspectDetailId")
    private int mAspectDetailId;
    @SerializedName("aspectDetailName")
    private String mAspectDetailName;
    @SerializedName("aspectDetailScore")
    private int mAspectDetailScore;    // 已提交的得分（修改点评时）
    @SerializedName("starNum")
    private int mStarNum;    // 本地打的星数
    @SerializedName("iscommented")
    private boolean mIscommented;    // 是否已打分
    @SerializedName("markedBlack")
    private boolean mMarkedBlack;    // 打过分后标黑

    public AspectDetailsVo() {
    }

    public int getAspectDetailId() {
        return mAspectDetailId;
    }

    public String getAspectDetailName() {
        return mAspectDetailName;
    }

    public int getAspectDetailScore() {
        return mAspectDetailScore;
    }

    public int getStarNum() {
        return mStarNum;
    }

    public void setStarNum(int starNum) {
        this.mStarNum = starNum;
    }

    public boolean iscommented() {
        return mIscommented;
    }

    public void setIscommented(boolean iscommented) {
        this.mIscommented = iscommented;
    }

    public boolean getMarkedBlack() {
        return mMarkedBlack;
    }

    public void setMarkedBlack(boolean markedBlack) {
        this.mMarkedBlack = markedBlack;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mAspectDetailId);
        dest.writeString(this.mAspectDetailName);
        dest.writeInt(this.mAspectDetailScore);
        dest.writeInt(this.mStarNum);
        dest.writeByte(this.mIscommented ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mMarkedBlack ? (byte) 1 : (byte) 0);
    }

    protected AspectDetailsVo(Parcel in) {
        this.mAspectDetailId = in.readInt();
        this.mAspectDetailName = in.readString();
        this.mAspectDetailScore = in.readInt();
        this.mStarNum = in.readInt();
        this.mIscommented = in.readByte() != 0;
        this.mMarkedBlack = in.readByte() != 0;
    }

    public static final Creator<AspectDetailsVo> CREATOR = new Creator<AspectDetailsVo>() {
        @Override
        public AspectDetailsVo createFromParcel(Parcel source) {
            return new AspectDetailsVo(source);
        }

        @Override
        public AspectDetailsVo[] newArray(int size) {
            return new AspectDetailsVo[size];
        }
    };
}
