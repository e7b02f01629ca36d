package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 评课列表的返回.
 */
public class AssessListBean {
    @SerializedName("assessList")
    private List<AssessListVo> mAssessList;

    public List<AssessListVo> getAssessList() {
        return mAssessList;
    }
}
