/*
 * Gson-mapped holder for five push tag strings, each read from the JSON key named in its
 * annotation and exposed by a read-only getter.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 推送标签：区域、班级、角色、学校、班主任.
 */
public class JPushTag {
    /**
     * No setter or constructor assigns these fields, so their values come from Gson; a key missing
     * from the JSON leaves its field null.
     */
    @SerializedName("addressTag")
    private String mAddressTag;
    @SerializedName("classTag")
    private String mClassTag;
    @SerializedName("roleTag")
    private String mRoleTag;
    @SerializedName("schoolTag")
    private String mSchoolTag;
    @SerializedName("advisor")
    private String mAdvisor;

    public String getAddressTag() {
        return mAddressTag;
    }

    public String getClassTag() {
        return mClassTag;
    }

    public String getRoleTag() {
        return mRoleTag;
    }

    public String getSchoolTag() {
        return mSchoolTag;
    }

    public String getAdvisor() {
        return mAdvisor;
    }
}
