/*
 * One role account from the login response, mapped by Gson and Serializable so it can be stored or
 * passed whole. The students list nests further objects under the same JSON. All fields are
 * read-only after parsing.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 登录返回的一个角色账号.
 */
public class LoginUserVo implements Serializable {
    /**
     * Fixed version id, so serialized copies still load after fields are added, as long as the
     * class stays compatible.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private String mId;
    @SerializedName("realName")
    private String mRealName;
    @SerializedName("nickName")
    private String mNickName;
    @SerializedName("password")
    private String mPassword;
    /**
     * Numeric role id, kept separate from the string roleType; the two come from distinct JSON
     * keys.
     */
    @SerializedName("roleId")
    private int mRoleId;
    @SerializedName("roleType")
    private String mRoleType;
    @SerializedName("headUrl")
    private String mHeadUrl;
    @SerializedName("schId")
    private String mSchId;
    @SerializedName("schName")
    private String mSchName;
    @SerializedName("schLogo")
    private String mSchLogo;
    @SerializedName("subName")
    private String mSubName;
    @SerializedName("showRecord")
    private boolean mShowRecord;    // 是否显示课堂回放
    /**
     * Java serialization of this object also serializes this list, so its elements must be
     * Serializable or writing the object throws NotSerializableException.
     */
    @SerializedName("students")
    private List<StudentVo> mStudents;

    public String getId() {
        return mId;
    }

    public String getRealName() {
        return mRealName;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getPassword() {
        return mPassword;
    }

    public int getRoleId() {
        return mRoleId;
    }

    public String getRoleType() {
        return mRoleType;
    }

    public String getHeadUrl() {
        return mHeadUrl;
    }

    public String getSchId() {
        return mSchId;
    }

    public String getSchName() {
        return mSchName;
    }

    public String getSchLogo() {
        return mSchLogo;
    }

    public String getSubName() {
        return mSubName;
    }

    public boolean getShowRecord() {
        return mShowRecord;
    }

    public List<StudentVo> getStudents() {
        return mStudents;
    }
}
