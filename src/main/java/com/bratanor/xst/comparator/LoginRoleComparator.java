/*
 * Compares role ids only, so equal roles return 0 and a stable sort such as Collections.sort keeps
 * their incoming order.
 */
package com.bratanor.xst.comparator;

import com.bratanor.xst.model.LoginUserVo;

import java.util.Comparator;

/**
 * 登录账号的角色按角色id升序：管理员(1)、老师(2)……家长(4)、学生(5)，
 * 同一角色保持服务器返回的顺序
 */
public class LoginRoleComparator implements Comparator<LoginUserVo> {

    @Override
    public int compare(LoginUserVo o1, LoginUserVo o2) {
        return Integer.compare(o1.getRoleId(), o2.getRoleId());
    }
}
