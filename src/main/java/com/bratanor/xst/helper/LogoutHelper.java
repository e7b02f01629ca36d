/*
 * Logs the user out locally: it stops push delivery, reports the logout to the server through
 * JPushHelper and logs out of JMessageClient. It then clears auto-login, the stored user id and
 * the current user data before reporting success.
 */
package com.bratanor.xst.helper;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.bratanor.util.UIUtils;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.data.GlobalData;
import com.bratanor.xst.exception.YGException;

public class LogoutHelper extends BaseRxHelper {

    public static void logout(final OperateCallback callback) {
        JPushInterface.stopPush(UIUtils.getContext());
        updateRegistrationId();
        JMessageClient.logout();
        GlobalData.getInstance().setIsAutoLogin(false);
        GlobalData.getInstance().setUserId("");
        CurrUserData.getInstance().clear();
        // Success is reported synchronously right after the local clearing; the registration
        // update's outcome is not awaited.
        callback.onSuccessMain("登出成功");
    }

    private static void updateRegistrationId() {
        JPushHelper.registrationId(false, JPushHelper.TYPE_OUTLOGIN, new BaseHttpHelper.DataCallback<>());
    }

    public static class OperateCallback {
        public void onSuccessMain(String errorMsg) {
        }

        public void onFail(YGException e) {
        }
    }
}
