/*
 * Each test builds a new server, launches the app against it through AppDriver, and drives the
 * start screens with StartApp helpers. Results are checked through the current activity, shown
 * views, the role id in CurrUserData and the last toast. The auto-login test keeps the same server
 * across two app runs, so the account logged in the first time is still there for the token login.
 * The password-reset test reads the sent code straight from the server's data.
 */
package com.bratanor.xst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.bratanor.xst.activity.login.ConfigActivity;
import com.bratanor.xst.activity.login.HjyLoginActivity;
import com.bratanor.xst.activity.main.MainActivity;
import com.bratanor.xst.data.CurrUserData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The start: launcher, guide, login form, role choice, main screen, and auto-login on the next start. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private StandInServer mServer;
    private AppDriver mApp;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so a changed password in one test is not met by another.
        mServer = new StandInServer(0).start();
        mApp = new AppDriver(mServer);
        mApp.launch();
    }

    @After
    public void tearDown() {
        // The app is finished first, while the server it talks to is still up.
        mApp.finish();
        mServer.stop();
    }

    private String string(int id) {
        // Expected toasts come from the app's own string resources rather than copied text.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void theSplashNameOpensTheServerSettingsThenTheForm() {
        mApp.click("tv_app_name");
        assertTrue(mApp.current() instanceof ConfigActivity);
        // The splash's countdown is cancelled, so no guide opens over the settings.
        mApp.settle(1500);
        assertTrue(mApp.current() instanceof ConfigActivity);
        mApp.current().finish();
        mApp.settle(1000);
        assertNotNull(mApp.view("et_account"));
    }

    @Test
    public void aTeacherLogsInAndReachesTheMainScreen() {
        StartApp.run(mApp, "13800000002", "123456");
        assertTrue(mApp.current() instanceof MainActivity);
        assertEquals("阳光实验小学", ((TextView) mApp.view("tv_sch_name")).getText().toString());
        // The teacher account logs in with role id 2.
        assertEquals(2, CurrUserData.getInstance().getRoleId());
    }

    @Test
    public void aWrongPasswordShowsTheServersAnswerOnTheForm() {
        StartApp.run(mApp, "13800000002", "654321");
        assertTrue(mApp.current() instanceof HjyLoginActivity);
        assertNotNull(mApp.view("et_account"));
        assertEquals(string(R.string.pwd_not_correct), AppDriver.lastToast());
    }

    @Test
    public void anEmptyPasswordIsRefusedByTheForm() {
        StartApp.run(mApp, "13800000002", "");
        assertEquals(string(R.string.prompt_empty_account), AppDriver.lastToast());
        assertTrue(mApp.current() instanceof HjyLoginActivity);
    }

    @Test
    public void anAccountWithTwoRolesChoosesItsRole() {
        StartApp.toLoginForm(mApp);
        StartApp.login(mApp, "13800000003", "123456");
        assertTrue(StartApp.isRoleChoice(mApp));
        assertTrue(mApp.view("ll_teacher").isShown());
        assertTrue(mApp.view("ll_parent").isShown());
        // The account has a teacher role and a parent role, so the admin row stays hidden.
        assertFalse(mApp.view("ll_admin").isShown());

        mApp.click("ll_parent");
        mApp.settle(2000);
        assertTrue(mApp.current() instanceof MainActivity);
        // Choosing the parent row stores role id 4.
        assertEquals(4, CurrUserData.getInstance().getRoleId());
    }

    @Test
    public void theNextStartLogsInWithTheTokenTheHostAppHandsIn() {
        StartApp.run(mApp, "13900000001", "123456");
        assertTrue(mApp.current() instanceof MainActivity);
        // Only the app is closed; mServer stays up, so the second AppDriver below reaches the same
        // server and account.
        mApp.close();

        // The hjy flavor logs in again without the form by the token it is started with.
        mApp = new AppDriver(mServer);
        // The token extra is "hjy-token-" followed by the phone number logged in above.
        mApp.launch(new Intent().putExtra("token", "hjy-token-13900000001"));
        mApp.settle(3000);
        assertTrue(mApp.describe(), mApp.current() instanceof MainActivity);
        // The token login gives the same role id 4 as the form login did.
        assertEquals(4, CurrUserData.getInstance().getRoleId());
    }

    @Test
    public void aForgottenPasswordIsResetByTheCodeSentToThePhone() {
        // 登录表单 -> 忘记密码：取验证码，错的验证码被拒，对的改掉密码，新密码能登录
        StartApp.toLoginForm(mApp);
        mApp.click("tv_forget_pwd");
        mApp.type("mobileEmail", "13900000001");
        mApp.click("authcode_btn");
        mApp.settle(1000);
        assertTrue(mApp.view("code_send_success").isShown());
        // A leading "0" makes a code that differs from the one sent, so the server must refuse it.
        mApp.type("authcode", "0" + code("13900000001"));
        mApp.type("newpassword", "new-pwd-1");
        mApp.type("sure_newpassword", "new-pwd-1");
        mApp.click("send");
        mApp.settle(1000);
        assertEquals("验证码错误", AppDriver.lastToast());
        // Now the exact code that was sent, with the same new password still typed in.
        mApp.type("authcode", code("13900000001"));
        mApp.click("send");
        mApp.settle(1000);
        assertEquals("密码修改成功", AppDriver.lastToast());
        // After the reset the login form is shown again.
        assertNotNull(mApp.describe(), mApp.view("et_account"));
        // Only the new password is tried, proving the reset took effect on the server.
        StartApp.login(mApp, "13900000001", "new-pwd-1");
        assertTrue(mApp.describe(), mApp.current() instanceof MainActivity);
    }

    /** The code the stand-in server sent to the phone. */
    private String code(String phone) {
        // The lookup runs under the data's lock, so it is ordered with the server's own writes to
        // it.
        synchronized (mServer.getData().lock()) {
            // Finds the verificationCodes record whose phone matches and returns its code field.
            return standin.DataStore.str(mServer.getData().find("verificationCodes", "phone", phone), "code");
        }
    }
}
