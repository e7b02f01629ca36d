package com.bratanor.xst.activity.assess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshListView;
import com.bratanor.xst.AppDriver;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.DataStore;
import standin.StandInServer;

/** 评课：老师去评课并提交打分和评语；管理员查看评课结果。 */
@RunWith(RobolectricTestRunner.class)
public class AssessJobTest {
    private static final String COMMENT = "导入生动，练习层次清楚";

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
    public void aTeacherScoresAndCommentsOnALessonToAssess() {
        // 老师：首页 -> 评课 -> 去评课 列表里张伟的数学课待点评
        logIn("13800000002");
        mApp.clickText("评课");
        mApp.settle(1500);
        assertTrue(mApp.current() instanceof AssessHomeActivity);
        View row = rowOf("班级：一年级(2)班");
        assertEquals("授课老师：张伟(一年级 数学)", text(row, R.id.tv_item_classcomment_teacher));
        assertEquals("待点评", text(row, R.id.tv_right_status));

        // 打开点评页，给三个细项打 4、4、5 颗星，写评语，提交并确认
        mApp.clickText("班级：一年级(2)班");
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof GoAssessDetailActivity);
        ViewPager pager = mApp.view("vp_mn_player_content");
        pager.setCurrentItem(1);
        mApp.settle(500);
        ExpandableListView list = (ExpandableListView) views(R.id.elv_classcomment_rate).get(0);
        int[][] details = {{0, 0, 4}, {0, 1, 4}, {1, 0, 5}};
        for (int[] d : details) {
            int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(d[0], d[1]));
            list.setSelection(flat);
            mApp.settle(300);
            ViewGroup bar = list.getChildAt(flat - list.getFirstVisiblePosition()).findViewById(R.id.rb_product_rating_bar);
            bar.getChildAt(d[2] - 1).performClick();
            mApp.settle(300);
        }
        list.setSelection(list.getCount() - 1);
        mApp.settle(300);
        EditText comment = (EditText) findHint(list, "请输入评语");
        assertNotNull(mApp.describe(), comment);
        comment.setText(COMMENT);
        mApp.click("tvToolBarRight");
        clickInDialog(mApp.current().getString(R.string.yes_lable));
        mApp.settle(2000);

        // 回到列表，这节课已点评；服务器存下了得分（13/15 星 = 87 分）和评语
        assertTrue(mApp.describe(), mApp.current() instanceof AssessHomeActivity);
        assertEquals("已点评", text(rowOf("班级：一年级(2)班"), R.id.tv_right_status));
        JsonObject stored = null;
        for (JsonObject r : mServer.getData().filter("assessResults", "assessId", "101")) {
            if ("20002".equals(DataStore.str(r, "assessorId"))) {
                stored = r;
            }
        }
        assertNotNull(stored);
        assertEquals(87, stored.get("score").getAsInt());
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
        assertEquals("查看点评", text(row, R.id.tv_item_classcomment_type_desc));
        mApp.clickText("班级：二年级(1)班");
        mApp.settle(2000);
        assertTrue(mApp.describe(), mApp.current() instanceof AssessEndDetailActivity);

        // 基本数据：班级、老师、授课时间、评课组；综合分析：张伟提交的 12/15 星 = 80 分和他的评语
        assertEquals("二年级(1)班", ((TextView) mApp.view("tv_class_name")).getText().toString());
        assertEquals("赵敏(二年级 英语)", ((TextView) mApp.view("tv_teacher_name")).getText().toString());
        assertEquals("2024-03-21 10:00-10:40", ((TextView) mApp.view("tv_time")).getText().toString());
        assertEquals("二年级  英语等2人", ((TextView) mApp.view("tv_teachers")).getText().toString());
        ((ViewPager) mApp.view("vp_mn_player_content")).setCurrentItem(1);
        mApp.settle(1000);
        assertEquals("得分：80分", ((TextView) mApp.view("tv_data_score")).getText().toString());
        assertEquals("本节课的亮点与建议", ((TextView) mApp.view("tv_quest")).getText().toString());
        assertEquals("张伟情景对话设计得好，口语练习可以再多一些", ((TextView) mApp.view("tv_answer_top")).getText().toString());
    }

    private void logIn(String account) {
        mApp.logIn(account, "123456");
        assertTrue(mApp.current() instanceof MainActivity);
    }

    /** 列表中显示这段文字的那一行 */
    private View rowOf(String text) {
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
        button.performClick();
        mApp.settle(500);
    }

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
