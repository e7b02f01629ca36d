package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 老师 (roleId 2 或 5).
 */
public class TeacherVo extends UserVo {
    private static final long serialVersionUID = 1L;

    @SerializedName("schName")
    private String schoolName;  // 学校名称

    /**
     * Gson 用这个无参构造, 解析出的老师先带上角色 2, 再由 JSON 的 roleId 覆盖.
     */
    public TeacherVo() {
        // 老师的角色ID
        setRoleId(2);
    }

    public String getSchoolName() {
        return schoolName;
    }
}
