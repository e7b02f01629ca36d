/*
 * Sequences app start-up login: a storage permission check, an optional splash screen and guide,
 * then either automatic login with saved credentials or a manual login fragment. After login comes
 * role selection, a version check and the main screen. Fragments drive the flow through the three
 * listener interfaces. Results from the guide, the permission flow and the update dialog return
 * through onActivityResult. mLoginResp is set on login success and read by toSelRole and
 * onSelRole. mFmtLogin being non-null means the login form is showing, so results go to it instead
 * of the automatic role choice. mGlobalData holds the saved account, password, user id and
 * auto-login flag.
 */
package com.bratanor.xst.activity.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bratanor.util.L;
import com.bratanor.util.PermissionUtils;
import com.bratanor.util.T;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.main.MainActivity;
import com.bratanor.xst.activity.publics.UpdateDialogActivity;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.data.GlobalData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.fragment.LoginFragment;
import com.bratanor.xst.fragment.SelRoleFragment;
import com.bratanor.xst.fragment.SplashFragment;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.LoginHelper;
import com.bratanor.xst.helper.SaveLoginInfo;
import com.bratanor.xst.helper.VersionCheckHelper;
import com.bratanor.xst.model.LoginRespVo;
import com.bratanor.xst.model.LoginUserVo;
import com.bratanor.xst.model.VersionRespVo;
import com.bratanor.ygbase.YGBaseContainerActivity;

import java.util.List;

/**
 * 说明:登录Activity
 */
public class LoginActivity extends YGBaseContainerActivity implements SplashFragment.OnFragmentInteractionListener,
        LoginFragment.OnFragmentInteractionListener, SelRoleFragment.OnFragmentInteractionListener {
    /**
     * Key of the boolean extra. When true, permissionOk skips the splash and shows the login form
     * directly.
     */
    protected static final String EXTRA_SKIP_SPLASH = "name_key";


    /**
     * Request code for the update dialog, matched in onActivityResult.
     */
    private static final int REQ_CODE_UPDATE_APP = 111;
    /**
     * Request code for the guide screen; its result triggers tryAutoLogin.
     */
    private static final int REQ_CODE_GUIDE = 1;

    protected LoginFragment mFmtLogin;

    protected GlobalData mGlobalData;

    protected LoginRespVo mLoginResp;

    /**
     * 从activity或fragment启动Activity
     *
     * @param from        上下文
     * @param requestCode requestCode
     * @param <T>         activity或fragment
     */
    public static <T> void start(T from, boolean skipSplash, int requestCode) {
        // An Activity caller supplies its application context and a Fragment caller its own
        // context; other types return without starting anything.
        Context ctx = null;
        if (from instanceof Activity) {
            ctx = ((Activity) from).getApplicationContext();
        } else if (from instanceof Fragment) {
            ctx = ((Fragment) from).getContext();
        } else {
            return;
        }

        Intent intent = new Intent();
        String pkgName = ctx.getPackageName();
        // The target is resolved by component name at runtime, so the app's manifest must declare
        // a component with this exact name in the app package.
        ComponentName cn = new ComponentName(pkgName, "com.bratanor.xst.LoginActivity");
        intent.setComponent(cn);
        intent.putExtra(LoginActivity.EXTRA_SKIP_SPLASH, skipSplash);

        if (from instanceof Activity) {
            ((Activity) from).startActivityForResult(intent, requestCode);
        } else if (from instanceof Fragment) {
            ((Fragment) from).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void initViews() {
        CurrUserData.getInstance().clear();

        mGlobalData = GlobalData.getInstance();

        // Everything after the user reset waits on the permission check, which always ends in
        // permissionOk.
        checkPermission();
    }

    @Override
    public boolean isSwipeBack() {
        return false;
    }

    private void checkPermission() {
        // Success and failure both continue to permissionOk, so a denied permission does not block
        // login.
        PermissionUtils.getInstance().checkFileReadAndWritePermission(this, new PermissionUtils.ReadPermissionListener() {
            @Override
            public void onSuccess(Object o) {
                permissionOk();
            }

            @Override
            public void onFailed(String s) {
                permissionOk();
            }
        });
    }

    /**
     * 读写权限检查完成后调用
     */
    protected void permissionOk() {
        // A missing intent or missing extra counts as false, which shows the splash screen; the
        // splash later calls splashDone or toGuide.
        if (getIntent() != null && getIntent().getBooleanExtra(EXTRA_SKIP_SPLASH, false)) {
            toLogin();
        } else {
            replaceFragment(new SplashFragment(), 0, 0, 0, 0, null);
        }
    }

    protected void tryAutoLogin() {
        // With auto-login on, the saved account and password are submitted without showing the
        // form. Otherwise notifications are cancelled and the form is shown.
        if (mGlobalData.getIsAutoLogin()) {
            login(mGlobalData.getId(), mGlobalData.getPasswd());
        } else {
            final EduSunApp app = EduSunApp.getInstance();
            //取消所有通知
            app.mNotificationManager.cancelAll();
            toLogin();
        }
    }

    protected void login(final String account, final String pwd) {
        // Handles both auto-login and manual login; which path follows depends on whether the
        // login form has been created.
        addToSubscriptionList(LoginHelper.login(account, pwd, new BaseHttpHelper.DataCallback<LoginRespVo>() {
            @Override
            public void onSuccessMain(LoginRespVo loginResp) {
                mLoginResp = loginResp;
                List<LoginUserVo> loginUserList = mLoginResp.getUserList();
                //保存id和pwd
                mGlobalData.setId(account);
                mGlobalData.setPasswd(pwd);

                // If the form is showing, it receives the result and handles the next step.
                // Otherwise, on the auto-login path, a role is chosen here.
                if (mFmtLogin != null) {
                    mFmtLogin.updateLoginResult(mLoginResp, null);
                } else {
                    // Picks the role without asking when possible. Example: one user gives index
                    // 0. Three users, where the second's id equals the saved user id, give 1.
                    // Three users with no match stay at -1 and lead to role selection.
                    int userRole = loginUserList.size() > 1 ? -1 : 0;
                    if (loginUserList.size() > 1) {
                        for (int i = 0; i < loginUserList.size(); i++) {
                            if (loginUserList.get(i).getId().equals(mGlobalData.getUserId())) {
                                userRole = i;
                                break;
                            }
                        }
                    }
                    if (userRole != -1) {//使用本地保存的用户角色登录
                        onSelRole(userRole);
                    } else {//跳转选择角色
                        toSelRole();
                    }
                }
            }

            @Override
            public void onFail(YGException e) {
                // A failed auto-login turns the flag off so the next start shows the login form,
                // and tells the user.
                if (mGlobalData.getIsAutoLogin()) {
                    mGlobalData.setIsAutoLogin(false);//取消自动登录
                    showYgToast("自动登录失败", false);
                }

                // The error goes to the form if it is showing; otherwise the form is opened.
                if (mFmtLogin != null) {
                    mFmtLogin.updateLoginResult(null, e.getMessage());
                } else {
                    toLogin();
                }
            }
        }));
    }

    /****** SplashFragment.OnFragmentInteractionListener START******/

    @Override
    public void splashDone() {
        // Splash finished; tries auto-login next.
        tryAutoLogin();
    }

    @Override
    public void toGuide() {
        // The guide returns with REQ_CODE_GUIDE, and onActivityResult then calls tryAutoLogin.
        startActivityForResult(new Intent(this, GuideActivity.class), REQ_CODE_GUIDE);
    }

    @Override
    public void toLogin() {
        // The fragment is created once and reused, so after the first call mFmtLogin stays
        // non-null and later login results go to the form.
        if (mFmtLogin == null) {
            mFmtLogin = new LoginFragment();
        }
        replaceFragment(mFmtLogin);
    }

    /****** SplashFragment.OnFragmentInteractionListener END******/

    /****** LoginFragment.OnFragmentInteractionListener START******/

    @Override
    public void onLogin(String account, String pwd) {
        // Login from the form; because the form exists, the result returns to it through
        // updateLoginResult.
        login(account, pwd);
    }

    /****** LoginFragment.OnFragmentInteractionListener END******/


    /****** SelRoleFragment.OnFragmentInteractionListener START******/
    @Override
    public void toSelRole() {
        // Builds the role list from mLoginResp, so a successful login must have run first.
        replaceFragment(SelRoleFragment.newInstance(mLoginResp),
                R.anim.alpha_in, R.anim.alpha_out, R.anim.alpha_in, R.anim.alpha_out, "");
    }

    @Override
    public void onSelRole(int position) {
        // position indexes mLoginResp's user list. The chosen id is saved so a later auto-login
        // can pick the same role without asking.
        mGlobalData.setUserId(mLoginResp.getUserList().get(position).getId());
        //保存登录信息
        SaveLoginInfo.saveLoginXMPP(mLoginResp, position, mGlobalData.getPasswd());
        // The version check runs after the login info is saved and decides whether the main screen
        // opens.
        checkVersion();
    }

    /****** SelRoleFragment.OnFragmentInteractionListener END******/

    protected void toMain() {
        // Opens the main screen and closes login so it is not left on the back stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void checkVersion() {
        addToSubscriptionList(VersionCheckHelper.checkVersion(new BaseHttpHelper.DataCallback<VersionRespVo>() {
            @Override
            public void onSuccessMain(VersionRespVo o) {
                // Without version info the stored new version is cleared and login continues.
                if (o == null) {//没有获取到版本信息,直接登录
                    GlobalData.getInstance().setNewVersion(null);
                    toMain();
                } else {
                    GlobalData.getInstance().setNewVersion(o.getVersion());
                    // Only level "2" shows the update dialog; any other level goes to the main
                    // screen.
                    if ("2".equals(o.getLevel())) {//需要更新
                        UpdateDialogActivity.start(LoginActivity.this, o, REQ_CODE_UPDATE_APP);
                    } else {
                        toMain();
                    }
                }
            }

            @Override
            public void onFail(YGException e) {
                // A failed check shows the error and closes the screen.
                T.show(e.getMessage());
                exitApp();
            }
        }));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4096 is handled as the return from the read/write permission flow and
        // re-runs permissionOk.
        if (requestCode == 4096) {//读写权限回调
            permissionOk();
        } else if (requestCode == REQ_CODE_GUIDE) {
            tryAutoLogin();
        } else if (requestCode == REQ_CODE_UPDATE_APP) {
            // Result 1 closes the screen and result 2 goes to the main screen; other results do
            // nothing.
            if (resultCode == 1) {//强制下载
                exitApp();
            } else if (resultCode == 2) {//放弃下载
                toMain();
            }
        } else {
            // Codes not handled here go to the parent activity.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void exitApp() {
        finish();
        L.i(TAG, "退出APP");
    }
}
