/*
 * Response to creating or editing an assessment. To what BaseRespVo holds it adds only the new or
 * edited assessment's id, as a string.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 创建/修改评课的返回：status 0 成功，1 老师时间冲突，2 时间错误.
 */
public class CreateAssessSubmitRespVo extends BaseRespVo {
    @SerializedName("id")
    private String mId;

    public String getId() {
        return mId;
    }
}
