/*
 * Extends UserVo with data only parents have: the relation to the child, a main-parent flag stored
 * as an int, and two child lists. The constructor sets role id 4, and isMain and setMain convert
 * the int flag to and from a boolean.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 家长 (roleId 4).
 */
public class ParentVo extends UserVo {
    private static final long serialVersionUID = 1L;

    @SerializedName("relation")
    private String mRelation; // 与孩子的关系
    /**
     * 1 表示主家长, 其它值都不是.
     */
    @SerializedName("isMain")
    private int mMain;
    /**
     * 孩子列表, 没有时为 null.
     */
    @SerializedName("childList")
    private List<StudentVo> mChildVoList;
    /**
     * 孩子及其所在的群 (来自 IM 用户资料的扩展字段), 群聊里家长显示为 "孩子名+家长".
     */
    @SerializedName("childGroupList")
    private List<ChildGroupVo> mChildGroupList;

    public ParentVo() {
        // 家长的角色ID
        setRoleId(4);
    }

    public String getRelation() {
        return mRelation;
    }

    public void setRelation(String relation) {
        this.mRelation = relation;
    }

    public boolean isMain() {
        return mMain == 1;
    }

    /**
     * This writes only 1 or 0, so a parsed value such as 2 is replaced on the first call; isMain
     * already returned false for it.
     */
    public void setMain(boolean main) {
        mMain = main ? 1 : 0;
    }

    public List<StudentVo> getChildVoList() {
        return mChildVoList;
    }

    public List<ChildGroupVo> getChildGroupList() {
        return mChildGroupList;
    }

    public void setChildGroupList(List<ChildGroupVo> childGroupList) {
        this.mChildGroupList = childGroupList;
    }

    @Override
    public String toString() {
        // The child list is checked for null, so a parent with no children prints size 0 instead
        // of throwing.
        return super.toString()
                + "，relation=" + mRelation
                + "，childList size=" + (mChildVoList == null ? 0 : mChildVoList.size());
    }
}
