package com.bratanor.xst.fragment;

import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.model.LoginRespVo;
import com.bratanor.xst.model.LoginUserVo;

import java.util.List;

/**
 * 和教育版本的账号密码登录表单（HjyLoginActivity 使用）。
 * 界面和流程同 LoginFragment；和教育版本不支持学生角色，登录结果中去掉角色为 3 的用户，
 * 没有其他角色时按登录失败处理
 */
public class HjyLoginFragment extends LoginFragment {

    @Override
    public void updateLoginResult(LoginRespVo loginResp, String loginFailMsg) {
        if (loginResp != null) {
            List<LoginUserVo> userList = loginResp.getUserList();
            if (userList != null) {
                // 去掉角色为3的用户（与 token 登录一致）
                for (int i = 0; i < userList.size(); i++) {
                    if (userList.get(i).getRoleId() == 3) {
                        userList.remove(i);
                        i--;
                    }
                }
            }
            if (userList == null || userList.isEmpty()) {
                super.updateLoginResult(null, UIUtils.getString(R.string.no_usable_role));
                return;
            }
        }
        super.updateLoginResult(loginResp, loginFailMsg);
    }
}
