/*
 * Wraps one int lesson ID for a share request and makes it Parcelable. The value is set once in
 * the constructor and read back through the getter.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享微课
 */
public class MicroLessonShareDataRequest extends BaseRequest implements Parcelable {
    private int lessonId; // 微课ID

    public MicroLessonShareDataRequest(int lessonId) {
        this.lessonId = lessonId;
    }

    public int getLessonId() {
        return lessonId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The lessonId here is an int, while MicroLessonPayRequest parcels its lessonId as a
        // String, so the two parcel layouts are not interchangeable.
        dest.writeInt(this.lessonId);
    }

    protected MicroLessonShareDataRequest(Parcel in) {
        this.lessonId = in.readInt();
    }

    public static final Parcelable.Creator<MicroLessonShareDataRequest> CREATOR = new Parcelable.Creator<MicroLessonShareDataRequest>() {
        @Override
        public MicroLessonShareDataRequest createFromParcel(Parcel source) {
            return new MicroLessonShareDataRequest(source);
        }

        @Override
        public MicroLessonShareDataRequest[] newArray(int size) {
            return new MicroLessonShareDataRequest[size];
        }
    };
}
