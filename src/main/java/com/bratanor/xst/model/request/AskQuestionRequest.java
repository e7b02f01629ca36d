/*
 * Bundles a lesson ID and the question text into a Parcelable, so the request can be handed to
 * another component and rebuilt there. Both fields are set once by the constructor and are only
 * read after that.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微课提问
 */
public class AskQuestionRequest extends BaseRequest implements Parcelable {
    private int lessonId; // 微课ID
    private String description; // 提问内容

    public AskQuestionRequest(int lessonId, String description) {
        this.lessonId = lessonId;
        this.description = description;
    }

    public int getLessonId() {
        return lessonId;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes lessonId as an int, then description as a String. The Parcel constructor must read
     * them in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.lessonId);
        dest.writeString(this.description);
    }

    /**
     * Reads the fields back in the order of writeToParcel. A description written as null comes
     * back as null.
     */
    protected AskQuestionRequest(Parcel in) {
        this.lessonId = in.readInt();
        this.description = in.readString();
    }

    /**
     * Android recreates AskQuestionRequest instances from a Parcel through this required static
     * field.
     */
    public static final Parcelable.Creator<AskQuestionRequest> CREATOR = new Parcelable.Creator<AskQuestionRequest>() {
        @Override
        public AskQuestionRequest createFromParcel(Parcel source) {
            return new AskQuestionRequest(source);
        }

        @Override
        public AskQuestionRequest[] newArray(int size) {
            return new AskQuestionRequest[size];
        }
    };
}
