/*
 * Holds the common user fields that are filled by the keys named in SerializedName. Setters let
 * the profile also be filled in by hand. Because the class is Serializable, an instance or a
 * subclass instance can be put into an Intent whole. getDisplayName prefers the remark over the
 * real name, and toString prints the main identifying fields.
 */
package com.bratanor.xst.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户资料.
 * <p>
 * 用户接口(XST1101)按 roleId 把同一种 JSON 解析成不同的子类: 学生 StudentVo, 老师 TeacherVo,
 * 家长 ParentVo, 管理员 AdminVo, 其它角色就是 UserVo 本身. 也用来保存从 IM 取到的用户资料.
 * 用户对象会放在 Intent 里传递(Serializable).
 */
public class UserVo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
     * Changing it makes previously serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private String mId; // 用户ID
    /**
     * 1:管理员 2:老师 3:学生 4:家长 5:老师(班主任)
     */
    @SerializedName("roleId")
    private int mRoleId;
    @SerializedName("realName")
    private String mRealName; // 真实姓名
    @SerializedName("remark")
    private String mRemark; // 备注名
    @SerializedName("headUrl")
    private String mHeadUrl; // 头像
    /**
     * 0:男 1:女, 没有时为 -1.
     */
    @SerializedName("gender")
    private int mGender = -1;
    @SerializedName("tel")
    private String mTel; // 电话
    @SerializedName("signature")
    private String mSignature; // 个性签名
    /**
     * 显示名字的拼音(大写), 首字不是字母时以 "#" 开头. 用于通讯录排序和分组.
     */
    @SerializedName("namePy")
    private String mNamePy;

    /**
     * A parser that uses this constructor also runs the field initializers, such as the gender
     * default.
     */
    public UserVo() {
    }

    /**
     * Creates a user known only by ID. Every other field stays null, except roleId, which is 0,
     * and gender, which is -1.
     */
    public UserVo(String id) {
        this.mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public int getRoleId() {
        return mRoleId;
    }

    public void setRoleId(int roleId) {
        this.mRoleId = roleId;
    }

    public String getRealName() {
        return mRealName;
    }

    public void setRealName(String realName) {
        this.mRealName = realName;
    }

    public String getRemark() {
        return mRemark;
    }

    public void setRemark(String remark) {
        this.mRemark = remark;
    }

    public String getHeadUrl() {
        return mHeadUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.mHeadUrl = headUrl;
    }

    public int getGender() {
        return mGender;
    }

    public void setGender(int gender) {
        this.mGender = gender;
    }

    public String getTel() {
        return mTel;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getNamePy() {
        return mNamePy;
    }

    public void setNamePy(String namePy) {
        this.mNamePy = namePy;
    }

    /**
     * 显示的名字: 有备注时显示备注, 否则显示真实姓名.
     */
    public String getDisplayName() {
        // TextUtils.isEmpty treats both null and "" as empty, so an empty remark falls back to the
        // real name. For example, remark "" and realName "A" give "A". The result is null if both
        // are missing.
        return TextUtils.isEmpty(mRemark) ? mRealName : mRemark;
    }

    @Override
    public String toString() {
        // getClass gives the runtime class, so a subclass prints its own simple name. The tel,
        // signature and namePy fields are not printed.
        return getClass().getSimpleName()
                + "：id=" + mId
                + "，roleId=" + mRoleId
                + "，realName=" + mRealName
                + "，remark=" + mRemark
                + "，gender=" + mGender
                + "，headUrl=" + mHeadUrl;
    }
}
