/*
 * Drives the micro lesson screens end to end under Robolectric against a StandInServer, checking
 * both what the screens show and what the server's data holds afterwards. Each test logs in as a
 * parent, the admin or a teacher through AppDriver, clicks views by text or id name, waits with
 * settle and asserts on the current activity. Seed data is changed through mServer.getData()
 * before the app reads it, and written records are read back the same way. Helpers such as
 * openLesson, openTeacherSpace, openPhoneRecording and openCutting do the shared navigation, and
 * publishFromPhone finishes a publish and returns the stored lesson. Tests with two roles close
 * the first driver and launch a new one on the same server, so the second user sees what the first
 * wrote.
 */
package com.bratanor.xst.activity.microlesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshListView;
import com.bratanor.xst.AppDriver;
import com.bratanor.xst.PhoneAlbum;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.classreplay.ClsReplayActivity;
import com.bratanor.xst.activity.my.HjyMyWalletActivity;
import com.bratanor.xst.activity.publics.MNPlayerActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import standin.StandInServer;
import standin.Users;

/**
 * The micro lesson jobs through the app's own screens: a parent browses the school's lessons and
 * opens one, tries to buy a paid lesson without enough learn beans, buys one and finds it in the
 * purchase history, collects one and asks a question that the teacher answers in the space; the
 * admin looks at the teachers' ranking; a teacher records from a class camera and publishes, saves
 * a draft, and opens a draft's video in the player.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroLessonJobTest {
    /**
     * Tests seed collections through getData() before driving the app, and read them back
     * afterwards to check what the screens sent.
     */
    private StandInServer mServer;
    /**
     * Reassigned in the middle of tests where a second user takes over, so tearDown finishes
     * whichever driver is current.
     */
    private AppDriver mApp;

    /**
     * A new server and app for each test keep written data, such as purchases, collects and
     * questions, from carrying over between tests.
     */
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

    /**
     * The cast fails if the id name belongs to a view that is not a TextView.
     */
    private String text(String idName) {
        return ((TextView) mApp.view(idName)).getText().toString();
    }

    @Test
    public void aParentBrowsesTheLessonsAndOpensOne() {
        mApp.logIn("13900000001", "123456");
        mApp.clickText("微课");
        mApp.settle(2000);
        // describe() is the failure message, so a missing view reports what the screen holds. The
        // draft lesson must not appear in the parent's list.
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
        // The parent's balance is not raised here, and the dialog shows it as 0, which is below
        // the lesson's 5-bean price.
        openLesson("认识钟表");
        mApp.click("bt_detail_buy");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您的钱包只有0学豆，请充值",
                ((TextView) dialog.findViewById(R.id.tv_yg_dlg)).getText().toString());
        // Confirming leads to the wallet screen. The empty microLessonBuys list shows that no
        // purchase is written on this path.
        mApp.tap(dialog.findViewById(R.id.btn_yg_dlg_confirm));
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof HjyMyWalletActivity);
        assertTrue(mServer.getData().list("microLessonBuys").isEmpty());
    }

    @Test
    public void theAdminSeesTheTeachersRankedByViewsAndOpensATeachersSpace() {
        // 排行默认只看最近一年发布的微课：种子微课记为今天发布
        for (JsonObject lesson : mServer.getData().all("microLessons")) {
            // This runs before login, so the ranking screen loads lessons whose times now fall
            // inside its default period.
            lesson.addProperty("publishTime", Users.now());
        }
        mApp.logIn("13800000001", "123456");
        mApp.clickText("教学排行");
        mApp.settle(1500);
        mApp.clickText("全校微课排行榜");
        mApp.settle(2500);
        assertTrue(mApp.current() instanceof MicroLessonRankingActivity);
        // The 413 views are the four lesson counts in the next comment added up: 57 + 88 + 142 +
        // 126.
        assertEquals("该条件下，微课共有4节，累次观看共413人次，累计购买共0人次，累计收益0学豆", text("tv_msg"));
        // 默认按观看次数：张伟 57+88，赵敏 142，李晓梅 126
        ListView list = ((PullToRefreshListView) mApp.view("refresh_lv")).getRefreshableView();
        // There are three rows for four lessons because one teacher's two lessons combine to 145
        // views. That puts that teacher ahead of 142 and 126.
        assertEquals(3, list.getAdapter().getCount());
        String[] names = {"张伟", "赵敏", "李晓梅"};
        for (int i = 0; i < names.length; i++) {
            // getView with a null convertView builds each row from the adapter, so the check does
            // not depend on which rows the list has laid out.
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name);
            assertEquals(names[i], name.getText().toString());
        }

        // 点赵敏：进她的微课空间（别人看到的），有她的微课
        mApp.clickListItem("赵敏");
        mApp.settle(2000);
        assertTrue(mApp.describe(), mApp.current() instanceof MicroLessonRoomDetailActivity);
        assertNotNull(mApp.describe(), mApp.viewWithText("Colours"));
    }

    /** 老师：首页 -> 微课 -> 空间（本人的微课空间） */
    private void openTeacherSpace(String account) {
        mApp.logIn(account, "123456");
        mApp.clickText("微课");
        mApp.settle(2000);
        // For a teacher account, iv_kj must land on the teacher's own space. In the purchase test,
        // a parent lands on the watch-and-pay list instead.
        mApp.click("iv_kj");
        mApp.settle(2000);
        assertTrue(mApp.describe(), mApp.current() instanceof MicroLessonRoomListTeacherActivity);
    }

    @Test
    public void aParentAsksOnALessonAndTheTeacherAnswersInTheSpace() {
        openLesson("认识钟表");
        mApp.clickText("答疑");
        mApp.settle(1500);
        // Sending with an empty input only shows a toast; the question is typed after that check.
        mApp.click("tv_commint");
        assertEquals("请选择您要提的问题", AppDriver.lastToast());
        mApp.type("et_content_input", "春天有哪些花？");
        mApp.click("tv_commint");
        mApp.settle(2000);
        assertNotNull(mApp.describe(), mApp.viewWithText("春天有哪些花？"));
        // close() ends the parent's session. The new driver logs the teacher in on the same
        // server, which still holds the question.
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
        // Clicking the question again inside the lesson's Q&A opens the reply popup that the next
        // lines fill in and send.
        mApp.clickText("春天有哪些花？");
        ((EditText) mApp.popupView("popup_live_comment_edit")).setText("桃花、迎春花。");
        mApp.clickInPopup("popup_live_comment_send");
        mApp.settle(2000);
        assertNotNull(mApp.describe(), mApp.viewWithText("桃花、迎春花。"));
        // Reading the server record checks that the reply reached the server as well as the
        // screen.
        JsonObject q = mServer.getData().all("microLessonQuestions").get(0);
        assertEquals("春天有哪些花？", q.get("description").getAsString());
        assertEquals(2, q.get("status").getAsInt());
    }

    @Test
    public void aParentCollectsALesson() {
        openLesson("认识钟表");
        mApp.click("rl_collection");
        mApp.settle(1500);
        assertEquals("已收藏", text("tv_collection"));
        JsonObject c = mServer.getData().all("microLessonCollects").get(0);
        // The record ties the logged-in parent's id to the opened lesson, whose id is 3.
        assertEquals("30001", c.get("userId").getAsString());
        assertEquals("3", c.get("lessonId").getAsString());
        // 再打开详情时服务器记得已收藏
        mApp.current().finish();
        mApp.settle(1000);
        mApp.clickText("认识钟表");
        mApp.settle(2500);
        assertEquals("已收藏", text("tv_collection"));
    }

    @Test
    public void aParentFindsABoughtLessonInThePurchaseHistory() {
        // 8 beans cover the 5-bean price, so buying reaches the confirm dialog instead of the
        // wallet. The balance is set before the lesson opens.
        mServer.getData().find("users", "id", "30001").addProperty("learnBeanNum", 8);
        openLesson("认识钟表");
        mApp.click("bt_detail_buy");
        mApp.clickInDialog("确定");
        mApp.settle(1500);
        assertEquals("购买成功", AppDriver.lastToast());
        mApp.current().finish();
        mApp.settle(1000);
        // For the parent, the space is the watch-and-pay list, and its purchase history must list
        // the bought lesson.
        mApp.click("iv_kj");
        mApp.settle(2000);
        assertTrue(mApp.current() instanceof MicroLessonRoomListWatchAndPayActivity);
        mApp.clickText("购买记录");
        mApp.settle(2000);
        assertNotNull(mApp.describe(), mApp.viewWithText("认识钟表"));
    }

    @Test
    public void aTeacherSavesADraftAndFindsItListed() {
        // The draft is the seeded lesson with id 5. It is listed in the draft box but never in the
        // parent's list.
        openTeacherSpace("13800000002");
        mApp.click("tv_draftbox");
        mApp.settle(2000);
        mApp.clickText("拼音复习（草稿）");
        mApp.settle(2500);
        assertTrue(mApp.describe(), mApp.current() instanceof MicroLessonPublishActivity);
        assertEquals("拼音复习（草稿）", text("et_input_source_name"));
        mApp.type("et_input_source_name", "拼音复习：声母");
        // Saving writes the new name to lesson 5's server record, which the last assert reads
        // back.
        mApp.click("tv_save");
        mApp.settle(1500);
        assertEquals("保存成功..", AppDriver.lastToast());
        // tv_left goes back to the draft box, which must show the renamed draft.
        mApp.click("tv_left");
        mApp.settle(2000);
        assertTrue(mApp.current() instanceof MicroLessonDraftBoxListActivity);
        assertNotNull(mApp.describe(), mApp.viewWithText("拼音复习：声母"));
        assertEquals("拼音复习：声母", mServer.getData().find("microLessons", "id", "5").get("name").getAsString());
    }

    @Test
    public void aVideoOpensInThePlayerAndCloses() {
        openTeacherSpace("13800000002");
        mApp.click("tv_draftbox");
        mApp.settle(2000);
        mApp.clickText("拼音复习（草稿）");
        mApp.settle(2500);
        // rl_content on the publish page opens the draft's video in the player, and a back press
        // must return to the same publish page.
        mApp.click("rl_content");
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof MNPlayerActivity);
        mApp.current().onBackPressed();
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof MicroLessonPublishActivity);
    }

    @Test
    public void aTeacherRecordsFromAClassCameraAndPublishes() {
        openTeacherSpace("13800000002");
        // The plus button opens a popup. Its items lead to class camera recording here, and to
        // phone recording and replay cutting in the other tests.
        mApp.click("iv_add");
        mApp.clickInPopup("tv_nvr_record");
        mApp.settle(2000);
        assertTrue(mApp.describe(), mApp.current() instanceof MicroLessonRECActivity);
        // The class shown has id 1101, and the published record must carry that as its clsId.
        assertEquals("一年级(1)班", text("tv_cla_name"));
        // bt_rec starts recording, and after the wait tv_rec_ok ends it. The dialog's confirm
        // sends the recording on.
        mApp.click("bt_rec");
        mApp.settle(3000);
        mApp.click("tv_rec_ok");
        mApp.clickInDialog("确定");
        // 录制信息上传后是生成中的草稿；发布页等视频生成后才能发布
        mApp.settle(6000);
        assertTrue(mApp.describe(), mApp.current() instanceof MicroLessonPublishActivity);
        assertTrue(mApp.view("tv_publish").isEnabled());
        // Picks a cover: rl_root chooses an image on the cover screen and bt_ok confirms it, which
        // gives the stored previewUrl ending in cover-1.jpg.
        mApp.click("tv_cover");
        mApp.settle(2000);
        mApp.click("rl_root");
        mApp.click("bt_ok");
        mApp.type("et_input_course_content", "教室里录的一节课。");
        mApp.type("et_input_point", "认识");
        mApp.settle(1000);
        // Publishing without a title is refused with a toast. The title is typed only after that
        // check, so the second click is the one that publishes.
        mApp.click("tv_publish");
        assertEquals("请填写课程标题", AppDriver.lastToast());
        mApp.type("et_input_source_name", "认识时间");
        mApp.click("tv_publish");
        mApp.settle(2000);
        // A successful publish returns to the teacher's space, whose published tab must list the
        // new lesson.
        assertTrue(mApp.current() instanceof MicroLessonRoomListTeacherActivity);
        mApp.click("tv_published");
        mApp.settle(2000);
        assertNotNull(mApp.describe(), mApp.viewWithText("认识时间"));
        JsonObject lesson = mServer.getData().find("microLessons", "name", "认识时间");
        assertEquals(1, lesson.get("status").getAsInt());
        assertEquals("1101", lesson.get("clsId").getAsString());
        assertTrue(lesson.get("previewUrl").getAsString().endsWith("/files/microlesson/cover-1.jpg"));
    }

    @Test
    public void aTeacherPublishesAnAlbumVideoThatGoesUpThroughTheUploadLibrary() throws Exception {
        // 手机相册里有一段视频：手机录制里从相册选
        File video = PhoneAlbum.put("lesson.mp4", new byte[2048]);
        openPhoneRecording();
        // fl_select_photo opens the album, rl_root picks the video and 确定 confirms it.
        mApp.click("fl_select_photo");
        mApp.click("rl_root");
        mApp.clickText("确定");
        JsonObject lesson = publishFromPhone("相册里的一课");
        // The lesson's bacId is the id of the media record that the upload created.
        JsonObject media = mServer.getData().find("media", "id", lesson.get("bacId").getAsString());
        assertEquals("uploaded", media.get("status").getAsString());
        assertEquals(2048, media.get("fileSize").getAsInt());
        assertTrue(lesson.get("sourceUrl").getAsString().endsWith("/lesson.mp4"));
    }

    @Test
    public void aTeacherRecordsALessonWithThePhoneInTwoTakesAndPublishesIt() {
        // 第一段不到 3 秒，确认不行；再录一段，两段合成一个视频，预览播放后发布；空间的已发布里有这节微课和两段的总时长
        openPhoneRecording();
        // Each click on btn_record toggles recording. A first take of about one second is under
        // the 3-second minimum, so confirming is refused.
        mApp.click("btn_record");
        mApp.settle(1000);
        mApp.click("btn_record");
        mApp.click("fl_confirm");
        assertEquals("录制视频最少3秒", AppDriver.lastToast());
        mApp.click("btn_record");
        mApp.settle(3000);
        mApp.click("btn_record");
        // The total is read before confirming, while the recording screen still shows it. It is in
        // seconds with an s suffix, for example 4.2s.
        String recorded = text("tv_rec_time");
        mApp.click("fl_confirm");
        mApp.settle(1500);
        assertEquals(View.GONE, mApp.view("iv_play").getVisibility());
        JsonObject lesson = publishFromPhone("手机录的一课");
        JsonObject media = mServer.getData().find("media", "id", lesson.get("bacId").getAsString());
        // 合成的视频有两段的字节（每秒 1600 字节），不少于屏上的总时长
        float seconds = Float.parseFloat(recorded.replace("s", ""));
        // Example: 4.2s gives a floor of (4.2 − 0.5) × 1600 = 5920 bytes for the merged file.
        assertTrue(recorded + " " + media, media.get("fileSize").getAsInt() >= (seconds - 0.5f) * 1600);
        mApp.click("iv_kj");
        mApp.settle(2000);
        mApp.click("tv_published");
        mApp.settle(2000);
        TextView name = mApp.viewWithText("手机录的一课");
        assertNotNull(mApp.describe(), name);
        // The length label sits in the same row as the name, so the name's parent view is the row.
        View row = (View) name.getParent();
        // The cast truncates to whole seconds, so 4.2 gives 00:04. The fixed 00 minutes assume the
        // two takes stay under a minute.
        String length = String.format("00:%02d", (int) seconds);
        assertEquals(recorded, length, ((TextView) row.findViewById(R.id.tv_microlesson_timelength_desc)).getText().toString());
    }

    /** 老师（手机允许相机、录音、存储）：空间 -> + -> 手机录制 */
    private void openPhoneRecording() {
        openTeacherSpace("13800000002");
        mApp.click("iv_add");
        mApp.clickInPopup("tv_phone_record");
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof MicroLessonPhoneRecActivity);
    }

    /** 下一步到发布页：视频上传中不能发布；上传库传完、审核通过后填好发布，回到微课首页 */
    private JsonObject publishFromPhone(String name) {
        // tv_publish starts disabled while the video uploads. runStartedServices and the 8000 ms
        // settle let the upload and review finish before publish is checked again.
        mApp.click("fl_nextstep");
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof MicroLessonPublishActivity);
        assertFalse(mApp.view("tv_publish").isEnabled());
        mApp.runStartedServices();
        mApp.settle(8000);
        assertTrue(mApp.view("tv_publish").isEnabled());
        mApp.type("et_input_source_name", name);
        mApp.type("et_input_course_content", "手机上的一段视频。");
        mApp.type("et_input_point", "认识");
        mApp.click("tv_publish");
        mApp.settle(1500);
        // Unlike the class camera path, a publish from the phone returns to the micro lesson home
        // screen.
        assertTrue(mApp.current() instanceof MicroLessonHomeActivity);
        // Found by the name the caller passed, so each caller uses a name no seeded lesson has.
        // Callers read bacId from it to find the uploaded media.
        JsonObject lesson = mServer.getData().find("microLessons", "name", name);
        assertEquals(1, lesson.get("status").getAsInt());
        return lesson;
    }

    @Test
    public void aParentWatchesALessonAndFindsItInTheWatchHistory() {
        // 免费微课打开即播放，看几秒后离开：观看记录里有这节课
        openLesson("Colours");
        // The free lesson plays during this settle before back is pressed, so the stored position
        // should be at least 3 seconds.
        mApp.settle(3000);
        mApp.current().onBackPressed();
        mApp.settle(1000);
        // Started services run after leaving the lesson, so whatever they send is in place before
        // the watch history is opened.
        mApp.runStartedServices();
        mApp.settle(1000);
        mApp.click("iv_kj");
        mApp.settle(2000);
        mApp.clickText("观看记录");
        mApp.settle(2000);
        assertNotNull(mApp.describe(), mApp.viewWithText("Colours"));
        // 看到的位置/时长
        String watched = text("tv_microlesson_timelength_desc");
        // This is a string compare. With two-digit fields, "00:03/04:58" sorts at or above "00:03"
        // exactly when the position is at least 3 seconds, and the total must be 04:58.
        assertTrue(watched, watched.endsWith("/04:58") && watched.compareTo("00:03") >= 0);
        openListedLesson("Colours");
    }

    /** 今天一年级(1)班李晓梅的语文课录像（40 分钟）：空间 -> + -> 录像剪辑 -> 录像的更多 -> 编辑：剪辑页播放录像 */
    private void openCutting() {
        JsonObject r = new JsonObject();
        // The record is dated today and runs from 08:00 to 08:40, which is the 40-minute replay
        // the cutting page plays.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        r.addProperty("id", "91001");
        r.addProperty("clsId", "1101");
        r.addProperty("teaId", "20002");
        r.addProperty("subjectName", "语文");
        r.addProperty("startTime", today + " 08:00:00");
        r.addProperty("endTime", today + " 08:40:00");
        r.addProperty("url", "/files/replay/c1101-1.mp4");
        // Added to classRecords before the teacher logs in, so the cutting list loads it.
        mServer.getData().list("classRecords").add(r);

        // 空间 -> + -> 录像剪辑 -> 录像的更多 -> 编辑：剪辑页播放录像
        openTeacherSpace("13800000002");
        mApp.click("iv_add");
        mApp.clickInPopup("tv_nvr_cutting");
        mApp.settle(2000);
        // iv_more on the record opens a dialog whose 编辑 item opens the cutting page.
        mApp.click("iv_more");
        mApp.clickInDialog("编辑");
        mApp.settle(2000);
        assertTrue(mApp.describe(), mApp.current() instanceof MicroLessonCuttingActivity);
    }

    /** 点列表里的一节微课：打开它的详情 */
    private void openListedLesson(String name) {
        mApp.clickText(name);
        mApp.settle(2500);
        assertTrue(mApp.describe(), mApp.current() instanceof MicroLessonDetailActivity);
        assertEquals(name, text("tv_course_name"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aTeacherDragsTheFirstPieceBelowTheSecondAndDeletesTheNewFirst() {
        // 剪辑页剪出两段；操作 -> 把第一段拖到第二段下面：第二段成了“片段1”；点它的删除，剩下原来的第一段
        openCutting();
        cutPiece();
        cutPiece();
        RecyclerView rv = mApp.view("rv_content");
        // Each row's text is the piece label followed by its time. Stripping the label leaves the
        // times, which can then be compared after the rows change places.
        String first = cuttingTime(rv, 0).replace("片段1", "");
        String second = cuttingTime(rv, 1).replace("片段2", "");
        // The times must differ, or the swap would not be visible in the row texts.
        assertFalse(first, first.equals(second));
        mApp.click("bt_operate");
        // 按住第一段的把手下移过第二段的下沿（两段底端之差再多 5dp）：两段换位
        View handle = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.msg_new_preview);
        // Maps the handle's bounds into the RecyclerView's coordinates, so the touch starts at the
        // handle's centre.
        Rect r = new Rect(0, 0, handle.getWidth(), handle.getHeight());
        rv.offsetDescendantRectToMyCoords(handle, r);
        // Example: rows whose bottoms are 60 px apart at density 2 give 60 + 10 = 70 px to move.
        float down = rv.findViewHolderForAdapterPosition(1).itemView.getBottom() - rv.findViewHolderForAdapterPosition(0).itemView.getBottom()
                + 5 * rv.getResources().getDisplayMetrics().density;
        long downTime = SystemClock.uptimeMillis();
        // Twelve events go out: DOWN at i = 0, then MOVE for i = 1 to 10, each adding a tenth of
        // the offset. UP comes at i = 11, at the full offset because Math.min caps i at 10. With
        // 70 px, each step is 7 px.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                    r.centerX(), r.centerY() + down * Math.min(i, 10) / 10, 0);
            rv.dispatchTouchEvent(e);
            e.recycle();
            mApp.settle(100);
        }
        mApp.settle(1000);
        // After the swap, the old second piece carries the label for piece 1.
        assertEquals("片段1" + second, cuttingTime(rv, 0));
        // Deleting the new first row leaves one row: the original first piece, now renumbered as
        // piece 1.
        mApp.tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.msg_new_icon));
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("片段1" + first, cuttingTime(rv, 0));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aPieceCutAfterTheOperateToggleShowsLikeTheOthers() {
        // 剪出一段，点“操作”：删除图标显示、确认按钮隐藏；再剪一段，新的一行也是这样
        openCutting();
        cutPiece();
        // The toggle happens with one row present, so the second cut adds a row after edit mode is
        // on, and that row must show the same icons.
        mApp.click("bt_operate");
        cutPiece();
        RecyclerView rv = mApp.view("rv_content");
        assertEquals(2, rv.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(View.VISIBLE, row.findViewById(R.id.msg_new_icon).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.tv_mess_list_affirm).getVisibility());
        }
    }

    private void cutPiece() {
        // The first click starts selecting and the second ends it. The 4500 ms wait makes the
        // piece long enough, since an immediate second click is refused as too short.
        mApp.click("ll_cutting");
        mApp.settle(4500);
        mApp.click("ll_cutting");
    }

    private static String cuttingTime(RecyclerView rv, int position) {
        // The row must be laid out; otherwise findViewHolderForAdapterPosition returns null and
        // this call throws.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_cutting_time)).getText().toString();
    }

    @Test
    public void aTeacherCutsAPieceOfAClassReplayAndPublishesIt() {
        openCutting();

        // 开始选取，马上结束：片段过短；过 5 秒再结束，确定：到发布页
        mApp.click("ll_cutting");
        mApp.click("ll_cutting");
        assertEquals("截取时间片段过短", AppDriver.lastToast());
        mApp.settle(4500);
        mApp.click("ll_cutting");
        // bt_ok confirms the piece of about 4.5 seconds and opens the publish page.
        mApp.click("bt_ok");
        mApp.settle(2000);
        assertTrue(mApp.describe(), mApp.current() instanceof MicroLessonPublishActivity);

        // 视频剪出后填好发布：回到录像剪辑（剪辑页已关闭）；返回空间 -> 已发布：有这节课，点开看详情
        mApp.settle(4000);
        mApp.type("et_input_source_name", "语文课片段");
        mApp.type("et_input_course_content", "录像里剪的一段。");
        mApp.type("et_input_point", "认识");
        mApp.click("tv_publish");
        mApp.settle(2000);
        // Publishing a cut returns to the class replay screen, and back then goes to the teacher's
        // space.
        assertTrue(mApp.describe(), mApp.current() instanceof ClsReplayActivity);
        mApp.current().onBackPressed();
        mApp.settle(1000);
        mApp.click("tv_published");
        mApp.settle(2000);
        String length = text("tv_microlesson_timelength_desc");
        // This is a string compare on mm:ss. A piece cut over about 4.5 seconds must show at least
        // 00:04.
        assertTrue(length, length.compareTo("00:04") >= 0);
        openListedLesson("语文课片段");

        // 家长：微课里打开这节课，播放剪出的视频，总时长为剪下的长度
        mApp.close();
        mApp = new AppDriver(mServer);
        mApp.launch();
        openLesson("语文课片段");
        mApp.settle(3000);
        // The parent's player must be playing without a notice, and its total must equal the
        // length the teacher's list showed.
        assertFalse(mApp.describe(), mApp.view("ll_player_notice").isShown());
        assertEquals(length, text("tv_player_total_time"));
    }
}
