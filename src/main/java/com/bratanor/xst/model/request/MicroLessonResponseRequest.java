/*
 * Carries a paged query for a lesson's question-and-answer list: a status, a page number and a
 * lesson ID, all ints. Each of the two constructors leaves the fields it does not take at 0, and
 * lessonId is filled in afterwards through setLessonId. The three values pass through the Parcel
 * in one fixed order.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微课答疑列表
 */
public class MicroLessonResponseRequest extends BaseRequest implements Parcelable {
    private int status; // 问答类型
    private int pageIndex; // 页码
    private int lessonId; // 微课ID

    /**
     * lessonId stays 0 until setLessonId is called.
     */
    public MicroLessonResponseRequest(int status, int pageIndex) {
        this.status = status;
        this.pageIndex = pageIndex;
    }

    /**
     * Leaves status at 0 as well as lessonId, so a request built this way sends status 0 unless it
     * is restored from a Parcel.
     */
    public MicroLessonResponseRequest(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getStatus() {
        return status;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // status, pageIndex and lessonId are written in this order, and the constructor below
        // reads them the same way.
        dest.writeInt(this.status);
        dest.writeInt(this.pageIndex);
        dest.writeInt(this.lessonId);
    }

    protected MicroLessonResponseRequest(Parcel in) {
        this.status = in.readInt();
        this.pageIndex = in.readInt();
        this.lessonId = in.readInt();
    }

    public static final Parcelable.Creator<MicroLessonResponseRequest> CREATOR = new Parcelable.Creator<MicroLessonResponseRequest>() {
        @Override
        public MicroLessonResponseRequest createFromParcel(Parcel source) {
            return new MicroLessonResponseRequest(source);
        }

        @Override
        public MicroLessonResponseRequest[] newArray(int size) {
            return new MicroLessonResponseRequest[size];
        }
    };
}
