/*
 * Holds a time slot for a lesson observation: start, end and a judging deadline. All three are
 * kept as plain strings and can be passed between Android components as a Parcel. The nested
 * DateRespVo is a Gson target for a response listing days, and each day is a DateVo that is also
 * Parcelable, so a chosen day travels the same way. Parcel data is positional, so each
 * writeToParcel must write fields in exactly the order its Parcel constructor reads them.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 听课时间：开始、结束（HH:mm）和评课截止时间.
 */
public class CreateAssessTimeVo implements Parcelable {
    /**
     * Public fields with no accessors, so callers assign them directly and nothing here checks
     * their format.
     */
    public String mStartTime;
    public String mEndTime;
    public String mJudgeEndDate;

    public CreateAssessTimeVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes three strings in the order start, end, deadline; the Parcel constructor reads
        // them back in the same order, so a new field must be added to both at the same position.
        dest.writeString(this.mStartTime);
        dest.writeString(this.mEndTime);
        dest.writeString(this.mJudgeEndDate);
    }

    /**
     * CREATOR rebuilds an instance through this constructor; it relies on the write order above.
     */
    protected CreateAssessTimeVo(Parcel in) {
        this.mStartTime = in.readString();
        this.mEndTime = in.readString();
        this.mJudgeEndDate = in.readString();
    }

    public static final Creator<CreateAssessTimeVo> CREATOR = new Creator<CreateAssessTimeVo>() {
        @Override
        public CreateAssessTimeVo createFromParcel(Parcel source) {
            return new CreateAssessTimeVo(source);
        }

        @Override
        public CreateAssessTimeVo[] newArray(int size) {
            return new CreateAssessTimeVo[size];
        }
    };

    /**
     * Gson fills mList from the response's "list" member; if that member is absent the field stays
     * null, so getList can return null.
     */
    public static class DateRespVo {
        @SerializedName("list")
        private List<DateVo> mList;

        public List<DateVo> getList() {
            return mList;
        }
    }

    /**
     * One selectable day, filled either by Gson or by the four-argument constructor. setTime is
     * its only setter, so only the yyyy-MM-dd value can change after construction.
     */
    public static class DateVo implements Parcelable {
        @SerializedName("week")
        private String mWeek;
        @SerializedName("day")
        private String mDay;
        @SerializedName("time")
        private String mTime;    // yyyy-MM-dd
        @SerializedName("timeDes")
        private String mTimeDes;    // 显示用的日期，如 "05月06日 周一"

        public DateVo() {
        }

        public DateVo(String week, String day, String time, String timeDes) {
            this.mWeek = week;
            this.mDay = day;
            this.mTime = time;
            this.mTimeDes = timeDes;
        }

        public String getWeek() {
            return mWeek;
        }

        public String getDay() {
            return mDay;
        }

        public String getTime() {
            return mTime;
        }

        public void setTime(String time) {
            this.mTime = time;
        }

        public String getTimeDes() {
            return mTimeDes;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order week, day, time, timeDes must match the reads in the Parcel constructor
            // below.
            dest.writeString(this.mWeek);
            dest.writeString(this.mDay);
            dest.writeString(this.mTime);
            dest.writeString(this.mTimeDes);
        }

        protected DateVo(Parcel in) {
            this.mWeek = in.readString();
            this.mDay = in.readString();
            this.mTime = in.readString();
            this.mTimeDes = in.readString();
        }

        public static final Creator<DateVo> CREATOR = new Creator<DateVo>() {
            @Override
            public DateVo createFromParcel(Parcel source) {
                return new DateVo(source);
            }

            @Override
            public DateVo[] newArray(int size) {
                return new DateVo[size];
            }
        };
    }
}
