package com.bratanor.xst.activity.microlesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshListView;
import com.bratanor.xst.AppDriver;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.my.HjyMyWalletActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import standin.Users;

/**
 * The micro lesson jobs through the app's own screens: a parent browses the school's lessons and
 * opens one, tries to buy a paid lesson without enough learn beans, and the admin looks at the
 * teachers' ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroLessonJobTest {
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

    /** 家长：首页 -> 微课 -> 本校已发布的微课 -> 打开一节看详情 */
    private void openLesson(String name) {
        mApp.logIn("13900000001", "123456");
        mApp.clickText("微课");
        mApp.settle(2000);
        assertTrue(mApp.current() instanceof MicroLessonHomeActivity);
        mApp.clickText(name);
        mApp.settle(2500);
        assertTrue(mApp.current() instanceof MicroLessonDetailActivity);
    }

    private String text(String idName) {
        return ((TextView) mApp.view(idName)).getText().toString();
    }

    @Test
    public void aParentBrowsesTheLessonsAndOpensOne() {
        mApp.logIn("13900000001", "123456");
        mApp.clickText("微课");
        mApp.settle(2000);
        assertNotNull(mApp.describe(), mApp.viewWithText("Colours"));
        assertNotNull(mApp.viewWithText("认识钟表"));
        assertNull(mApp.viewWithText("拼音复习（草稿）"));

        mApp.clickText("认识钟表");
        mApp.settle(2500);
        assertTrue(mApp.current() instanceof MicroLessonDetailActivity);
        assertEquals("认识钟表", text("tv_course_name"));
        assertEquals("5学豆", text("tv_course_price"));
        assertEquals("认识整时和半时。", text("tv_content"));
        assertEquals("张伟", text("tv_tearche_name"));
        assertEquals("5学豆/确认支付", text("bt_detail_buy"));
    }

    @Test
    public void aParentWithTooFewLearnBeansIsSentToTheWalletInsteadOfBuying() {
        openLesson("认识钟表");
        mApp.click("bt_detail_buy");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您的钱包只有0学豆，请充值",
                ((TextView) dialog.findViewById(R.id.tv_yg_dlg)).getText().toString());
        dialog.findViewById(R.id.btn_yg_dlg_confirm).performClick();
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof HjyMyWalletActivity);
        assertTrue(mServer.getData().list("microLessonBuys").isEmpty());
    }

    @Test
    public void theAdminSeesTheTeachersRankedByViews() {
        // 排行默认只看最近一年发布的微课：种子微课记为今天发布
        for (JsonObject lesson : mServer.getData().all("microLessons")) {
            lesson.addProperty("publishTime", Users.now());
        }
        mApp.logIn("13800000001", "123456");
        mApp.clickText("教学排行");
        mApp.settle(1500);
        mApp.clickText("全校微课排行榜");
        mApp.settle(2500);
        assertTrue(mApp.current() instanceof MicroLessonRankingActivity);
        assertEquals("该条件下，微课共有4节，累次观看共413人次，累计购买共0人次，累计收益0学豆", text("tv_msg"));
        // 默认按观看次数：张伟 57+88，赵敏 142，李晓梅 126
        ListView list = ((PullToRefreshListView) mApp.view("refresh_lv")).getRefreshableView();
        assertEquals(3, list.getAdapter().getCount());
        String[] names = {"张伟", "赵敏", "李晓梅"};
        for (int i = 0; i < names.length; i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name);
            assertEquals(names[i], name.getText().toString());
        }
    }

    /** 老师：首页 -> 微课 -> 空间（本人的微课空间） */
    private void openTeacherSpace(String account) {
        mApp.logIn(account, "123456");
        mApp.clickText("微课");
        mApp.settle(2000);
        mApp.click("iv_kj");
        mApp.settle(2000);
        assertTrue(mApp.describe(), mApp.current() instanceof MicroLessonRoomListTeacherActivity);
    }

    @Test
    public void aParentAsksOnALessonAndTheTeacherAnswersInTheSpace() {
        openLesson("认识钟表");
        mApp.clickText("答疑");
        mApp.settle(1500);
        mApp.click("tv_commint");
        assertEquals("请选择您要提的问题", AppDriver.lastToast());
        mApp.type("et_content_input", "春天有哪些花？");
        mApp.click("tv_commint");
        mApp.settle(2000);
        assertNotNull(mApp.describe(), mApp.viewWithText("春天有哪些花？"));
        mApp.close();

        // 老师：空间 -> 答疑 -> 待答复的提问 -> 微课的答疑里回复
        mApp = new AppDriver(mServer);
        mApp.launch();
        openTeacherSpace("13800000003");
        mApp.click("tv_quest");
        mApp.settle(2000);
        mApp.clickText("春天有哪些花？");
        mApp.settle(2500);
        assertTrue(mApp.current() instanceof MicroLessonDetailActivity);
        mApp.clickText("春天有哪些花？");
        ((EditText) mApp.popupView("popup_live_comment_edit")).setText("桃花、迎春花。");
        mApp.clickInPopup("popup_live_comment_send");
        mApp.settle(2000);
        assertNotNull(mApp.describe(), mApp.viewWithText("桃花、迎春花。"));
        JsonObject q = mServer.getData().all("microLessonQuestions").get(0);
        assertEquals("春天有哪些花？", q.get("description").getAsString());
        assertEquals(2, q.get("status").getAsInt());
    }
}
