package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 我的问答评价：问题和回答.
 */
public class AssessDetialMyCommentVo implements Parcelable {
    @SerializedName("question")
    private String mQuestion;
    @SerializedName("comment")
    private String mComment;

    public AssessDetialMyCommentVo() {
    }

    public String getQuestion() {
        return mQuestion;
    }

    public String getComment() {
        return mComment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mQuestion);
        dest.writeString(this.mComment);
    }

    protected AssessDetialMyCommentVo(Parcel in) {
        this.mQuestion = in.readString();
        this.mComment = in.readString();
    }

    public static final Creator<AssessDetialMyCommentVo> CREATOR = new Creator<AssessDetialMyCommentVo>() {
        @Override
        public AssessDetialMyCommentVo createFromParcel(Parcel source) {
            return new AssessDetialMyCommentVo(source);
        }

        @Override
        public AssessDetialMyCommentVo[] newArray(int size) {
            return new AssessDetialMyCommentVo[size];
        }
    };
}
