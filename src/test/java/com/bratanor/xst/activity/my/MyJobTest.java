/*
 * Walks the "my" and settings screens, and a few screens reached from the main screen, end to end
 * under Robolectric, against a fresh server per test. Each test logs in through AppDriver and
 * moves by view id or text. It then checks toasts, the current screen's class and the server's
 * records, reading the records under DataStore's lock. Tests that change a password or a phone
 * number close the app and launch a new AppDriver on the same server, to log in again with the new
 * credentials. The last two tests call AppUpdateService and GlobalData directly, without any
 * screen.
 */
package com.bratanor.xst.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshBase;
import com.bratanor.xst.AppDriver;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.login.HjyLoginActivity;
import com.bratanor.xst.activity.chat.contacts.InfoPageActivity;
import com.bratanor.xst.activity.main.MainActivity;
import com.bratanor.xst.activity.main.VideoAttendanceActivity;
import com.bratanor.xst.activity.microlesson.MicroLessonDetailActivity;
import com.bratanor.xst.activity.publics.MNPlayerActivity;
import com.bratanor.xst.activity.publics.ProgressWebViewActivity;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.data.GlobalData;
import com.bratanor.xst.service.AppUpdateService;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DataStore;
import standin.StandInServer;

/** The jobs of "my" and settings, from the main screen's "my" menu. */
@RunWith(RobolectricTestRunner.class)
public class MyJobTest {
    private StandInServer mServer;
    private AppDriver mApp;

    @Before
    public void setUp() throws Exception {
        mServer = new StandInServer(0).start();
        mApp = new AppDriver(mServer);
        mApp.launch();
    }

    @After
    public void tearDown() {
        mApp.finish();
        mServer.stop();
    }

    @Test
    public void aTeacherChangesThePasswordAndOnlyTheNewOneLogsIn() {
        // 首页 -> 我的 -> 设置 -> 修改密码
        toSettings("13800000002");
        mApp.click("tv_change_pwd");
        mApp.type("et_orig_pwd", "654321");
        mApp.type("et_new_pwd", "abc12345");
        mApp.type("et_confirm_pwd", "abc12345");
        mApp.click("tv_confirm");
        mApp.settle(1000);
        // A wrong original password is refused, and the stored password stays as it was.
        assertEquals("原始密码不正确", AppDriver.lastToast());
        assertEquals("123456", password("13800000002"));

        // Only the original password is typed again; the new and confirm fields keep their earlier
        // text.
        mApp.type("et_orig_pwd", "123456");
        mApp.click("tv_confirm");
        mApp.settle(1000);
        assertEquals("密码修改成功", AppDriver.lastToast());
        assertEquals("abc12345", password("13800000002"));
        // tv_logout being found shows the app is back on the settings screen after the change.
        assertNotNull(mApp.describe(), mApp.view("tv_logout"));
        mApp.close();

        // 重新启动：旧密码登录不了，新密码能登录
        mApp = new AppDriver(mServer);
        mApp.launch();
        // The old password leaves the app on the login screen with the pwd_not_correct toast.
        mApp.logIn("13800000002", "123456");
        assertTrue(mApp.current() instanceof HjyLoginActivity);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pwd_not_correct), AppDriver.lastToast());
        mApp.logIn("13800000002", "abc12345");
        assertTrue(mApp.describe(), mApp.current() instanceof MainActivity);
    }

    @Test
    public void aParentLogsOutToTheLoginForm() {
        toSettings("13900000001");
        mApp.clickToSingleTask("tv_logout");
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof HjyLoginActivity);
        assertNotNull(mApp.view("et_account"));
        // Logging out turns off auto-login and clears the user id to an empty string.
        assertFalse(GlobalData.getInstance().getIsAutoLogin());
        assertEquals("", GlobalData.getInstance().getUserId());
    }

    @Test
    public void aParentSendsFeedbackThatTheServerStores() {
        // 首页 -> 我的 -> 设置 -> 意见反馈，输入并提交
        toSettings("13900000001");
        mApp.click("tv_feedback");
        assertTrue(mApp.describe(), mApp.current() instanceof FeedbackActivity);
        mApp.type("feedback", "希望增加作业提醒");
        mApp.click("tvToolBarRight");
        mApp.settle(1000);
        assertEquals("提交成功", AppDriver.lastToast());
        assertTrue(mApp.describe(), mApp.current() instanceof SettingsActivity);
        DataStore data = mServer.getData();
        synchronized (data.lock()) {
            JsonObject stored = data.find("feedbacks", "content", "希望增加作业提醒");
            assertNotNull(stored);
            // The feedback is stored with the parent's user id.
            assertEquals("30001", DataStore.str(stored, "userId"));
        }
    }

    @Test
    public void aParentOpensTheHelpCentreAndAQuestion() {
        // 首页 -> 我的 -> 帮助中心：模块和问题（第一个模块之后的问题按热度编号），点问题打开详情页
        toMy("13900000001");
        mApp.click("ll_help_center");
        mApp.settle(1000);
        assertTrue(mApp.describe(), mApp.current() instanceof HelpCenterActivity);
        assertNotNull(mApp.describe(), mApp.viewWithText("常见问题"));
        assertNotNull(mApp.viewWithText("忘记密码怎么办？"));
        assertNotNull(mApp.viewWithText("家校互动"));
        // Questions after the first module are numbered: 1 and 3 are shown, and 4 is not.
        assertNotNull(mApp.viewWithText("1.如何加入班级群？"));
        assertNotNull(mApp.viewWithText("3.消息收不到怎么办？"));
        assertNull(mApp.viewWithText("4.如何删除会话？"));

        mApp.clickText("1.如何加入班级群？");
        mApp.settle(1000);
        assertTrue(mApp.describe(), mApp.current() instanceof ProgressWebViewActivity);
        // The detail page receives the server's base URL plus the help page path in the
        // "name_key_2" extra.
        assertEquals(mServer.getBaseUrl() + "/help/202.html", mApp.current().getIntent().getStringExtra("name_key_2"));
        DataStore data = mServer.getData();
        synchronized (data.lock()) {
            JsonObject module = data.find("helpModules", "id", "2");
            // The second question of module 2 has heat "22" on the server.
            assertEquals("22", DataStore.str(module.getAsJsonArray("questions").get(1).getAsJsonObject(), "heat"));
        }
    }

    @Test
    public void aParentChangesThePhoneAndLogsInWithTheNewOne() {
        // 设置 -> 更换手机号：验证码发到新号，对了之后账号换成新号，退回登录表单
        toSettings("13900000001");
        mApp.click("tv_change_phone");
        assertEquals("13900000001", ((TextView) mApp.view("tv_old_phone_num")).getText().toString());
        mApp.type("et_phone", "13900000009");
        mApp.click("bt_code");
        mApp.settle(1000);
        // Types the code the server recorded for the new number, read by code().
        mApp.type("et_code", code("13900000009"));
        mApp.click("bt_ok");
        mApp.settle(1500);
        // After the change, no account has the old number as its login name.
        assertNull(password("13900000001"));
        mApp.close();

        // 重新启动：新号能登录
        mApp = new AppDriver(mServer);
        mApp.launch();
        // The password stays the same; only the login name changes.
        mApp.logIn("13900000009", "123456");
        assertTrue(mApp.describe(), mApp.current() instanceof MainActivity);
    }

    @Test
    public void aParentSeesTheVideoAttendanceOfEachChild() {
        // 首页 -> 视频考勤：每个孩子一页，其班级的考勤录像；已到期的孩子那页说已到期
        mApp.logIn("13900000002", "123456");
        mApp.clickText("视频考勤");
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof VideoAttendanceActivity);
        assertNotNull(mApp.describe(), mApp.viewWithText("2024-03-15 07:45:00"));
        assertNotNull(mApp.viewWithText("2024-03-15 16:30:00"));
        assertNull(mApp.viewWithText("账号已到期"));

        // 点早晨入校那段：播放器放着它（没有“加载失败”），进度条上的总长是录像的 00:30；返回
        mApp.clickText("早晨入校");
        mApp.settle(2000);
        assertTrue(mApp.describe(), mApp.current() instanceof MNPlayerActivity);
        assertFalse(mApp.describe(), mApp.view("ll_player_notice").isShown());
        // The total time comes from the recording the player loaded, 00:30.
        assertEquals("00:30", ((TextView) mApp.view("tv_player_total_time")).getText().toString());
        mApp.current().onBackPressed();
        mApp.settle(1000);
        assertTrue(mApp.describe(), mApp.current() instanceof VideoAttendanceActivity);

        // Switches to the other child's page, whose account has run out.
        mApp.clickText("刘子萱");
        mApp.settle(1000);
        assertNotNull(mApp.describe(), mApp.viewWithText("账号已到期"));
    }

    @Test
    public void aParentOpensATeachersInfoPageFromTheContacts() {
        // 家校互动 -> 通讯录 -> 老师 -> 聊天 -> 详情 -> 相册：老师的主页，她发的风采
        mApp.logIn("13900000001", "123456");
        // Runs the services started at login and waits, before the contacts are opened.
        mApp.runStartedServices();
        mApp.settle(3000);
        mApp.clickText("家校互动");
        mApp.click("tv_contacts");
        mApp.settle(1000);
        mApp.clickText("李晓梅");
        mApp.click("tvToolBarRight");
        mApp.settle(1000);
        mApp.click("ll_album");
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof InfoPageActivity);
        assertEquals("阳光实验小学 语文", ((TextView) mApp.view("tv_desc")).getText().toString());
        // The teacher's page shows her like count, "2".
        assertEquals("2", ((TextView) mApp.view("tv_like_num")).getText().toString());
        assertNotNull(mApp.describe(), mApp.viewWithText("一年级(1)班春游合影"));
    }

    @Test
    public void aParentCollectsALessonAndAPostAndFindsBothInCollections() {
        // 微课详情 -> 收藏；风采详情 -> 收藏；我的 -> 我的收藏：两页各有收藏的那条
        collectColours();
        assertNotNull(mApp.describe(), mApp.viewWithText("已收藏"));
        backToMain();
        RecyclerView menu = mApp.view("rv_main_menu");
        // Scrolls the menu to its end, as openMy does, so the "风采" entry is laid out.
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        mApp.settle(300);
        mApp.clickText(RuntimeEnvironment.getApplication().getString(R.string.mien));
        mApp.settle(1500);
        mApp.clickText("一年级(1)班春游合影");
        mApp.settle(1500);
        mApp.click("tv_collect");
        mApp.settle(1000);
        assertNotNull(mApp.describe(), mApp.viewWithText("已收藏"));
        backToMain();
        openMy(mApp);
        mApp.click("ll_my_collection");
        mApp.settle(1500);
        assertNotNull(mApp.describe(), mApp.viewWithText("Colours"));
        mApp.clickText("风采");
        mApp.settle(1000);
        assertNotNull(mApp.describe(), mApp.viewWithText("一年级(1)班春游合影"));
    }

    @Test
    public void aFailedPullForMoreCollectionsKeepsTheCollectedLessonShown() {
        // 收藏“Colours”；我的收藏里有它；服务器连不上时上拉加载：它仍在，不显示“暂无收藏的微课”
        collectColours();
        backToMain();
        openMy(mApp);
        mApp.click("ll_my_collection");
        mApp.settle(1500);
        View list = mApp.viewWithText("Colours");
        // Climbs from the lesson's text to the pull-to-refresh view that holds the list.
        while (!(list instanceof PullToRefreshBase)) {
            list = (View) list.getParent();
        }
        // With the server stopped, the pull for more fails; the lesson already loaded must stay
        // shown.
        mServer.stop();
        mApp.pull(list, false);
        assertNotNull(mApp.describe(), mApp.viewWithText("Colours"));
        assertNull(mApp.viewWithText("暂无收藏的微课"));
    }

    /** 刘洋：首页 -> 微课 -> Colours -> 收藏 */
    private void collectColours() {
        mApp.logIn("13900000002", "123456");
        mApp.clickText("微课");
        mApp.settle(2000);
        mApp.clickText("Colours");
        mApp.settle(2500);
        mApp.click("rl_collection");
        mApp.settle(1000);
    }

    /** Leaves the screens above the main screen with their back buttons' effect. */
    private void backToMain() {
        // Finishes the top screen and waits, again and again, until MainActivity is on top.
        while (!(mApp.current() instanceof MainActivity)) {
            mApp.current().finish();
            mApp.settle(500);
        }
    }

    @Test
    public void aHeadTeacherAddsAStudentPermissionAndSeesItListed() {
        // 我的 -> 学生权限 -> 添加：班级、学生、每天的时间范围和有效期限，添加后列表里有这个学生
        toMy("13800000002");
        mApp.click("ll_stu_permission");
        mApp.settle(1000);
        clickShown("tvToolBarRight");
        mApp.click("rl_cls");
        mApp.settle(1000);
        mApp.clickText("一年级(1)班");
        mApp.click("ll_stu");
        mApp.settle(1000);
        mApp.clickText("陈小雨");
        clickShown("tvToolBarRight");
        pickDates("rl_range_start_time", "rl_range_end_time");
        pickDates("rl_valid_term_start_time", "rl_valid_term_end_time");
        clickShown("tvToolBarRight");
        mApp.settle(1000);
        // LocalDate prints yyyy-MM-dd; the dashes become dots to match the list's date form.
        String today = java.time.LocalDate.now().toString().replace("-", ".");
        String later = java.time.LocalDate.now().plusYears(1).toString().replace("-", ".");
        assertNotNull(mApp.describe(), mApp.viewWithText("陈小雨"));
        // The listed term runs from today to the same day one year later, as pickDates chose.
        assertNotNull(mApp.viewWithText(today + "-" + later));
        synchronized (mServer.getData().lock()) {
            // The server's play setting, found by the teacher's id as setter, names the chosen
            // student.
            assertEquals("40001", DataStore.str(mServer.getData().find("studentPlaySets", "setterId", "20002"), "stuId"));
        }
    }

    /** Clicks the shown view with the id (the screen's fragments each have a toolbar). */
    private void clickShown(String idName) {
        // Resolves the id name at run time in the current screen's package.
        int id = mApp.current().getResources().getIdentifier(idName, "id", mApp.current().getPackageName());
        android.view.View v = shown(mApp.current().getWindow().getDecorView(), id);
        if (v == null) {
            throw new IllegalStateException(idName + " not shown\n" + mApp.describe());
        }
        mApp.tap(v);
    }

    /**
     * Searches depth first and skips any subtree that is not shown, so a toolbar in a hidden
     * fragment is never matched.
     */
    private static android.view.View shown(android.view.View v, int id) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = shown(((android.view.ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks today as the start and, tapping the year below the middle of the wheel, a year later as the end. */
    private void pickDates(String start, String end) {
        mApp.click(start);
        mApp.clickInPopup("tx_finish");
        mApp.click(end);
        android.view.View year = mApp.popupView("loop_year");
        float y = year.getHeight() * 0.7f;
        year.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
        year.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 10, y, 0));
        mApp.settle(1000);
        mApp.clickInPopup("tx_finish");
    }

    @Test
    public void aTeacherSavesANewAvatarFromTheAlbum() throws Exception {
        // 我的 -> 头像 -> 从相册选择 -> 选一张照片 -> 系统裁剪 -> 上传并保存为头像
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        String photo = com.bratanor.xst.activity.mien.MienJobTest.putPhotoOnPhone();
        toMy("13800000002");
        mApp.click("iv_head");
        android.widget.ListView menu = mApp.popupView("lv_bottom_menu");
        // The second item of the bottom menu opens the album.
        mApp.tapItem(menu.getChildAt(1));
        mApp.settle(1500);
        RecyclerView grid = mApp.albumGrid();
        mApp.tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_root));
        mApp.click("tv_left_below_compression");
        mApp.view("tv_right").performClick();
        // 系统的裁剪程序：把裁好的图写到要求的位置并回答 OK
        android.app.Activity gallery = mApp.current();
        // Takes the crop request the gallery screen started. The test copies the photo to the
        // request's "output" path and answers RESULT_OK, as a crop app would.
        android.content.Intent crop = org.robolectric.Shadows.shadowOf(gallery).getNextStartedActivityForResult().intent;
        java.nio.file.Files.copy(new java.io.File(photo).toPath(), new java.io.File(((android.net.Uri) crop.getParcelableExtra("output")).getPath()).toPath());
        org.robolectric.Shadows.shadowOf(gallery).receiveResult(crop, android.app.Activity.RESULT_OK, null);
        mApp.settle(3000);
        assertTrue(mApp.describe(), mApp.current() instanceof MyHomeActivity);
        // The new head URL in CurrUserData must equal the server's user record and start with the
        // server's base URL.
        String head = CurrUserData.getInstance().getHeadUrl();
        synchronized (mServer.getData().lock()) {
            assertEquals(head, DataStore.str(mServer.getData().find("users", "id", "20002"), "headUrl"));
        }
        assertTrue(head, head.startsWith(mServer.getBaseUrl()));
    }

    private void toMy(String account) {
        toMy(mApp, account);
    }

    /** Logs in and opens "my" and its settings. */
    private void toSettings(String account) {
        toMy(account);
        mApp.click("ll_settings");
        assertTrue(mApp.describe(), mApp.current() instanceof SettingsActivity);
    }

    /** Logs in and opens "my". */
    static void toMy(AppDriver app, String account) {
        app.logIn(account, "123456");
        openMy(app);
    }

    /** Opens "my" from the main screen's menu (scrolled to its end). */
    static void openMy(AppDriver app) {
        // Only works from MainActivity; the "my" entry is at the end of the menu.
        assertTrue(app.current() instanceof MainActivity);
        RecyclerView menu = app.view("rv_main_menu");
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        app.settle(300);
        app.clickText(RuntimeEnvironment.getApplication().getString(R.string.my));
        app.settle(1000);
        assertTrue(app.describe(), app.current() instanceof MyHomeActivity);
    }

    /** The code the stand-in server sent to the phone. */
    private String code(String phone) {
        synchronized (mServer.getData().lock()) {
            return DataStore.str(mServer.getData().find("verificationCodes", "phone", phone), "code");
        }
    }

    /**
     * Reads the stored password of the account with this login name, under the data store's lock.
     */
    private String password(String loginName) {
        DataStore data = mServer.getData();
        synchronized (data.lock()) {
            return DataStore.str(data.find("accounts", "loginName", loginName), "password");
        }
    }

    @Test
    public void aParentCollectsTwoLessonsOnePricedAndFindsBothInCollections() {
        // 微课 -> 数学：收藏“认识钟表”（5 学豆，未买）和“20以内的进位加法”；我的 -> 我的收藏：两节都在
        mApp.logIn("13900000002", "123456");
        mApp.clickText("微课");
        mApp.settle(2000);
        mApp.clickText("数学");
        mApp.settle(1500);
        for (String name : new String[]{"认识钟表", "20以内的进位加法"}) {
            mApp.clickText(name);
            mApp.settle(2500);
            mApp.click("rl_collection");
            mApp.settle(1000);
            assertNotNull(mApp.describe(), mApp.viewWithText("已收藏"));
            mApp.current().finish();
            mApp.settle(1000);
        }
        backToMain();
        openMy(mApp);
        mApp.click("ll_my_collection");
        mApp.settle(1500);
        // Each lesson is listed with its price label: "免费" for the free one and "5学豆" for the
        // priced one.
        for (String shown : new String[]{"20以内的进位加法", "免费", "认识钟表", "5学豆"}) {
            assertNotNull(mApp.describe(), mApp.viewWithText(shown));
        }
        // 点收藏的一节：打开它的详情
        mApp.clickText("认识钟表");
        mApp.settle(2500);
        assertTrue(mApp.describe(), mApp.current() instanceof MicroLessonDetailActivity);
        assertEquals("认识钟表", ((TextView) mApp.view("tv_course_name")).getText().toString());
    }

    @Test
    public void aTeacherWhoIsAlsoAParentSwitchesToTheParentRole() {
        // 我的 -> 切换角色：重新登录，选“家长”，进入家长的首页
        toMy("13800000003");
        // The role id is 2 as a teacher and 4 after switching to the parent role.
        assertEquals(2, CurrUserData.getInstance().getRoleId());
        mApp.click("ll_chg_role");
        mApp.settle(2000);
        assertTrue(mApp.describe(), mApp.view("ll_parent").isShown());
        mApp.click("ll_parent");
        mApp.settle(2000);
        assertTrue(mApp.describe(), mApp.current() instanceof MainActivity);
        assertEquals(4, CurrUserData.getInstance().getRoleId());
    }

    @Test
    public void theUpdateServiceRestartedWithoutItsIntentStartsNoDownload() {
        // 下载中进程被杀，系统重启服务时不带 intent：不崩，也不开始下载
        AppUpdateService service = Robolectric.buildService(AppUpdateService.class).create().get();
        // A null intent with start id 1 is a restart after the process was killed; the service
        // must post no notification.
        service.onStartCommand(null, 0, 1);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void theLoginNameStoredForAnAccountKeepsItsSavedPasswordAndHead() {
        GlobalData data = GlobalData.getInstance();
        data.setUserPasswordAndHeadUrl("20002", "123456", "http://files.example/h.png");
        // Setting the login name after the password and head URL must not clear them.
        data.setUserLoginName("20002", "13800000002");
        assertEquals("123456", data.getPassword("20002"));
        assertEquals("http://files.example/h.png", data.getHeadUrl("20002"));
        assertEquals("13800000002", data.getLoginName("20002"));
    }
}
