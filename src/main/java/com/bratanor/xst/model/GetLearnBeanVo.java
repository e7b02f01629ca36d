/*
 * Wraps a single learn-bean count, kept as a string, so it can be passed between Android
 * components through a Parcel. It writes and reads just that one string, so the copy always
 * matches the original.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GetLearnBeanVo implements Parcelable{
    /**
     * The count stays as text; a caller must parse it before doing arithmetic with it.
     */
    private String learnBeanNum;

    public String getLearnBeanNum() {
        return learnBeanNum;
    }

    public void setLearnBeanNum(String learnBeanNum) {
        this.learnBeanNum = learnBeanNum;
    }

    /**
     * There is no no-argument constructor, so every instance made in code must be given a count,
     * which may be null.
     */
    public GetLearnBeanVo(String learnBeanNum) {
        this.learnBeanNum = learnBeanNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.learnBeanNum);
    }

    /**
     * Reads back the single string that writeToParcel wrote.
     */
    protected GetLearnBeanVo(Parcel in) {
        this.learnBeanNum = in.readString();
    }

    public static final Creator<GetLearnBeanVo> CREATOR = new Creator<GetLearnBeanVo>() {
        @Override
        public GetLearnBeanVo createFromParcel(Parcel source) {
            return new GetLearnBeanVo(source);
        }

        @Override
        public GetLearnBeanVo[] newArray(int size) {
            return new GetLearnBeanVo[size];
        }
    };
}
