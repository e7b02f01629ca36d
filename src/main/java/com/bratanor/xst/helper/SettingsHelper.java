/*
 * Wraps two calls whose BaseRespVo replies carry a status code. Each code is turned into either a
 * success message or a YGException on the caller's OperateCallback. The two services use different
 * success codes: password change treats 1 as success and feedback treats 0.
 */
package com.bratanor.xst.helper;

import com.bratanor.xst.data.GlobalData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.model.BaseRespVo;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class SettingsHelper extends BaseHttpHelper {
    public static Subscription changePassword(final String oldPassword, final String newPwd,
            final OperateCallback operateCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPwd);
        return getDataListFirst(params, "XST13002", BaseRespVo.class,
                new DataCallback<BaseRespVo>() {

                    @Override
                    public void onSuccessSub(BaseRespVo respVo) {
                        // The stored password is replaced only on status 1, and any other code
                        // leaves GlobalData unchanged.
                        if (respVo.getStatus() == 1) {
                            GlobalData.getInstance().setPasswd(newPwd);
                        }
                    }

                    @Override
                    public void onSuccessMain(BaseRespVo respVo) {
                        // Codes map as 1 success, -1 bad data, -2 wrong old password and -3 change
                        // failed; any other code calls neither success nor onFail.
                        if (respVo.getStatus() == 1) {
                            operateCallback.onSuccessMain("提交成功");
                        } else if (respVo.getStatus() == -1) {
                            // Failures go through this callback's own onFail, so they reach
                            // operateCallback the same way as errors from the base helper.
                            onFail(new YGException(YGException.Type.RET_OPERATE_FAIL, "您提交的数据有误"));
                        } else if (respVo.getStatus() == -3) {
                            onFail(new YGException(YGException.Type.RET_OPERATE_FAIL, "修改密码失败"));
                        } else if (respVo.getStatus() == -2) {
                            onFail(new YGException(YGException.Type.RET_OPERATE_FAIL, "原始密码不正确"));
                        }
                    }

                    @Override
                    public void onFail(YGException e) {
                        operateCallback.onFail(e);
                    }
                });
    }

    /**
     * 用户反馈
     */
    public static Subscription sendFeedback(String content, boolean isAnonymity,
            final OperateCallback operateCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("TITLE", "Android反馈");
        map.put("CONTENT", content);
        // The title is fixed, and anonymity is sent as "1" when true and "0" when false.
        map.put("ANON", isAnonymity ? "1" : "0");
        return getDataListFirst(map, "XST2008", BaseRespVo.class, new DataCallback<BaseRespVo>() {
            @Override
            public void onSuccessMain(BaseRespVo vo) {
                // Only status 0 counts as success; every other status becomes a "submit failed"
                // error.
                if (vo.getStatus() == 0) {
                    operateCallback.onSuccessMain("提交成功");
                } else {
                    onFail(new YGException(YGException.Type.RET_OPERATE_FAIL, "提交失败"));
                }
            }

            @Override
            public void onFail(YGException e) {
                operateCallback.onFail(e);
            }
        });
    }
}
