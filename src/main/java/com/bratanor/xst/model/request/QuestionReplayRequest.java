/*
 * Carries a reply to a question: the question's int ID and the reply text, both fixed by the
 * constructor. writeToParcel sends the int and then the string, and the Parcel constructor,
 * reached through CREATOR, reads them back in that order.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 回复提问
 */
public class QuestionReplayRequest extends BaseRequest implements Parcelable {
    private int questionId; // 提问ID
    private String replyContent; // 回复内容

    /**
     * replyContent is stored as given, and empty or null text is not rejected here.
     */
    public QuestionReplayRequest(int questionId, String replyContent) {
        this.questionId = questionId;
        this.replyContent = replyContent;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getReplyContent() {
        return replyContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If these two writes were swapped without changing the reads below, readInt would take
        // string data.
        dest.writeInt(this.questionId);
        dest.writeString(this.replyContent);
    }

    protected QuestionReplayRequest(Parcel in) {
        this.questionId = in.readInt();
        this.replyContent = in.readString();
    }

    public static final Parcelable.Creator<QuestionReplayRequest> CREATOR = new Parcelable.Creator<QuestionReplayRequest>() {
        @Override
        public QuestionReplayRequest createFromParcel(Parcel source) {
            return new QuestionReplayRequest(source);
        }

        @Override
        public QuestionReplayRequest[] newArray(int size) {
            return new QuestionReplayRequest[size];
        }
    };
}
