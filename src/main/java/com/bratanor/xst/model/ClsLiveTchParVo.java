/*
 * Class-live entry for a teacher or parent, passed between components as a Parcelable. For a
 * parent it also names the child. It carries the remaining access days and whether the user is the
 * class adviser, stored as an int flag. The write and read methods move five strings, then two
 * ints, in one fixed order.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 班级直播里老师/家长可看的班级（家长时带孩子）.
 */
public class ClsLiveTchParVo implements Parcelable {
    @SerializedName("clsId")
    public String mClsId;
    @SerializedName("clsName")
    public String mClsName;
    @SerializedName("schId")
    public String mSchId;
    @SerializedName("stuId")
    public String mStuId;    // 孩子ID（家长）
    @SerializedName("stuName")
    public String mStuName;
    /**
     * A value of 0 counts as expired, the same as negative values, so only positive values mean
     * access is still open.
     */
    @SerializedName("endDays")
    public int mEndDays;    // 剩余天数，<=0 已过期
    @SerializedName("isAdvisor")
    public int mIsAdvisor;    // 1：班主任

    public ClsLiveTchParVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is five strings, then mEndDays, then mIsAdvisor. The Parcel constructor must
        // read them in exactly this sequence.
        dest.writeString(this.mClsId);
        dest.writeString(this.mClsName);
        dest.writeString(this.mSchId);
        dest.writeString(this.mStuId);
        dest.writeString(this.mStuName);
        dest.writeInt(this.mEndDays);
        dest.writeInt(this.mIsAdvisor);
    }

    /**
     * Mirrors writeToParcel. Swapping the two int reads would silently exchange the remaining days
     * and the adviser flag.
     */
    protected ClsLiveTchParVo(Parcel in) {
        this.mClsId = in.readString();
        this.mClsName = in.readString();
        this.mSchId = in.readString();
        this.mStuId = in.readString();
        this.mStuName = in.readString();
        this.mEndDays = in.readInt();
        this.mIsAdvisor = in.readInt();
    }

    /**
     * Android's Parcelable contract requires this CREATOR so entries can be rebuilt when they
     * cross component boundaries.
     */
    public static final Creator<ClsLiveTchParVo> CREATOR = new Creator<ClsLiveTchParVo>() {
        @Override
        public ClsLiveTchParVo createFromParcel(Parcel source) {
            return new ClsLiveTchParVo(source);
        }

        @Override
        public ClsLiveTchParVo[] newArray(int size) {
            return new ClsLiveTchParVo[size];
        }
    };
}
