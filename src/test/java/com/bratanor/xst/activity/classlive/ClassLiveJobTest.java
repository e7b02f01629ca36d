package com.bratanor.xst.activity.classlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bratanor.xst.AppDriver;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.classreplay.ClsReplayActivity;
import com.bratanor.xst.activity.classreplay.ClsReplayMNNvrPlayerActivity;
import com.bratanor.xst.activity.classreplay.ClsReplayMNPlayerActivity;
import com.bratanor.xst.activity.classreplay.ClsReplayNvrPlayerActivity;
import com.bratanor.xst.activity.main.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.MonthPager;
import com.bratanor.ygbase.view.MNPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import standin.StandInServer;

/**
 * The class live job of a parent: "看孩子" opens the live screen of the current child's class with
 * the day's lessons; the class camera is watchable only in its open times (the screen counts
 * down to the next one and lists them all), a camera without a stream is reported, and a child
 * whose watching time has run out is refused. The admin picks a grade and class for live and
 * for replay, or finds a class by its teacher's name. Class replay for each role: the month marks
 * the days with records, a day lists its records and one opens in its player; the admin's records
 * and the head teacher's all-day records (全天实录) play in the NVR player; a record a teacher
 * hides leaves the parent's list.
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
        // The only open second has already passed, so the expected text is tomorrow's date in
        // MM月dd日 form followed by 00:00, with two spaces after 是.
        assertEquals("下个开放时间是  " + new SimpleDateFormat("MM月dd日").format(tomorrow.getTime()) + " 00:00",
                text("tv_watch_time_countdown"));

        // 观看 -> 开放时段：每天同一时段合成一行
        mApp.click("btn_watch_time");
        mApp.settle(1000);
        Dialog times = ShadowDialog.getLatestDialog();
        assertTrue(times.isShowing());
        // The single daily range is shown once, under all seven days joined into one label.
        assertEquals("周一、二、三、四、五、六、日", text(times, "tv_open_time_group"));
        assertTrue(text(times, "tv_open_time_child"), text(times, "tv_open_time_child").contains("00:00:00-00:00:01"));
    }

    @Test
    public void aCameraThatOpensWhileTheParentWaitsStartsPlaying() {
        // 教室摄像头一分钟后开放到今天结束：先倒计时，开放时播放开始（23:58 以后跑不了）
        Calendar open = Calendar.getInstance();
        open.add(Calendar.MINUTE, 1);
        camera().add("watchTimeList", times(new SimpleDateFormat("HH:mm:ss").format(open.getTime()) + "-23:59:59"));
        openLive();
        assertTrue(mApp.view("root_watch_time").isShown());
        assertTrue(text("tv_watch_time_countdown"), text("tv_watch_time_countdown").startsWith("距离下个开放时段还有"));
        // Idling the main looper for one minute reaches the open time. After that the countdown
        // view must hide and the player must be playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        mApp.settle(1500);
        assertFalse(mApp.view("root_watch_time").isShown());
        assertTrue(((MNPlayer) mApp.view("mnp_mn_player_content")).isPlaying());
    }

    @Test
    public void inTheOpenTimesACameraWithoutAStreamIsReportedAndAnExpiredChildIsRefused() {
        // 全天开放，但摄像头没有流
        JsonObject camera = camera();
        camera.add("watchTimeList", times("00:00:00-23:59:59"));
        camera.add("stream", JsonNull.INSTANCE);
        openLive();
        mApp.settle(1500);
        // With the stream set to JSON null, the player reports that there is no live address.
        assertNotNull(mApp.describe(), mApp.viewWithText("无直播地址"));
        assertFalse(mApp.view("root_watch_time").isShown());

        // 换到另一个孩子（二年级(1)班），观看时间已到期
        mApp.click("tvToolBarTitle");
        mApp.clickText("刘子萱");
        mApp.settle(1000);
        assertEquals("刘子萱", text("tvToolBarTitle"));
        assertNotNull(mApp.describe(), mApp.viewWithText("账号已到期"));
        // The expiry shows both on the screen and in a popup naming the child.
        assertNotNull(mApp.popupView("tv_yg_dlg"));
        assertEquals("刘子萱 的观看时间已到期", ((TextView) mApp.popupView("tv_yg_dlg")).getText().toString());
    }

    @Test
    public void theAdminPicksAGradeAndClassAndSeesItsCamera() {
        // 二年级(1)班的摄像头没有流：换到该班时播放器报告
        mServer.getData().find("classCameras", "id", "cam-1201-1").add("stream", JsonNull.INSTANCE);
        mApp.logIn("13800000001", "123456");
        mApp.clickText("课堂直播");
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof ClsLiveAdminActivity);
        assertEquals("一年级(1)班", text("tvToolBarTitle"));
        // The default first-grade class still has its stream, so nothing is reported before the
        // class is switched.
        assertNull(mApp.viewWithText("无直播地址"));

        mApp.click("tvToolBarTitle");
        mApp.clickInDialog("二年级");
        // The class list in the dialog is scrolled to its end so the wanted row is laid out before
        // it is clicked.
        scrollToEnd(mApp.popupView("rv"));
        mApp.clickInDialog("二年级(1)班");
        mApp.settle(1500);
        assertEquals("二年级(1)班", text("tvToolBarTitle"));
        assertNotNull(mApp.describe(), mApp.viewWithText("无直播地址"));
    }

    @Test
    public void theAdminChangesTheReplayClassAndSearchesOneByTeacherName() {
        openReplay("13800000001");
        assertEquals("一年级(1)班", text("tv_cls_name"));
        mApp.click("tv_chg_cls");
        assertTrue(mApp.current() instanceof ChgClsActivity);
        mApp.clickText("二年级");
        mApp.clickText("二年级(1)班");
        mApp.settle(1000);
        assertEquals("二年级(1)班", text("tv_cls_name"));

        // 搜老师名字：张伟教一年级(1)班和(2)班
        clickShown(mApp.current().getWindow().getDecorView(), R.id.tvToolBarRight);
        mApp.type("et_content_input", "张伟");
        ((TextView) mApp.view("et_content_input")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        mApp.settle(1000);
        assertNotNull(mApp.describe(), mApp.viewWithText("一年级(1)班"));
        mApp.clickText("一年级(2)班");
        mApp.settle(1000);
        assertEquals("一年级(2)班", text("tv_cls_name"));
    }

    @Test
    public void theTeacherSeesTheDaysWithRecordsAndOpensOneInItsPlayer() {
        addRecord("91001", "20002", "语文");
        openReplay("13800000002");
        assertTodayMarked();
        assertNotNull(mApp.describe(), mApp.viewWithText("(一年级(1)班)"));
        mApp.clickText("语文");
        mApp.settle(1000);
        // A teacher's record opens in the MN NVR player, while the same record opened by a parent,
        // below, opens in the MN player.
        assertTrue(mApp.describe(), mApp.current() instanceof ClsReplayMNNvrPlayerActivity);
    }

    @Test
    public void theParentSeesTheDaysWithRecordsAndOpensOneInItsPlayer() {
        addRecord("91001", "20002", "语文");
        openReplay("13900000001");
        assertTodayMarked();
        mApp.clickText("语文");
        mApp.settle(1000);
        assertTrue(mApp.describe(), mApp.current() instanceof ClsReplayMNPlayerActivity);
    }

    @Test
    public void theAdminOpensARecordThatPlaysInTheNvrPlayer() {
        addRecord("91001", "20002", "语文");
        openReplay("13800000001");
        // The admin's list labels each record with date, time range and subject, for example
        // today's date followed by 08:00-08:40 语文.
        mApp.clickText(today() + " 08:00-08:40 语文");
        assertNvrPlaying();
    }

    @Test
    public void theHeadTeachersAllDayRecordPlaysInTheNvrPlayer() {
        addRecord("91001", "20002", "语文");
        openReplay("13800000002");
        mApp.clickText("全天实录");
        mApp.settle(1000);
        mApp.clickText(today() + " 08:00-08:40 语文");
        assertNvrPlaying();
    }

    @Test
    public void aRecorderWhosePasswordChangedRefusesTheLoginAndThePlayerSaysSo() {
        addRecord("91001", "20002", "语文");
        openReplay("13800000001");
        // 列表取到之后录像机换了密码
        camera().getAsJsonObject("nvrInfo").addProperty("loginPwd", "nvr-new");
        mApp.clickText(today() + " 08:00-08:40 语文");
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof ClsReplayNvrPlayerActivity);
        assertNotNull(mApp.describe(), mApp.viewWithText("找不到视频路径"));
    }

    @Test
    public void aTeacherHidesARecordAndItLeavesTheParentsList() {
        addRecord("91001", "20002", "语文");
        openReplay("13800000002");
        mApp.click("iv_more");
        mApp.clickInDialog("不公开");
        mApp.settle(1000);
        // Hiding sets isHidden to 1 on the stored record, and the teacher's row shows a lock.
        assertEquals(1, mServer.getData().find("classRecords", "id", "91001").get("isHidden").getAsInt());
        assertTrue(mApp.view("iv_lock").isShown());
        mApp.close();

        // A fresh driver on the same server sees the hidden record, so the parent's month must
        // show no lessons.
        mApp = new AppDriver(mServer);
        mApp.launch();
        openReplay("13900000001");
        assertNull(mApp.viewWithText("语文"));
        assertNotNull(mApp.describe(), mApp.viewWithText("暂无课程信息"));
    }

    @Test
    public void aMonthWithNoRecordsSaysSo() {
        openReplay("13800000004");
        assertNotNull(mApp.describe(), mApp.viewWithText("暂无课程信息"));
        // With no records this month, today's cell must carry no marker.
        assertFalse(marker(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).isShown());
    }

    /** NVR 播放器放着这节课：不再加载，点开画面的进度条上总长 40:00，播放时间已走 */
    private void assertNvrPlaying() {
        mApp.settle(3000);
        assertTrue(mApp.describe(), mApp.current() instanceof ClsReplayNvrPlayerActivity);
        assertFalse(mApp.view("pb_player_loading").isShown());
        // The controls are tapped only when the bottom bar is hidden, since a tap on a visible bar
        // could hide it.
        if (!mApp.view("ll_bottom_bar").isShown()) {
            mApp.tap(mApp.view("player_control"));
        }
        assertNotNull(mApp.describe(), mApp.viewWithText("40:00"));
        // 00:00 must be absent, which shows the play position has moved past the start.
        assertNull(mApp.describe(), mApp.viewWithText("00:00"));
    }

    /** 今天 08:00-08:40 一年级(1)班的一节课录像 */
    private void addRecord(String id, String teaId, String subject) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("clsId", "1101");
        r.addProperty("teaId", teaId);
        r.addProperty("subjectName", subject);
        r.addProperty("startTime", today() + " 08:00:00");
        r.addProperty("endTime", today() + " 08:40:00");
        r.addProperty("url", "/files/replay/" + id + ".mp4");
        mServer.getData().list("classRecords").add(r);
    }

    private static String today() {
        // Formats the current date as yyyy-MM-dd, the form used in the record times and in the
        // list labels.
        return new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    /** 登录，首页 -> 课堂回放 */
    private void openReplay(String account) {
        mApp.logIn(account, "123456");
        mApp.clickText("课堂回放");
        mApp.settle(2000);
        assertTrue(mApp.describe(), mApp.current() instanceof ClsReplayActivity);
    }

    /** 日历上今天有录像的标记 */
    private void assertTodayMarked() {
        View marker = marker(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // A height above zero rules out a marker that counts as shown but has not been laid out.
        assertTrue(marker.isShown() && marker.getHeight() > 0);
    }

    /** 本月某一天的格子上的标记（日历从星期日排起） */
    private View marker(int day) {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Cells are counted from Sunday: DAY_OF_WEEK of the 1st minus 1 is its column (Sunday=1
        // gives 0), then day-1 is added. For example, a month starting on Wednesday (4) puts the
        // 10th at 3+9=12, which is row 1, column 5.
        int index = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        MonthPager pager = mApp.view("calendar_view");
        for (int i = 0; i < pager.getChildCount(); i++) {
            com.ldf.calendar.view.Calendar page = (com.ldf.calendar.view.Calendar) pager.getChildAt(i);
            // The pager holds several month pages, and only the page whose seed date falls in the
            // current month is used.
            if (page.getSeedDate().isSameMonth(new CalendarDate())) {
                View cell = ((ViewGroup) page.getChildAt(index / 7)).getChildAt(index % 7);
                return cell.findViewById(R.id.marker);
            }
        }
        throw new AssertionError("this month is not shown");
    }

    /** 点击显示着的那个 id 的视图（回放页的外壳和页面各有一条标题栏，只有页面的显示） */
    private boolean clickShown(View v, int id) {
        // A view matches only if it is shown and already has a width, which excludes the hidden
        // toolbar with the same id.
        if (v.getId() == id && v.isShown() && v.getWidth() > 0) {
            mApp.tap(v);
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickShown(((ViewGroup) v).getChildAt(i), id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 把列表划到最后（用户划动看下面的行） */
    private void scrollToEnd(RecyclerView rv) {
        // Scrolls to the last adapter position, then settles so the lower rows are laid out before
        // they are clicked.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        mApp.settle(300);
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

    /**
     * Wraps one HH:mm:ss-HH:mm:ss range as a one-element watchTimeList array.
     */
    private static JsonArray times(String time) {
        JsonArray a = new JsonArray();
        a.add(time);
        return a;
    }

    private String text(String idName) {
        return ((TextView) mApp.view(idName)).getText().toString();
    }

    private static String text(Dialog dialog, String idName) {
        // The dialog has its own views, so the id is looked up by name in the app's resources and
        // searched in the dialog, not in the activity.
        int id = dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName());
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
