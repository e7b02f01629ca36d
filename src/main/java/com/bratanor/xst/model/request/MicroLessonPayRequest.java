/*
 * Carries one lesson ID, held as a String, for requests keyed by that ID, and lets it pass between
 * Android components as a Parcelable. writeToParcel writes the single string, and CREATOR hands
 * the Parcel to the protected constructor, which reads it back.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 以微课ID为参数的请求: 购买微课, 编辑数据, 录制状态
 */
public class MicroLessonPayRequest extends BaseRequest implements Parcelable {
    private String lessonId; // 微课ID

    public MicroLessonPayRequest(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonId() {
        return lessonId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads this string back in the same position, so a field added
        // later has to be written and read at the same point on both sides.
        dest.writeString(this.lessonId);
    }

    protected MicroLessonPayRequest(Parcel in) {
        this.lessonId = in.readString();
    }

    public static final Parcelable.Creator<MicroLessonPayRequest> CREATOR = new Parcelable.Creator<MicroLessonPayRequest>() {
        @Override
        public MicroLessonPayRequest createFromParcel(Parcel source) {
            return new MicroLessonPayRequest(source);
        }

        @Override
        public MicroLessonPayRequest[] newArray(int size) {
            return new MicroLessonPayRequest[size];
        }
    };
}
