/*
 * Carries one int lesson ID as a Parcelable request. The ID is set once by the constructor.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微课详情
 */
public class MicroLessonDetailRequest extends BaseRequest implements Parcelable {
    private int lessonId; // 微课ID

    /**
     * The ID is an int, so "no lesson" cannot be expressed as null. An unset ID reads as 0.
     */
    public MicroLessonDetailRequest(int lessonId) {
        this.lessonId = lessonId;
    }

    public int getLessonId() {
        return lessonId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the single int. The Parcel constructor reads it back in the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.lessonId);
    }

    /**
     * Restores the lesson ID for CREATOR from the Parcel.
     */
    protected MicroLessonDetailRequest(Parcel in) {
        this.lessonId = in.readInt();
    }

    /**
     * Android rebuilds MicroLessonDetailRequest instances from a Parcel through this required
     * static field.
     */
    public static final Parcelable.Creator<MicroLessonDetailRequest> CREATOR = new Parcelable.Creator<MicroLessonDetailRequest>() {
        @Override
        public MicroLessonDetailRequest createFromParcel(Parcel source) {
            return new MicroLessonDetailRequest(source);
        }

        @Override
        public MicroLessonDetailRequest[] newArray(int size) {
            return new MicroLessonDetailRequest[size];
        }
    };
}
