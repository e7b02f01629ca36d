/*
 * Gson target that pairs the assessment table being edited with the comments already chosen for
 * it; each field stays null if its key is absent.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 修改评课时的评课表详情：评课表和所选评语.
 */
public class EditAssessTableDetailVo {
    @SerializedName("assessTable")
    public AssessTableVo mAssessTable;
    @SerializedName("aspectList")
    public List<CreateAssessTableRespVo.AspectVo> mAspectList;
}
