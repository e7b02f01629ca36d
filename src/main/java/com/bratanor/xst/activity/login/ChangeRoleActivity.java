/*
 * Switches role by logging out and logging straight back in with the stored id and password,
 * reusing the LoginActivity login flow. On success it opens MainActivity in a fresh task, so no
 * screen from the old role stays on the back stack.
 */
package com.bratanor.xst.activity.login;

import android.content.Intent;

import com.bratanor.xst.activity.main.MainActivity;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.data.GlobalData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.LogoutHelper;

/**
 * 切换角色
 */
public class ChangeRoleActivity extends LoginActivity {
    @Override
    protected void initViews() {
        // Replaces the parent's view setup: the content is shown at once and logout starts
        // immediately.
        showContent();
        mGlobalData = GlobalData.getInstance();
        logout();
    }

    private void logout() {
        LogoutHelper.logout(new LogoutHelper.OperateCallback() {
            @Override
            public void onSuccessMain(String data) {
                EduSunApp.getInstance().mNotificationManager.cancelAll(); //清空所有通知
                // Login starts only after logout succeeds; on failure a toast is shown and no
                // login is tried.
                login(mGlobalData.getId(), mGlobalData.getPasswd());
            }

            @Override
            public void onFail(YGException e) {
                showYgToast(e.getMessage(), false);
            }
        });
    }

    @Override
    protected void toMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); //清除之前活动的堆栈,重新创建一个新的活动堆栈
        startActivity(intent);
        finish();//销毁ChangeRoleActivity
    }
}
