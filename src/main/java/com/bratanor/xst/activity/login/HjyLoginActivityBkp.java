/*
 * Runs a login screen that hosts a login fragment and, once the fragment reports a validated
 * account, asks the server for that account's roles before moving on to a version check and the
 * main screen. initViews clears the current-user data, cancels notifications and installs the
 * fragment. userValid stores the credentials and starts the role request. A single-role answer
 * saves the login info and calls checkVersion, which either opens the main screen directly or, for
 * update level "2", shows an update dialog. The dialog's result comes back through
 * onActivityResult. toMain reads the first user of mLoginRespVo, so the role request must have
 * filled it first.
 */
package com.bratanor.xst.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bratanor.util.T;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.main.MainActivity;
import com.bratanor.xst.activity.publics.ProgressWebViewActivity;
import com.bratanor.xst.activity.publics.UpdateDialogActivity;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.data.GlobalData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.fragment.HjyLoginFragmentBkp;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.HjyHttpHelper;
import com.bratanor.xst.helper.OauthHelperBkp;
import com.bratanor.xst.helper.SaveLoginInfo;
import com.bratanor.xst.helper.VersionCheckHelper;
import com.bratanor.xst.model.HjyUserInfoVoBkp;
import com.bratanor.xst.model.LoginRespVo;
import com.bratanor.xst.model.VersionRespVo;

/**
 * 说明:登录Activity
 */
@Deprecated
public class HjyLoginActivityBkp extends ProgressWebViewActivity implements HjyLoginFragmentBkp.OnFragmentInteractionListener {


    /**
     * Request code for the update dialog; onActivityResult only reacts to results carrying this
     * code.
     */
    private static final int REQ_CODE_UPDATE_APP = 111;
    private GlobalData mGlobalData;

    /**
     * Account passed to userValid, kept for the role request.
     */
    private String mAccount;

    /**
     * Password passed to userValid; it is not sent with the role request but is stored through
     * saveLoginXMPP once a single role is found.
     */
    private String mPwd;
    private int mOffset;

    /**
     * Response of the role request; toMain later reads its first user entry.
     */
    private LoginRespVo mLoginRespVo;
    private String mLoginFailMsg;

    /**
     * 从activity或fragment启动Activity
     *
     * @param from        上下文
     * @param requestCode requestCode
     * @param <T>         activity或fragment
     */
    public static <T> void start(T from, int requestCode) {
        // An Activity caller supplies its application context and a Fragment caller its own
        // context; any other argument type returns without starting anything.
        Context ctx = null;
        if (from instanceof Activity) {
            ctx = ((Activity) from).getApplicationContext();
        } else if (from instanceof Fragment) {
            ctx = ((Fragment) from).getContext();
        } else {
            return;
        }

        // The "name_key" extra carries the localized login title string.
        Intent intent = new Intent(ctx, HjyLoginActivityBkp.class);
        intent.putExtra("name_key", ctx.getString(R.string.login));
        if (from instanceof Activity) {
            ((Activity) from).startActivityForResult(intent, requestCode);
        } else if (from instanceof Fragment) {
            ((Fragment) from).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void initViews() {
        // Clears the previous user's data before the login form appears, so nothing from an
        // earlier session carries into this one.
        CurrUserData.getInstance().clear();

        mGlobalData = GlobalData.getInstance();

        // Removes every notification still posted by the app.
        EduSunApp.getInstance().mNotificationManager.cancelAll();

        mToolbar.setTitle(getString(R.string.login));

        // mFmt is a field of the parent activity; replaceFragment shows the login fragment in it.
        mFmt = HjyLoginFragmentBkp.newInstance();
        replaceFragment(mFmt);
    }

    @Override
    public boolean isSwipeBack() {
        return false;
    }

    private void toMain() {
        // Takes entry 0 of the user list. On the userValid path this runs only when the list had
        // exactly one entry.
        mGlobalData.setUserId(mLoginRespVo.getUserList().get(0).getId());
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void checkVersion() {
        addToSubscriptionList(VersionCheckHelper.checkVersion(new BaseHttpHelper.DataCallback<VersionRespVo>() {
            @Override
            public void onSuccessMain(VersionRespVo o) {
                // Without version info the stored new version is cleared and login continues to
                // the main screen.
                if (o == null) {//没有获取到版本信息,直接登录
                    GlobalData.getInstance().setNewVersion(null);
                    toMain();
                } else {
                    GlobalData.getInstance().setNewVersion(o.getVersion());
                    // Only the string "2" opens the update dialog. Any other level, including
                    // null, goes straight to the main screen.
                    if ("2".equals(o.getLevel())) {//需要更新
                        UpdateDialogActivity.start(HjyLoginActivityBkp.this, o, REQ_CODE_UPDATE_APP);
                    } else {
                        toMain();
                    }
                }
            }

            @Override
            public void onFail(YGException e) {
                // A failed version check shows the error and closes this screen instead of
                // continuing to the main screen.
                T.show(e.getMessage());
                exitApp();
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE_UPDATE_APP) {
            // Result 1 closes the screen and result 2 continues to the main screen. Any other
            // result code leaves this screen open with nothing done.
            if (resultCode == 1) {//强制下载
                exitApp();
            } else if (resultCode == 2) {//放弃下载
                toMain();
            }
        }
    }

    private void exitApp() {
        finish();
    }
    /****** HjyLoginFragmentBkp.OnFragmentInteractionListener START******/

    @Override
    public void userValid(String account, String pwd, HjyUserInfoVoBkp child) {
        mAccount = account;
        mPwd = pwd;

        // Only the account is sent here; the password is used only when the login info is saved.
        addToSubscriptionList(OauthHelperBkp.loginAndCheckRole(mAccount, new HjyHttpHelper.DataCallback<LoginRespVo>() {
            @Override
            public void onSuccessMain(LoginRespVo o) {
                mLoginRespVo = o;
                if (mLoginRespVo != null) {
                    // More than one role goes to role selection. Exactly one role saves index 0
                    // and checks the version. A null response or an empty user list falls through
                    // to the failure toast.
                    if (mLoginRespVo.getUserList().size() > 1) {
                        toSelectRoleActivity(mLoginRespVo);
                        return;
                    } else if (mLoginRespVo.getUserList().size() == 1) {
                        SaveLoginInfo.saveLoginXMPP(mLoginRespVo, 0, mPwd);
                        checkVersion();
                        return;
                    }
                }
                T.show("登录角色失败");
            }

            @Override
            public void onFail(YGException e) {
                T.show("登录角色失败");
            }
        }));
    }

    private void toSelectRoleActivity(LoginRespVo loginRespVo){

    }

    /****** HjyLoginFragmentBkp.OnFragmentInteractionListener END******/
}
