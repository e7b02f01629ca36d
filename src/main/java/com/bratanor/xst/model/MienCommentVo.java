/*
 * A single comment as Gson parses it. All seven values are strings, including the ids and the
 * creation time, and the class offers getters only, with no setters.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 风采的一条评论.
 */
public class MienCommentVo {
    /**
     * The id is a string, so ids are compared with equals rather than ==.
     */
    @SerializedName("id")
    private String mId;
    @SerializedName("reviewerId")
    private String mReviewerId;
    @SerializedName("reviewerName")
    private String mReviewerName;
    @SerializedName("reviewerHead")
    private String mReviewerHead;
    /**
     * Null when the JSON omits targetName, so check it before displaying.
     */
    @SerializedName("targetName")
    private String mTargetName;
    @SerializedName("content")
    private String mContent;
    @SerializedName("createTime")
    private String mCreateTime;

    public String getId() {
        return mId;
    }

    public String getReviewerId() {
        return mReviewerId;
    }

    public String getReviewerName() {
        return mReviewerName;
    }

    public String getReviewerHead() {
        return mReviewerHead;
    }

    public String getTargetName() {
        return mTargetName;
    }

    public String getContent() {
        return mContent;
    }

    public String getCreateTime() {
        return mCreateTime;
    }
}
