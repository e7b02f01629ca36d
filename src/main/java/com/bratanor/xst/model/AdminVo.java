package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 管理员（roleId 1）.
 */
public class AdminVo extends UserVo {
    @SerializedName("schName")
    private String schoolName;  // 学校名称

    public AdminVo() {
        // 管理员的角色ID
        setRoleId(1);
    }

    public String getSchoolName() {
        return schoolName;
    }
}
