/*
 * Gson target for the detail of one assessment table. The nesting goes table, then aspects, then
 * option descriptions: the table has a name and a list of aspects, and each aspect has its own
 * list of options.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 评课表详情：表名和评课项目（每项含若干细项）.
 */
public class AssessTableVo {
    @SerializedName("name")
    public String mName;
    @SerializedName("list")
    public List<AspectDetailVo> mList;

    public static class AspectDetailVo {
        @SerializedName("name")
        public String mName;
        @SerializedName("list")
        public List<LessonAssessTemplateOptionVo> mList;

        public static class LessonAssessTemplateOptionVo {
            @SerializedName("desc")
            public String mDesc;
        }
    }
}
