package com.bratanor.xst.activity.classlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.bratanor.xst.AppDriver;
import com.bratanor.xst.activity.main.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import standin.StandInServer;

/**
 * The class live job of a parent: "看孩子" opens the live screen of the current child's class with
 * the day's lessons; the class camera is watchable only in its open times (the screen counts
 * down to the next one and lists them all), a camera without a stream is reported, and a child
 * whose watching time has run out is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassLiveJobTest {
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
    public void outsideTheOpenTimesTheParentSeesWhenTheCameraOpens() {
        // 教室摄像头每天只开放 00:00:00-00:00:01：现在已过，下次是明天 00:00
        camera().add("watchTimeList", times("00:00:00-00:00:01"));
        openLive();
        assertEquals("刘子涵", text("tvToolBarTitle"));
        assertNotNull(mApp.describe(), mApp.viewWithText("语文"));
        assertNotNull(mApp.viewWithText("(李晓梅)"));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals("下个开放时间是  " + new SimpleDateFormat("MM月dd日").format(tomorrow.getTime()) + " 00:00",
                text("tv_watch_time_countdown"));

        // 观看 -> 开放时段：每天同一时段合成一行
        mApp.click("btn_watch_time");
        mApp.settle(1000);
        Dialog times = ShadowDialog.getLatestDialog();
        assertTrue(times.isShowing());
        assertEquals("周一、二、三、四、五、六、日", text(times, "tv_open_time_group"));
        assertTrue(text(times, "tv_open_time_child"), text(times, "tv_open_time_child").contains("00:00:00-00:00:01"));
    }

    @Test
    public void inTheOpenTimesACameraWithoutAStreamIsReportedAndAnExpiredChildIsRefused() {
        // 全天开放，但摄像头没有流
        JsonObject camera = camera();
        camera.add("watchTimeList", times("00:00:00-23:59:59"));
        camera.add("stream", JsonNull.INSTANCE);
        openLive();
        mApp.settle(1500);
        assertNotNull(mApp.describe(), mApp.viewWithText("无直播地址"));
        assertFalse(mApp.view("root_watch_time").isShown());

        // 换到另一个孩子（二年级(1)班），观看时间已到期
        mApp.click("tvToolBarTitle");
        mApp.clickText("刘子萱");
        mApp.settle(1000);
        assertEquals("刘子萱", text("tvToolBarTitle"));
        assertNotNull(mApp.describe(), mApp.viewWithText("账号已到期"));
        assertNotNull(mApp.popupView("tv_yg_dlg"));
        assertEquals("刘子萱 的观看时间已到期", ((TextView) mApp.popupView("tv_yg_dlg")).getText().toString());
    }

    /** 家长（两个孩子）登录，首页 -> 看孩子 */
    private void openLive() {
        mApp.logIn("13900000002", "123456");
        assertTrue(mApp.current() instanceof MainActivity);
        mApp.clickText("看孩子");
        mApp.settle(2000);
        assertTrue(mApp.describe(), mApp.current() instanceof ClsLiveTchParActivity);
    }

    /** 一年级(1)班的摄像头 */
    private JsonObject camera() {
        return mServer.getData().find("classCameras", "id", "cam-1101-1");
    }

    private static JsonArray times(String time) {
        JsonArray a = new JsonArray();
        a.add(time);
        return a;
    }

    private String text(String idName) {
        return ((TextView) mApp.view(idName)).getText().toString();
    }

    private static String text(Dialog dialog, String idName) {
        int id = dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName());
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
