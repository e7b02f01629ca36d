package com.bratanor.xst.activity.assess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratanor.widget.pickerwheel.widget.LoopView;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshListView;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.AppDriver;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.main.MainActivity;
import com.bratanor.xst.activity.publics.SearchTeacherActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.DataStore;
import standin.StandInServer;

/** 评课：老师去评课并提交打分和评语；管理员查看评课结果；教研员创建、修改、删除评课；节点点评、评我的、排行榜、搜索老师。 */
@RunWith(RobolectricTestRunner.class)
public class AssessJobTest {
    /**
     * Typed into the scoring form's free-text field, then searched for inside the stored
     * subjectiveAspects JSON.
     */
    private static final String COMMENT = "导入生动，练习层次清楚";
    /**
     * Sent by sendsNodeComment and checked both on screen and in the stored assessNodes record.
     */
    private static final String NODE = "08:15 用小棒演示进位，学生跟得上";

    /**
     * Created for each test in setUp; one test replaces mApp mid-run to act as a second user, so
     * tearDown finishes whichever driver is current.
     */
    private StandInServer mServer;
    private AppDriver mApp;

    @Before
    public void setUp() throws Exception {
        mServer = new StandInServer(0).start();
        mApp = new AppDriver(mServer);
        // The app must be launched before any helper logs in.
        mApp.launch();
    }

    @After
    public void tearDown() {
        mApp.finish();
        mServer.stop();
    }

    @Test
    public void aTeacherScoresAndCommentsOnALessonToAssess() {
        // 老师：首页 -> 评课 -> 去评课 列表里张伟的数学课待点评
        logIn("13800000002");
        mApp.clickText("评课");
        mApp.settle(1500);
        // The teacher account lands on AssessHomeActivity, while the admin account lands on
        // AssessHomeAdminActivity, so the role decides the home screen.
        assertTrue(mApp.current() instanceof AssessHomeActivity);
        // rowOf returns the row's ll_rootView, so the teacher label and the status are read from
        // that same row and not from another lesson.
        View row = rowOf("班级：一年级(2)班");
        assertEquals("授课老师：张伟(一年级 数学)", text(row, R.id.tv_item_classcomment_teacher));
        assertEquals("待点评", text(row, R.id.tv_right_status));

        // 打开点评页，给三个细项打 4、4、5 颗星，写评语，提交并确认
        mApp.clickText("班级：一年级(2)班");
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof GoAssessDetailActivity);
        // Page index 1 of this pager holds the rating form.
        ViewPager pager = mApp.view("vp_mn_player_content");
        pager.setCurrentItem(1);
        mApp.settle(500);
        // views returns only shown views, so get(0) takes the rating list on the page just made
        // visible.
        ExpandableListView list = (ExpandableListView) views(R.id.elv_classcomment_rate).get(0);
        // Each triple is {group, child, stars}; for example {1, 0, 5} gives five stars to the
        // first item of the second group, for a total of 4 + 4 + 5 = 13 of 15 stars.
        int[][] details = {{0, 0, 4}, {0, 1, 4}, {1, 0, 5}};
        for (int[] d : details) {
            // The flat position also counts group header rows, so it is the index the ListView
            // itself uses.
            int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(d[0], d[1]));
            // setSelection scrolls the row into view; the child index is then flat minus the first
            // visible position, because only on-screen rows exist as children.
            list.setSelection(flat);
            mApp.settle(300);
            ViewGroup bar = list.getChildAt(flat - list.getFirstVisiblePosition()).findViewById(R.id.rb_product_rating_bar);
            // The rating bar's children are its stars in order, so tapping child stars - 1 (index
            // 3 for 4 stars) sets that many stars.
            mApp.tap(bar.getChildAt(d[2] - 1));
        }
        // The comment field sits in the last row, so the list is scrolled there before findHint
        // searches the shown views.
        list.setSelection(list.getCount() - 1);
        mApp.settle(300);
        EditText comment = (EditText) findHint(list, "请输入评语");
        assertNotNull(mApp.describe(), comment);
        comment.setText(COMMENT);
        mApp.click("tvToolBarRight");
        // The yes label comes from resources, so the match follows the app's own strings.
        clickInDialog(mApp.current().getString(R.string.yes_lable));
        mApp.settle(2000);

        // 回到列表，这节课已点评；服务器存下了得分（13/15 星 = 87 分）和评语
        assertTrue(mApp.describe(), mApp.current() instanceof AssessHomeActivity);
        assertEquals("已点评", text(rowOf("班级：一年级(2)班"), R.id.tv_right_status));
        // Assessment 101 can hold results from several assessors; the loop keeps the last one
        // whose assessorId is 20002, the id the test expects for the teacher logged in here.
        JsonObject stored = null;
        for (JsonObject r : mServer.getData().filter("assessResults", "assessId", "101")) {
            if ("20002".equals(DataStore.str(r, "assessorId"))) {
                stored = r;
            }
        }
        assertNotNull(stored);
        // 13 × 100 / 15 = 86.67, so the expected 87 implies rounding to the nearest point rather
        // than truncating to 86.
        assertEquals(87, stored.get("score").getAsInt());
        // subjectiveAspects is compared as JSON text, so the check passes wherever the comment
        // sits inside that structure.
        assertTrue(stored.get("subjectiveAspects").toString(), stored.get("subjectiveAspects").toString().contains(COMMENT));
    }

    @Test
    public void theAdminSeesTheResultsOfAnAssessment() {
        // 管理员：首页 -> 评课 -> 全校评课列表 -> 赵敏的英语课 -> 查看点评
        logIn("13800000001");
        mApp.clickText("评课");
        mApp.settle(1500);
        assertTrue(mApp.current() instanceof AssessHomeAdminActivity);
        View row = rowOf("班级：二年级(1)班");
        // Admin rows show the view-result action in the type description field instead of a
        // status.
        assertEquals("查看点评", text(row, R.id.tv_item_classcomment_type_desc));
        mApp.clickText("班级：二年级(1)班");
        mApp.settle(2000);
        assertTrue(mApp.describe(), mApp.current() instanceof AssessEndDetailActivity);

        // 基本数据：班级、老师、授课时间、评课组；综合分析：张伟提交的 12/15 星 = 80 分和他的评语
        assertEquals("二年级(1)班", ((TextView) mApp.view("tv_class_name")).getText().toString());
        assertEquals("赵敏(二年级 英语)", ((TextView) mApp.view("tv_teacher_name")).getText().toString());
        assertEquals("2024-03-21 10:00-10:40", ((TextView) mApp.view("tv_time")).getText().toString());
        // The expected text keeps the double space between grade and subject exactly as the screen
        // formats the group summary.
        assertEquals("二年级  英语等2人", ((TextView) mApp.view("tv_teachers")).getText().toString());
        ((ViewPager) mApp.view("vp_mn_player_content")).setCurrentItem(1);
        mApp.settle(1000);
        assertEquals("得分：80分", ((TextView) mApp.view("tv_data_score")).getText().toString());
        assertEquals("本节课的亮点与建议", ((TextView) mApp.view("tv_quest")).getText().toString());
        assertEquals("张伟情景对话设计得好，口语练习可以再多一些", ((TextView) mApp.view("tv_answer_top")).getText().toString());
    }

    @Test
    public void theResearcherCreatesAnAssessmentAndAChosenTeacherFindsIt() {
        // 教研员：评课 -> 我创建的 -> 创建评课 -> 开始
        logIn("13800000005");
        mApp.clickText("评课");
        mApp.settle(1500);
        mApp.clickText("我创建的");
        // On the created list the toolbar's right button opens the create wizard.
        mApp.click("tvToolBarRight");
        mApp.settle(1000);
        assertTrue(mApp.describe(), mApp.current() instanceof CreateAssessActivity);
        mApp.click("btn_start");
        mApp.settle(1000);

        // 1 授课老师：没选就下一步，向导不往下走；选数学组张伟
        mApp.click("btn");
        // dialogShows requires the latest dialog to still be showing, not merely to have been
        // created.
        assertTrue(dialogShows("您还没选择授课老师"));
        mApp.clickText("数学");
        mApp.clickText("张伟");
        mApp.click("btn");
        // 2 授课地点：一年级(1)班
        mApp.clickText("一年级");
        mApp.clickText("一年级(1)班");
        mApp.click("btn");
        mApp.settle(1000);
        // 3 时间：第二个可选日期（明天）的 9 点到 10 点
        RecyclerView dates = (RecyclerView) mApp.view("rv_date");
        // The date items must already be laid out, which the settle before this step allows, or
        // findViewHolderForAdapterPosition finds no holder.
        mApp.tap(dates.findViewHolderForAdapterPosition(1).itemView);
        // The hour is used as a wheel position; the later check that startTime begins with "09:"
        // ties position 9 to nine o'clock.
        pickHour("tv_start_time", 9);
        pickHour("tv_end_time", 10);
        mApp.click("btn_next");
        mApp.settle(1000);
        // 4 评课老师：语文组李晓梅
        mApp.clickText("语文");
        mApp.clickText("李晓梅");
        mApp.click("btn");
        mApp.settle(1000);
        // 5 评课表
        mApp.clickText("课堂教学评价表");
        mApp.click("btn_next");
        // The summary step shows the chosen teacher with grade and subject before submitting.
        assertEquals("张伟(一年级 数学)", ((TextView) mApp.view("tv_tch")).getText().toString());
        mApp.click("btn_submit");
        mApp.settle(1500);

        // 服务器存下了这次评课；详情页列出评课组员李晓梅
        List<JsonObject> created = mServer.getData().filter("assessments", "clsId", "1101");
        JsonObject a = created.get(created.size() - 1);
        assertEquals("20003", DataStore.str(a, "teacherId"));
        // The assessor list is stored as a JSON array, here holding only the chosen assessor's id.
        assertEquals("[\"20002\"]", a.get("assessTeacherIds").toString());
        // substring(11) skips the 11-character "yyyy-MM-dd " prefix, so the check looks at the
        // hour.
        assertTrue(DataStore.str(a, "startTime"), DataStore.str(a, "startTime").substring(11).startsWith("09:"));
        mApp.click("btn_detail");
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof NoCommentAssessDetailActivity);
        assertNotNull(mApp.describe(), mApp.viewWithText("点评老师：李晓梅"));
        // 回到我创建的，列表里有这节课
        mApp.current().onBackPressed();
        mApp.settle(1500);
        // Builds the row label the way the list shows it: a start of "yyyy-MM-dd 09:00:00" and an
        // end of "yyyy-MM-dd 10:00:00" give the date and 09:00 from characters 0-16, then "-10:00"
        // from the end's characters 11-16.
        String time = "授课时间：" + DataStore.str(a, "startTime").substring(0, 16) + "-" + DataStore.str(a, "endTime").substring(11, 16);
        scrollTo(time);
        assertNotNull(mApp.describe(), mApp.viewWithText(time));
        // The researcher's app is closed before a new driver logs in as the assessor on the same
        // server.
        mApp.close();

        // 课上过后，李晓梅在去评课里看到这节课待点评，打开点评页
        a.addProperty("startTime", "2024-03-22 09:00:00");
        a.addProperty("endTime", "2024-03-22 09:40:00");
        mApp = new AppDriver(mServer);
        mApp.launch();
        logIn("13800000002");
        mApp.clickText("评课");
        mApp.settle(1500);
        assertEquals("待点评", text(rowOf("班级：一年级(1)班"), R.id.tv_right_status));
        mApp.clickText("班级：一年级(1)班");
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof GoAssessDetailActivity);
    }

    @Test
    public void theResearcherEditsTheTimeOfOneAssessmentAndDeletesAnother() {
        // 赵敏的英语课（103）改在明天 9 点
        Date day = new Date(System.currentTimeMillis() + 86400000L);
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(day);
        // Seeds assessment 103 to run tomorrow from 09:00 to 09:40 before login, so the list and
        // the edit screen load these times.
        JsonObject a = mServer.getData().find("assessments", "id", "103");
        a.addProperty("startTime", tomorrow + " 09:00:00");
        a.addProperty("endTime", tomorrow + " 09:40:00");
        logIn("13800000005");
        mApp.clickText("评课");
        mApp.settle(1500);
        mApp.clickText("我创建的");
        mApp.settle(1000);

        // 更多 -> 修改该评课 -> 时间“修改” -> 结束时间改到 10 点 -> 确定修改
        moreOf("班级：二年级(1)班");
        clickMenuItem("修改该评课");
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof EditAssessActivity);
        // Only the end hour is changed next, so the start stays at 09:00.
        mApp.click("tv_edit_time");
        mApp.settle(1000);
        pickHour("tv_end_time", 10);
        mApp.click("btn_next");
        mApp.settle(1500);
        // Reads back the seeded object, so the server's update must have replaced endTime in that
        // same record.
        assertTrue(DataStore.str(a, "endTime"), DataStore.str(a, "endTime").startsWith(tomorrow + " 10:"));
        // The description is expected as the date with its Chinese weekday name (Locale.CHINA,
        // EEE), then "09:00-" and the new end's hh:mm from characters 11-16.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd EEE", Locale.CHINA).format(day) + " 09:00-" + DataStore.str(a, "endTime").substring(11, 16), DataStore.str(a, "description"));
        assertTrue(((TextView) mApp.view("tv_time")).getText().toString().startsWith("授课时间：" + tomorrow + " 09:00-10:"));
        mApp.current().onBackPressed();
        mApp.settle(1500);

        // 张伟的数学课（104）：更多 -> 删除该评课 -> 确定；列表和服务器里都没有了
        moreOf("班级：一年级(1)班");
        clickMenuItem("删除该评课");
        // Deletion is confirmed with the resource confirm string through the driver's own dialog
        // helper.
        mApp.clickInDialog(mApp.current().getString(R.string.confirm));
        mApp.settle(1500);
        // find returns null once assessment 104 has left the store.
        assertNull(mServer.getData().find("assessments", "id", "104"));
        assertNull(mApp.viewWithText("班级：一年级(1)班"));
    }

    @Test
    public void aTeacherWritesANodeCommentThatIsStoredAndShown() {
        // 李晓梅打开张伟的数学课（101），在节点点评页写一条点评并发送
        logIn("13800000002");
        mApp.clickText("评课");
        mApp.settle(1500);
        mApp.clickText("班级：一年级(2)班");
        mApp.settle(1500);
        // The helper expects the first node stored for assessment 101 to carry teacher id 20002.
        sendsNodeComment("101", "20002");
    }

    @Test
    public void aJudgeAddsANodeCommentToAFinishedLesson() {
        // 张伟已点评赵敏的英语课（102）：打开它的点评结果，在节点点评页写一条并发送
        logIn("13800000003");
        mApp.clickText("评课");
        mApp.settle(1500);
        // This row is found by its teacher label rather than its class label.
        View row = rowOf("授课老师：赵敏(二年级 英语)");
        assertEquals("已点评", text(row, R.id.tv_right_status));
        mApp.tap(row);
        mApp.settle(2000);
        assertTrue(mApp.describe(), mApp.current() instanceof AssessEndDetailActivity);
        ((ViewPager) mApp.view("vp_mn_player_content")).setCurrentItem(2);
        mApp.settle(1000);
        sendsNodeComment("102", "20003");
    }

    @Test
    public void aTeacherOpensTheDetailsOfALessonNotYetCommented() {
        // 张伟：评我的 -> 一年级(2)班的数学课未被评 -> 详情列出评课组员，都还没点评
        logIn("13800000003");
        mApp.clickText("评课");
        mApp.settle(1500);
        mApp.clickText("评我的");
        mApp.settle(1000);
        // On this tab a lesson nobody has assessed yet shows the not-assessed status.
        assertEquals("未被评", text(rowOf("班级：一年级(2)班"), R.id.tv_right_status));
        mApp.clickText("班级：一年级(2)班");
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof NoCommentAssessDetailActivity);
        assertEquals("一年级  数学等2人", ((TextView) mApp.view("tv_item_classcomment_groupteacher")).getText().toString());
        assertNotNull(mApp.describe(), mApp.viewWithText("点评老师：李晓梅"));
        assertNotNull(mApp.describe(), mApp.viewWithText("点评老师：赵敏"));
    }

    @Test
    public void theRankingListsTeachersByAverageScore() {
        // 今年点评过的课：赵敏 90 分，张伟 70 和 80 分
        addResult("20004", 90);
        addResult("20003", 70);
        addResult("20003", 80);
        logIn("13800000002");
        mApp.clickText("评课");
        mApp.settle(1500);
        mApp.click("tvToolBarRight");
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof AssessRankingActivity);
        // Tapping the current sort label opens a menu in a dialog; picking the average option
        // re-sorts the list.
        mApp.clickText("按评课次数");
        clickMenuItem("按平均得分");
        mApp.settle(1500);
        ListView list = ((PullToRefreshListView) mApp.view("refresh_lv")).getRefreshableView();
        // Two rows, one for each teacher that has results.
        assertEquals(2, list.getAdapter().getCount());
        // getChildAt indexes on-screen rows, which match adapter order here because the list is
        // still at its top.
        assertNotNull(mApp.describe(), find(list.getChildAt(0), "赵敏"));
        assertNotNull(mApp.describe(), find(list.getChildAt(1), "张伟"));
    }

    @Test
    public void theAdminSearchesATeacherByPartOfTheName() {
        // 管理员：评课 -> 搜索 -> “敏” -> 赵敏 -> 列表只剩赵敏的课
        logIn("13800000001");
        mApp.clickText("评课");
        mApp.settle(1500);
        // views keeps only shown toolbar buttons, and get(0) takes the first in tree order, the
        // one that opens teacher search.
        mApp.tap(views(R.id.tvToolBarRight).get(0));
        mApp.settle(1000);
        assertTrue(mApp.describe(), mApp.current() instanceof SearchTeacherActivity);
        mApp.type("et_content_input", "敏");
        ((EditText) mApp.view("et_content_input")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        mApp.settle(1500);
        mApp.clickText("赵敏");
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof AssessHomeAdminActivity);
        assertNotNull(mApp.describe(), mApp.viewWithText("赵敏"));
        assertNotNull(mApp.describe(), mApp.viewWithText("班级：二年级(1)班"));
        // After filtering, lessons of other teachers are gone from the list.
        assertNull(mApp.describe(), mApp.viewWithText("班级：一年级(2)班"));
    }

    @Test
    public void theResearchersCreatedListHasNoMoreAfterAShortPage() {
        // 孙丽创建的评课共 31 节：第一页 30 节；滑到底、上拉出第二页 1 节，之后“没有更多了”
        JsonObject a = mServer.getData().find("assessments", "id", "104");
        for (int i = 0; i < 29; i++) {
            // deepCopy keeps each copy independent of 104; only the id changes, to 200 through
            // 228, so all 29 copies belong to the same creator and class.
            JsonObject copy = a.deepCopy();
            copy.addProperty("id", 200 + i);
            mServer.getData().list("assessments").add(copy);
        }
        logIn("13800000005");
        mApp.clickText("评课");
        mApp.settle(1500);
        mApp.clickText("我创建的");
        mApp.settle(1000);
        View refresh = mApp.viewWithText("班级：二年级(1)班");
        // Climbs from a row's text to the enclosing pull-to-refresh container.
        while (!(refresh instanceof PullToRefreshRecyclerView)) {
            refresh = (View) refresh.getParent();
        }
        RecyclerView rv = ((PullToRefreshRecyclerView) refresh).getRefreshableView();
        // The list is scrolled to its last loaded item before the pull-up (false) asks for the
        // next page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        mApp.settle(1000);
        mApp.pull(refresh, false);
        ArrayList<View> noMore = new ArrayList<>();
        refresh.findViewsWithText(noMore, "没有更多了", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one no-more footer may show after the second, short page.
        assertEquals(1, noMore.size());
    }

    /** 今天存下一条对某老师的点评 */
    private void addResult(String teacherId, int score) {
        JsonObject r = new JsonObject();
        r.addProperty("schId", "1001");
        r.addProperty("teacherId", teacherId);
        r.addProperty("clsId", "1201");
        r.addProperty("score", score);
        r.addProperty("time", standin.Users.now());
        mServer.getData().list("assessResults").add(r);
    }

    /** 在时间对话框里把小时转到 hour，点完成 */
    private void pickHour(String idName, int hour) {
        mApp.click(idName);
        Dialog d = ShadowDialog.getLatestDialog();
        ((LoopView) d.findViewById(R.id.loop_hour)).setCurrentItemPosition(hour);
        mApp.tap(d.findViewById(R.id.tx_finish));
    }

    /** 在节点点评页写 NODE 并发送：列表里有这条，服务器把它记在这位老师名下 */
    private void sendsNodeComment(String assessId, String teacherId) {
        mApp.type("et_content_input", NODE);
        mApp.click("tv_commint");
        mApp.settle(1000);
        assertNotNull(mApp.describe(), mApp.viewWithText(NODE));
        JsonObject n = mServer.getData().filter("assessNodes", "assessId", assessId).get(0);
        assertEquals(teacherId, DataStore.str(n, "teacherId"));
        assertEquals(NODE, DataStore.str(n, "content"));
    }

    /** 在列表（RecyclerView）里向下滑到显示这段文字的那一行 */
    private void scrollTo(String text) {
        for (View lv : views(R.id.refresh_rv)) {
            RecyclerView rv = ((PullToRefreshRecyclerView) lv).getRefreshableView();
            for (int pos = 0; mApp.viewWithText(text) == null && pos < rv.getAdapter().getItemCount(); pos++) {
                rv.scrollToPosition(pos);
                mApp.settle(200);
            }
        }
    }

    /** 点底部菜单（对话框里的列表）的一项 */
    private void clickMenuItem(String text) {
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull(text, v);
        mApp.tapItem(v);
    }

    /**
     * Returns false when no dialog has been created yet.
     */
    private boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
    }

    /** 我创建的列表中显示这段文字的那一行的“更多” */
    private void moreOf(String text) {
        scrollTo(text);
        View v = mApp.viewWithText(text);
        assertNotNull(mApp.describe(), v);
        // The nearest ancestor with id ll_rootView is taken as the row.
        while (v.getId() != R.id.ll_rootView) {
            v = (View) v.getParent();
        }
        View more = v.findViewById(R.id.iv_more);
        assertTrue(more.isShown());
        mApp.tap(more);
    }

    /**
     * Every test account uses the same password and must end on MainActivity.
     */
    private void logIn(String account) {
        mApp.logIn(account, "123456");
        assertTrue(mApp.current() instanceof MainActivity);
    }

    /** 列表中显示这段文字的那一行 */
    private View rowOf(String text) {
        scrollTo(text);
        List<View> lists = views(R.id.refresh_lv);
        ListView list = lists.isEmpty() ? null : ((PullToRefreshListView) lists.get(0)).getRefreshableView();
        for (int pos = 0; list != null && mApp.viewWithText(text) == null && pos < list.getCount(); pos++) {
            // 向下滑到这一行
            list.setSelection(pos);
            mApp.settle(200);
        }
        TextView tv = mApp.viewWithText(text);
        assertNotNull(mApp.describe(), tv);
        View v = tv;
        while (v.getId() != R.id.ll_rootView) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** 当前页面上所有该 id 的可见视图 */
    private List<View> views(int id) {
        List<View> out = new ArrayList<>();
        collect(mApp.current().getWindow().getDecorView(), id, out);
        return out;
    }

    /**
     * A hidden view ends the descent, so no view under a hidden parent is collected.
     */
    private static void collect(View v, int id, List<View> out) {
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** 点对话框上的按钮 */
    private void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        mApp.tap(button);
    }

    /**
     * Depth-first, it returns the first shown EditText whose hint matches; String.valueOf turns a
     * missing hint into the text "null", which never matches the hints used here.
     */
    private static View findHint(View v, String hint) {
        if (v instanceof EditText && v.isShown() && hint.equals(String.valueOf(((EditText) v).getHint()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findHint(((ViewGroup) v).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first exact text match; unlike findHint it does not check whether the view is shown.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
