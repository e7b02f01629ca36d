/*
 * Wraps the int ID of a lesson whose publication is to be withdrawn. The ID is fixed at
 * construction and carried across components as a Parcelable.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 撤销发布微课
 */
public class MicroLessonUnPublishRequest extends BaseRequest implements Parcelable {
    private int lessonId; // 微课ID

    public MicroLessonUnPublishRequest(int lessonId) {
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
        // The single int is written here and read back by the protected constructor through
        // CREATOR, which keeps a restored copy equal to the original.
        dest.writeInt(this.lessonId);
    }

    protected MicroLessonUnPublishRequest(Parcel in) {
        this.lessonId = in.readInt();
    }

    public static final Parcelable.Creator<MicroLessonUnPublishRequest> CREATOR = new Parcelable.Creator<MicroLessonUnPublishRequest>() {
        @Override
        public MicroLessonUnPublishRequest createFromParcel(Parcel source) {
            return new MicroLessonUnPublishRequest(source);
        }

        @Override
        public MicroLessonUnPublishRequest[] newArray(int size) {
            return new MicroLessonUnPublishRequest[size];
        }
    };
}
