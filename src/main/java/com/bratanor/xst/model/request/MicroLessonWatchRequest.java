/*
 * Carries a lesson's watch duration for upload, together with the lesson's position in a list. All
 * three ints are set in the constructor and come back unchanged, either through the getters or
 * after a trip through a Parcel.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 上传微课的观看时长
 */
public class MicroLessonWatchRequest extends BaseRequest implements Parcelable {
    private int lessonId; // 微课ID
    private int watchTime; // 观看的时长(毫秒)
    private int position; // 列表中的位置

    /**
     * watchTime is in milliseconds and held as an int, so it reaches at most 2^31 - 1 ms, about
     * 24.8 days; a 90-second view, for example, is 90000.
     */
    public MicroLessonWatchRequest(int lessonId, int watchTime, int position) {
        this.lessonId = lessonId;
        this.watchTime = watchTime;
        this.position = position;
    }

    public int getLessonId() {
        return lessonId;
    }

    public int getWatchTime() {
        return watchTime;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // lessonId, watchTime and position are written in this order and read back in the same
        // order by the constructor below.
        dest.writeInt(this.lessonId);
        dest.writeInt(this.watchTime);
        dest.writeInt(this.position);
    }

    protected MicroLessonWatchRequest(Parcel in) {
        this.lessonId = in.readInt();
        this.watchTime = in.readInt();
        this.position = in.readInt();
    }

    public static final Parcelable.Creator<MicroLessonWatchRequest> CREATOR = new Parcelable.Creator<MicroLessonWatchRequest>() {
        @Override
        public MicroLessonWatchRequest createFromParcel(Parcel source) {
            return new MicroLessonWatchRequest(source);
        }

        @Override
        public MicroLessonWatchRequest[] newArray(int size) {
            return new MicroLessonWatchRequest[size];
        }
    };
}
