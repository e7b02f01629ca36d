/*
 * Carries a lesson ID and the current collect state as a Parcelable request. Both values are fixed
 * at construction and read through getters.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收藏 / 取消收藏微课
 */
public class MicroLessonCollectRequest extends BaseRequest implements Parcelable {
    private String lessonId; // 微课ID
    /**
     * Holds the state before the action, not the state wanted afterwards.
     */
    private int isCollect; // 当前的收藏状态 0:未收藏

    /**
     * Here the lesson ID is a String, while the other lesson requests use an int, so callers must
     * convert it before building the request.
     */
    public MicroLessonCollectRequest(String lessonId, int isCollect) {
        this.lessonId = lessonId;
        this.isCollect = isCollect;
    }

    public String getLessonId() {
        return lessonId;
    }

    public int getIsCollect() {
        return isCollect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes lessonId as a String, then isCollect as an int. The Parcel constructor reads them in
     * the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lessonId);
        dest.writeInt(this.isCollect);
    }

    /**
     * Restores the two fields for CREATOR in the order they were written.
     */
    protected MicroLessonCollectRequest(Parcel in) {
        this.lessonId = in.readString();
        this.isCollect = in.readInt();
    }

    /**
     * Android recreates MicroLessonCollectRequest instances from a Parcel through this required
     * static field.
     */
    public static final Parcelable.Creator<MicroLessonCollectRequest> CREATOR = new Parcelable.Creator<MicroLessonCollectRequest>() {
        @Override
        public MicroLessonCollectRequest createFromParcel(Parcel source) {
            return new MicroLessonCollectRequest(source);
        }

        @Override
        public MicroLessonCollectRequest[] newArray(int size) {
            return new MicroLessonCollectRequest[size];
        }
    };
}
