package com.bratanor.xst;

import android.support.v4.view.ViewPager;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The start command (see README): starts the stand-in server, opens the launcher under Robolectric
 * and prints what each screen shows. With -Daccount=... -Dpassword=... it logs in, chooses the
 * first role when asked and goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(Integer.getInteger(StandInServer.PORT_PROPERTY, 0)).start();
        try {
            AppDriver app = new AppDriver(server);
            app.launch();
            run(app, System.getProperty("account"), System.getProperty("password"));
        } finally {
            server.stop();
        }
    }

    /** Goes from the launcher through the guide and the login form, as a user would. */
    static void run(AppDriver app, String account, String password) {
        toLoginForm(app);
        if (account == null || app.view("et_account") == null) {
            return;
        }
        login(app, account, password);
        if (isRoleChoice(app)) {
            for (String role : new String[]{"ll_admin", "ll_teacher", "ll_student", "ll_parent"}) {
                if (app.view(role).isShown()) {
                    app.click(role);
                    break;
                }
            }
            app.settle(2000);
            show(app);
        }
    }

    /** Splash, then on a first launch the guide, swiped to its last page and left by its button. */
    static void toLoginForm(AppDriver app) {
        show(app);
        app.settle(1200);
        show(app);
        if (app.current().getClass().getSimpleName().equals("GuideActivity")) {
            ViewPager pager = app.view("viewpager");
            for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page);
                app.settle(100);
            }
            show(app);
            app.click("btn_start");
            show(app);
        }
    }

    /** Types the account and password into the form and presses login. */
    static void login(AppDriver app, String account, String password) {
        app.type("et_account", account);
        app.type("et_pwd", password == null ? "" : password);
        CheckBox agreement = app.view("cb_agreement");
        if (agreement != null && !agreement.isChecked()) {
            agreement.setChecked(true);
        }
        app.click("btn_login");
        app.settle(2000);
        if (AppDriver.lastToast() != null) {
            System.out.println("  toast: " + AppDriver.lastToast());
        }
        show(app);
    }

    static boolean isRoleChoice(AppDriver app) {
        return app.view("ll_admin") != null && app.view("et_account") == null;
    }

    private static void show(AppDriver app) {
        System.out.println(app.describe());
    }
}
