/*
 * Logs in with a token from the launching intent when the "name_key" flag is set; otherwise it
 * closes if MainActivity is already open, or shows the splash fragment. Token login and account
 * login each set StaticValue.sServerHost and sAppType before logging in: token mode uses 1 and
 * account mode uses 0. After a token login, several users lead to role selection and a single user
 * is chosen directly. A failure shows the token login fragment.
 */
package com.bratanor.xst.activity.login;

import android.content.Intent;

import com.bratanor.util.L;
import com.bratanor.util.StaticValue;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.activity.main.MainActivity;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.fragment.HjyLoginFragment;
import com.bratanor.xst.fragment.SplashFragment;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.HjyLoginHelper;
import com.bratanor.xst.model.LoginRespVo;
import com.bratanor.ygbase.utils.AppManager;

/**
 * token 登录界面
 */
public class HjyLoginActivity extends LoginActivity {
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is passed directly, so its token is used rather than the one from
        // getIntent().
        tryAutoLogin(intent);
    }

    @Override
    protected void permissionOk() {
        if (getIntent() != null && getIntent().getBooleanExtra("name_key", false)) {
            tryAutoLogin();
        } else if (AppManager.getInstance().hasActivity(MainActivity.class)) {
            finish();
        } else {
            replaceFragment(new SplashFragment(), 0, 0, 0, 0, null);
        }
    }

    @Override
    protected void tryAutoLogin() {
        tryAutoLogin(getIntent());
    }

    private void tryAutoLogin(Intent intent) {
        String token = intent.getStringExtra("token");
        // Logs only whether a token is present, never its value.
        L.d(TAG, "token=" + (StringUtil.isEmpty(token) ? "empty" : "***"));

        // A missing token falls back to the manual login fragment.
        if (StringUtil.isEmpty(token)) {
            toLogin();
        } else {
            showLoading();
            login(token);
        }
    }

    @Override
    protected void login(String account, String passwd) {
        // Account login uses the host stored under the key from transKey and app type 0, replacing
        // any token-mode settings.
        StaticValue.sServerHost = StaticValue.SERVER_HOST_MAP.get(transKey());
        StaticValue.sAppType = 0;
        super.login(account, passwd);
    }

    protected void login(String token) {
        // Token mode sets the fixed host and app type 1 before the request is made.
        StaticValue.sServerHost = transHjyUrl();
        StaticValue.sAppType = 1;
        addToSubscriptionList(HjyLoginHelper.login(token, new BaseHttpHelper.DataCallback<LoginRespVo>() {
            @Override
            public void onSuccessMain(LoginRespVo loginRespVo) {
                mLoginResp = loginRespVo;
                // More than one user means a role must be chosen; otherwise the user at index 0 is
                // selected without showing the list.
                if (mLoginResp.getUserList().size() > 1) {
                    showContent();
                    toSelRole();
                } else {
                    onSelRole(0);
                }
            }

            @Override
            public void onFail(YGException e) {
                showYgToast(e.getMessage(), false);
                // After a failed token login the user can log in manually.
                toLogin();
            }
        }));
    }

    @Override
    public void toLogin() {
        showContent();
        // The fragment is created once and reused on later calls.
        if (mFmtLogin == null) {
            mFmtLogin = new HjyLoginFragment();
        }
        replaceFragment(mFmtLogin);
    }

    private String transHjyUrl() {
        return "http://app-server.example";
    }

    private static String transKey() {
        return "线上";
    }
}
