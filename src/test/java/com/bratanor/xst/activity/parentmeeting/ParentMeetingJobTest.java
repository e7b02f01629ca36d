/*
 * Drives parent-meeting flows end to end against a server. To switch users, a test closes the
 * driver and builds a new one on the same server, so the server's data carries over from one login
 * to the next. The first test creates a meeting through the class and time pickers. It checks what
 * the server stored and what the head teacher and a parent each see in the list. The other tests
 * put a meeting that is already in progress straight into the server's "parentMeetings" list. They
 * then drive sign-in, asking, answering and hiding a question. Small helpers log in, read a view's
 * text and find a list row by its class name.
 */
package com.bratanor.xst.activity.parentmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratanor.util.DateUtil;
import com.bratanor.widget.pickerwheel.widget.LoopView;
import com.bratanor.xst.AppDriver;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.main.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import standin.StandInServer;

/**
 * The parent meeting job: the head teacher creates a meeting for her class from the app's screens
 * (class, start and end picked in the pickers), finds it in the list, and a parent of that class
 * finds it in theirs.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentMeetingJobTest {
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
    public void theHeadTeacherCreatesAMeetingThatTheClassParentsSee() {
        // 班主任：首页 -> 家长会 -> 创建：选班级，开始为明年今天 10:00，结束为当天 11 点
        logIn("13800000002");
        mApp.clickText("家长会");
        assertTrue(mApp.current() instanceof ParentMeetingActivity);
        mApp.clickText("创建");
        assertTrue(mApp.current() instanceof CreateParentMeetingActivity);
        mApp.click("ll_select_class");
        // The class dialog is confirmed with its default choice, which the next line expects to be
        // the first listed class.
        mApp.clickInDialog("完成");
        assertEquals("一年级(1)班", text("tv_select_class"));

        mApp.click("ll_select_time_start");
        LoopView year = mApp.popupView("loop_year");
        // Moving the year wheel one past its current position sets the start to one year from
        // today. This matches start.add(Calendar.YEAR, 1) below. Hour position 10 and minute 0 are
        // expected to read as 10:00.
        year.setCurrentItemPosition(year.getCurrentItemPosition() + 1);
        ((LoopView) mApp.popupView("loop_hour")).setCurrentItemPosition(10);
        ((LoopView) mApp.popupView("loop_minute")).setCurrentItemPosition(0);
        mApp.clickInPopup("tx_finish");
        mApp.click("ll_select_time_end");
        ((LoopView) mApp.popupView("loop_hour")).setCurrentItemPosition(1);
        mApp.clickInPopup("tx_finish");
        // The expected day comes from the device's current date plus one year. It is formatted
        // with the same DateUtil.SDF_3 pattern the screen uses.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.YEAR, 1);
        String day = DateUtil.format(start.getTimeInMillis(), DateUtil.SDF_3);
        assertEquals(day + " 10:00", text("tv_select_time_start"));
        assertTrue(text("tv_select_time_end").startsWith(day + " 11:"));

        mApp.click("bt_ok");
        mApp.clickInPopup("btn_yg_dlg_confirm");
        mApp.settle(1000);
        assertEquals("创建成功", AppDriver.lastToast());
        assertTrue(mApp.current() instanceof ParentMeetingActivity);

        // 服务器存下了这个家长会
        List<JsonObject> stored = mServer.getData().filter("parentMeetings", "clazzId", "1101");
        assertEquals(1, stored.size());
        assertEquals("20002", stored.get(0).get("publisherId").getAsString());
        assertEquals(DateUtil.getLongTime(day + " 10:00"), stored.get(0).get("startTime").getAsLong());

        // 列表里：班级、未开始、本人发起的可以修改
        View row = row("一年级(1)班");
        assertEquals("暂未开始", ((TextView) row.findViewById(R.id.tv_item_status)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_date)).getText().toString().startsWith(
                DateUtil.format(start.getTimeInMillis(), DateUtil.SDF_3)));
        assertEquals("修改", ((TextView) row.findViewById(R.id.tv_change_del)).getText().toString());
        mApp.close();

        // 该班家长登录后在家长会列表里看到它，不能修改或取消
        mApp = new AppDriver(mServer);
        mApp.launch();
        logIn("13900000001");
        mApp.clickText("家长会");
        assertTrue(mApp.current() instanceof ParentMeetingActivity);
        row = row("一年级(1)班");
        assertEquals("暂未开始", ((TextView) row.findViewById(R.id.tv_item_status)).getText().toString());
        // For the parent, neither the modify view nor the cancel view is shown on the row.
        assertTrue(!row.findViewById(R.id.tv_change_del).isShown() && !row.findViewById(R.id.tv_cannel).isShown());
    }

    @Test
    public void aParentSignsInAndAsksAndTheHeadTeacherAnswers() {
        // The seeded meeting began ten minutes ago and ends in an hour, so the list shows it as in
        // progress.
        JsonObject meeting = startedMeeting();

        // 家长：家长会 -> 会议中的家长会 -> 签到；提问
        logIn("13900000001");
        mApp.clickText("家长会");
        assertEquals("会议中", ((TextView) row("一年级(1)班").findViewById(R.id.tv_item_status)).getText().toString());
        mApp.clickText("一年级(1)班");
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof ParentMeetingDetailActivity);
        assertEquals("点击签到", text("tv_sign"));
        mApp.click("tv_sign");
        assertEquals("签到成功..", AppDriver.lastToast());
        // This is read from the object startedMeeting returned. The test relies on the server
        // writing the sign-in into that same object in its list.
        assertEquals("30001", meeting.getAsJsonArray("signIns").get(0).getAsJsonObject().get("userId").getAsString());
        mApp.clickText("提问");
        mApp.type("et_content_input", QUESTION);
        mApp.click("tv_commit");
        mApp.settle(1000);
        assertEquals("提问成功..", AppDriver.lastToast());
        assertNotNull(mApp.describe(), mApp.viewWithText("我的提问："));
        assertNotNull(mApp.viewWithText(QUESTION));
        mApp.close();

        // 班主任：列表里有 1 个待回答问题；签到页里家长已签到，另一位未签到；回答问题
        mApp = new AppDriver(mServer);
        mApp.launch();
        logIn("13800000002");
        mApp.clickText("家长会");
        assertEquals("1待回答问题", ((TextView) row("一年级(1)班").findViewById(R.id.tv_unsponse)).getText().toString());
        mApp.clickText("一年级(1)班");
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof ParentMeetingDetailActivity);
        // A sign-in row is the parent of the name's text view. The parent who signed has a time,
        // and the other shows 未签到.
        View signRow = (View) mApp.viewWithText("陈静").getParent();
        String signTime = ((TextView) signRow.findViewById(R.id.tv_sign_time)).getText().toString();
        assertTrue(mApp.describe(), !signTime.isEmpty() && !signTime.equals("未签到"));
        assertEquals("未签到", ((TextView) ((View) mApp.viewWithText("刘洋").getParent()).findViewById(R.id.tv_sign_time)).getText().toString());
        mApp.clickText("提问");
        mApp.clickText("回答");
        ((EditText) mApp.popupView("text")).setText(ANSWER);
        mApp.clickInPopup("btn_confirm");
        mApp.settle(1000);
        assertEquals("回答成功..", AppDriver.lastToast());
        assertNotNull(mApp.describe(), mApp.viewWithText(ANSWER));
        assertNotNull(mApp.viewWithText("已回答"));
        mApp.close();

        // 家长再看：列表里 1 条新回答，答疑区里有老师的回答
        mApp = new AppDriver(mServer);
        mApp.launch();
        logIn("13900000001");
        mApp.clickText("家长会");
        // After the answer, the parent's row counts one new answer instead of the teacher's one
        // open question.
        assertEquals("1条新回答", ((TextView) row("一年级(1)班").findViewById(R.id.tv_unsponse)).getText().toString());
        mApp.clickText("一年级(1)班");
        mApp.settle(1500);
        assertNotNull(mApp.describe(), mApp.viewWithText(ANSWER));
        assertNotNull(mApp.viewWithText("李晓梅："));
    }

    @Test
    public void aQuestionHiddenByTheHeadTeacherLeavesTheOtherParentsListOnRefresh() {
        // 会议中的家长会，陈静问过一个问题；刘洋在提问里看到它
        JsonObject question = new JsonObject();
        question.addProperty("id", 1);
        question.addProperty("userId", "30001");
        question.addProperty("content", QUESTION);
        question.addProperty("createTime", System.currentTimeMillis() - 5 * 60 * 1000);
        JsonArray questions = new JsonArray();
        questions.add(question);
        startedMeeting().add("questions", questions);
        logIn("13900000002");
        mApp.clickText("家长会");
        mApp.clickText("一年级(1)班");
        mApp.settle(1500);
        mApp.clickText("提问");
        assertNotNull(mApp.describe(), mApp.viewWithText(QUESTION));

        // 班主任隐藏了它；刘洋下拉刷新：列表里没有了
        question.addProperty("hidden", true);
        View list = mApp.viewWithText(QUESTION);
        // Walks up from the question's text to the rv_list view, so the pull acts on the question
        // list itself.
        while (list.getId() != R.id.rv_list) {
            list = (View) list.getParent();
        }
        // 顶栏完全展开时页面收到的回调（这里的布局没有 CoordinatorLayout 排它，由测试像它那样报告）：下拉刷新可用
        ((ParentMeetingDetailActivity) mApp.current()).onOffsetChanged(null, 0);
        mApp.pull(list, true);
        assertNull(mApp.describe(), mApp.viewWithText(QUESTION));
    }

    private static final String QUESTION = "孩子最近作业完成得怎么样？";
    private static final String ANSWER = "完成得很认真，字迹也工整了。";

    /** 一年级(1)班的家长会，李晓梅发起，已开始十分钟 */
    private JsonObject startedMeeting() {
        long now = System.currentTimeMillis();
        JsonObject meeting = new JsonObject();
        meeting.addProperty("id", "7");
        meeting.addProperty("schId", "1001");
        meeting.addProperty("clazzId", "1101");
        meeting.addProperty("clazzName", "一年级(1)班");
        meeting.addProperty("publisherId", "20002");
        meeting.addProperty("startTime", now - 10 * 60 * 1000);
        meeting.addProperty("endTime", now + 60 * 60 * 1000);
        mServer.getData().list("parentMeetings").add(meeting);
        return meeting;
    }

    private void logIn(String account) {
        // Every account here uses the same password. Login must end on MainActivity before the
        // test goes on.
        mApp.logIn(account, "123456");
        assertTrue(mApp.current() instanceof MainActivity);
    }

    private String text(String idName) {
        return ((TextView) mApp.view(idName)).getText().toString();
    }

    /** The list row that shows the class name. */
    private View row(String clsName) {
        // Waits 1000 ms for the list to load, then finds the class name's text. It fails with the
        // driver's description if the text is missing. The name's parent is returned so row ids
        // can be found inside it.
        mApp.settle(1000);
        TextView name = mApp.viewWithText(clsName);
        assertNotNull(mApp.describe(), name);
        return (View) name.getParent();
    }
}
