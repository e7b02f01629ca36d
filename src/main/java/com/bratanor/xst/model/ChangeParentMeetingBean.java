/*
 * Carries an existing parent meeting into the edit flow as a Parcelable. It holds the meeting id,
 * the class id and name, and a start and end time. The time setters take a long but store it as a
 * string, so the getters return text. The write and read methods move the five fields in one fixed
 * order.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 修改家长会时带入的原家长会信息.
 */
public class ChangeParentMeetingBean implements Parcelable {
    private int mPmId;
    private int mClazzId;
    private String mClazzName;
    private String mStartTime;    // 毫秒
    private String mEndTime;

    public ChangeParentMeetingBean() {
    }

    public int getPmId() {
        return mPmId;
    }

    public void setPmId(int pmId) {
        this.mPmId = pmId;
    }

    public int getClazzId() {
        return mClazzId;
    }

    public void setClazzId(int clazzId) {
        this.mClazzId = clazzId;
    }

    public String getClazzName() {
        return mClazzName;
    }

    public void setClazzName(String clazzName) {
        this.mClazzName = clazzName;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    /**
     * Stores the long as its decimal text. For example, 1500 becomes "1500". getStartTime
     * therefore returns a string that callers must parse to do arithmetic. Until this setter runs,
     * the start time is null.
     */
    public void setStartTime(long startTime) {
        this.mStartTime = String.valueOf(startTime);
    }

    /**
     * Same conversion as setStartTime: the millisecond value is kept as a string.
     */
    public void setEndTime(long endTime) {
        this.mEndTime = String.valueOf(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is two ints, then three strings. The Parcel constructor relies on
        // exactly this order.
        dest.writeInt(this.mPmId);
        dest.writeInt(this.mClazzId);
        dest.writeString(this.mClazzName);
        dest.writeString(this.mStartTime);
        dest.writeString(this.mEndTime);
    }

    /**
     * Mirrors writeToParcel field by field. Changing the order on one side only would put the
     * class name into a time field.
     */
    protected ChangeParentMeetingBean(Parcel in) {
        this.mPmId = in.readInt();
        this.mClazzId = in.readInt();
        this.mClazzName = in.readString();
        this.mStartTime = in.readString();
        this.mEndTime = in.readString();
    }

    public static final Creator<ChangeParentMeetingBean> CREATOR = new Creator<ChangeParentMeetingBean>() {
        @Override
        public ChangeParentMeetingBean createFromParcel(Parcel source) {
            return new ChangeParentMeetingBean(source);
        }

        @Override
        public ChangeParentMeetingBean[] newArray(int size) {
            return new ChangeParentMeetingBean[size];
        }
    };
}
