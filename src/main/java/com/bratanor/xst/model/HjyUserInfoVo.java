/*
 * XStream maps the MSG_BODY XML element onto this class, filling the account id, user name and
 * role type from child elements. The role constants give names to the values getRoleType returns.
 */
package com.bratanor.xst.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 用户信息, 对应MSG_BODY节点
 */
@XStreamAlias("MSG_BODY")
public class HjyUserInfoVo {
    public static final int ROLE_TYPE_TCH = 1;//1、教师
    public static final int ROLE_TYPE_STU = 2;//2、学生
    public static final int ROLE_TYPE_PAR = 3;//3、家长
    /**
     * The fields are boxed Integers, so a missing XML element leaves them null. Unboxing the
     * getter results without a null check can throw.
     */
    @XStreamAlias("AccountId")
    private Integer mAccountId;
    @XStreamAlias("UserName")
    private String mUsername;
    @XStreamAlias("RoleType")
    private Integer mRoleType;

    public String getUsername() {
        return mUsername;
    }

    /**
     * @return 1、教师 2、学生 3、家长
     */
    public Integer getRoleType() {
        // Can be null; compare it with ROLE_TYPE_TCH, ROLE_TYPE_STU or ROLE_TYPE_PAR.
        return mRoleType;
    }


    public Integer getAccountId() {
        return mAccountId;
    }
}
