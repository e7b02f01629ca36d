/*
 * One group member: group and user ids, real name, group nickname, avatar, role id and
 * affiliation. The class is Serializable so it can travel inside GroupInfo. getMemberDisplayName
 * picks the label shown in the group.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 群成员.
 */
public class GroupMemberInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("groupId")
    private String mGroupId;
    @SerializedName("memberId")
    private String mMemberId;    // 成员的用户ID
    @SerializedName("memberName")
    private String mMemberName;    // 成员的名字
    @SerializedName("memberNickName")
    private String mMemberNickName;    // 群昵称
    @SerializedName("headUrl")
    private String mHeadUrl;
    @SerializedName("roleId")
    private int mRoleId;
    /**
     * An int, so a missing value reads 0, which is none of the three documented affiliations.
     */
    @SerializedName("affiliation")
    private int mAffiliation;    // 1：群主，2：管理员，3：普通成员

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }

    public String getMemberId() {
        return mMemberId;
    }

    public void setMemberId(String memberId) {
        this.mMemberId = memberId;
    }

    public String getMemberName() {
        return mMemberName;
    }

    public void setMemberName(String memberName) {
        this.mMemberName = memberName;
    }

    public String getMemberNickName() {
        return mMemberNickName;
    }

    public void setMemberNickName(String memberNickName) {
        this.mMemberNickName = memberNickName;
    }

    public String getHeadUrl() {
        return mHeadUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.mHeadUrl = headUrl;
    }

    public int getRoleId() {
        return mRoleId;
    }

    public void setRoleId(int roleId) {
        this.mRoleId = roleId;
    }

    public int getAffiliation() {
        return mAffiliation;
    }

    public void setAffiliation(int affiliation) {
        this.mAffiliation = affiliation;
    }

    /**
     * 群里显示的名字：设置了群昵称用群昵称，否则用名字
     */
    public String getMemberDisplayName() {
        // The nickname is used only if it has a non-blank character; trim is used only for the
        // test, so " Tom " is returned as is, while "  " falls back to the name. A null name
        // yields "", so this method never returns null.
        if (mMemberNickName != null && mMemberNickName.trim().length() > 0) {
            return mMemberNickName;
        }
        return mMemberName == null ? "" : mMemberName;
    }
}
