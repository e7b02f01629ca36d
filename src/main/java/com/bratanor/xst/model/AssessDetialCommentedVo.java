package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 一位老师已点评的内容.
 */
public class AssessDetialCommentedVo {
    @SerializedName("aspectScore")
    private List<AspectScoreBean> mAspectScore;
    @SerializedName("myComment")
    private ArrayList<AssessDetialMyCommentVo> mMyComment;
    @SerializedName("nodeassess")
    private ArrayList<AssessNodeVo> mNodeassess;
    @SerializedName("myScore")
    private String mMyScore;

    public List<AspectScoreBean> getAspectScore() {
        return mAspectScore;
    }

    public ArrayList<AssessDetialMyCommentVo> getMyComment() {
        return mMyComment;
    }

    public ArrayList<AssessNodeVo> getNodeassess() {
        return mNodeassess;
    }

    public String getMyScore() {
        return mMyScore;
    }
}
