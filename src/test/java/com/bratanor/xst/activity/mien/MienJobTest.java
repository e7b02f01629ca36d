/*
 * Drives the app's class post ("风采") screens end to end under Robolectric, against a real server
 * that each test starts fresh. A test logs in through AppDriver, walks the screens by view id or
 * visible text, and then checks two things: what the screen shows, and the records the server
 * stored (findPost reads them under the data store's lock). asParent closes the current app and
 * opens a new one as a parent on the same server, so a post one user publishes can be looked up by
 * another. shown and rowOf scroll the current refresh_rv list to find a post.
 * ShadowCameraSurfaceView gives every SurfaceView a holder that has a Surface, so camera preview
 * and recording can run.
 */
package com.bratanor.xst.activity.mien;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.widget.pickerwheel.widget.LoopView;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.AppDriver;
import com.bratanor.xst.PhoneAlbum;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.main.MainActivity;
import com.bratanor.xst.activity.publics.CameraActivity;
import com.bratanor.xst.activity.publics.GalleryPreviewVideoActivity;
import com.bratanor.xst.activity.publics.TextureViewPlayerActivity;
import com.bratanor.xst.model.PublishMienVo;
import com.bratanor.xst.model.submitjob.PublishMienJob;
import com.bratanor.xst.service.SubmitJobService;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import nativeInterface.playerView;
import standin.DataStore;
import standin.FileModule;
import standin.StandInServer;

/**
 * The class post jobs ("风采"): a teacher publishes a photo post to her class and a parent of
 * that class finds it in the list; a parent likes and comments on a post; a teacher starts a
 * phone live that a parent sees in the list and watches; a parent plays a teacher's uploaded
 * video and watches a classroom-camera live once its booked time has come.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MienJobTest.ShadowCameraSurfaceView.class)
public class MienJobTest {
    /**
     * The album photo's bytes, written to the phone by putPhotoOnPhone and later compared byte for
     * byte with the file the server stored.
     */
    private static final byte[] PHOTO = "春游照片".getBytes(StandardCharsets.UTF_8);

    private StandInServer mServer;
    /**
     * asParent replaces this driver, so helpers must read the field each time rather than keep a
     * copy of it.
     */
    private AppDriver mApp;

    @Before
    public void setUp() throws Exception {
        // 手机：存储卡可用
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A new server per test keeps likes, deletions and new posts from leaking into other tests
        // that count list rows.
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
    public void aTeacherPublishesAPhotoPostToHerClassAndAParentOfTheClassSeesIt() throws IOException {
        String photoPath = putPhotoOnPhone();
        String text = "今天的春游真开心";

        // 老师：首页 -> 风采 -> + -> 从相册选择 -> 选一张照片（不压缩）-> 完成
        logIn("13800000002");
        openMien();
        pickPhotoToPublish();

        // 写内容，谁可以看：选自己的班级，发布
        mApp.type("et_content", text);
        mApp.click("ll_permission");
        mApp.settle(1000);
        mApp.click("ctv_part");
        mApp.click("btn_confirm");
        assertEquals("部分", ((TextView) mApp.view("tv_permission")).getText().toString());
        mApp.clickText("发布");
        // Publishing hands the job to a started service, and runStartedServices runs it; without
        // this the upload would not happen before the server is checked.
        mApp.runStartedServices();
        mApp.settle(3000);

        // 服务器：照片存下了，风采只对一年级(1)班可见
        JsonObject post = findPost(text);
        assertNotNull(post);
        assertEquals("20002", DataStore.str(post, "publisherId"));
        // Type values the tests check: 4 for this photo post, 2 for a video post (publishVideo)
        // and 1 for a phone live.
        assertEquals(4, post.get("type").getAsInt());
        // Compared as JSON text, so the stored array must hold exactly one class id, as a string.
        assertEquals("[\"1101\"]", post.get("whoViewIds").toString());
        String url = post.getAsJsonArray("picList").get(0).getAsString();
        // The stored URL keeps the album file's name under a "/files/" path; the URL is the
        // failure message.
        assertTrue(url, url.contains("/files/") && url.endsWith(new File(photoPath).getName()));
        // The text after "/files/" (7 characters) is the key in FileModule; for example,
        // "…/files/x.jpg" gives "x.jpg".
        assertArrayEquals(PHOTO, mServer.module(FileModule.class).get(url.substring(url.indexOf("/files/") + 7)));

        // 家长（孩子在一年级(1)班）：首页 -> 风采，列表里有这条，发布人和班级
        asParent();
        View row = rowOf(text);
        assertEquals("李晓梅", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("一年级(1)班", ((TextView) row.findViewById(R.id.tv_class)).getText().toString());
        // 列表只有一年级(1)班的三条：新发的、春游、开放日（别的班的不在）
        RecyclerView list = ((PullToRefreshRecyclerView) mApp.view("refresh_rv")).getRefreshableView();
        // Three rows means the two seeded posts of this class plus the new one; posts of other
        // classes must be filtered out.
        assertEquals(3, list.getAdapter().getItemCount());

        // 点春游的第一张图 -> 看图（1/2）：图片取到了，显示出来；返回
        tap(((ViewGroup) rowOf("一年级(1)班春游合影").findViewById(R.id.gv_pic)).getChildAt(0));
        assertTrue(mApp.describe(), mApp.current() instanceof PicMienDisplayActivity);
        assertNotNull(mApp.describe(), mApp.viewWithText("1/2"));
        mApp.settle(2000);
        ImageView image = (ImageView) mApp.view("image");
        // A height above zero shows the image view was laid out, and not only given a drawable.
        assertTrue(image.getHeight() > 0);
        assertNotNull(image.getDrawable());
        assertFalse(mApp.view("loading").isShown());
        back(MienHomeActivity.class);
    }

    @Test
    public void aParentLikesAndCommentsOnAPostAndSeesTheCounts() {
        String post = "一年级(1)班家长开放日";
        logIn("13900000001");
        openMien();

        // 列表里点赞：数字加一
        TextView like = rowOf(post).findViewById(R.id.tv_like);
        assertEquals("0", like.getText().toString());
        // mApp.tap is used here directly, with its own settle, instead of the tap helper.
        mApp.tap(like);
        mApp.settle(1000);
        assertEquals("1", like.getText().toString());
        assertTrue(like.isSelected());

        // 进入详情，评论（键盘上的发送）：评论数和评论内容
        mApp.tap(rowOf(post));
        mApp.settle(1500);
        assertTrue(mApp.current() instanceof MienDetailActivity);
        shown("点赞 1");
        mApp.click("tv_comment");
        EditText input = mApp.view("et_txt_input");
        input.setText("老师辛苦了");
        // Sends from the keyboard's send action; there is no button tap.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        mApp.settle(1500);
        // lastToast is static on AppDriver and holds the most recent toast text.
        assertEquals("发送成功～", AppDriver.lastToast());
        shown("评论 1");
        shown("老师辛苦了");
        shown("陈静");

        // 回到列表，评论数已更新；服务器记下了点赞和评论
        mApp.current().onBackPressed();
        mApp.settle(1000);
        assertEquals("1", ((TextView) rowOf(post).findViewById(R.id.tv_comment)).getText().toString());
        JsonObject stored = findPost(post);
        // The like is stored as the parent's user id in likeUserIds.
        assertEquals("[\"30001\"]", stored.get("likeUserIds").toString());
        assertEquals("老师辛苦了", DataStore.str(stored.getAsJsonArray("comments").get(0).getAsJsonObject(), "content"));
    }

    @Test
    public void aTeacherStartsAPhoneLiveAndAParentSeesItInTheList() {
        String title = "一年级(1)班升旗仪式";
        startPhoneLive(title);

        // 服务器：直播间建好了，风采是一条手机直播，推流地址是直播间的
        JsonObject live = findPost(title);
        assertNotNull(live);
        assertEquals(1, live.get("type").getAsInt());
        assertEquals(1, live.get("source").getAsInt());
        // The live room is stored in "lives" with snake-case keys, while the post uses camelCase;
        // the push and play URLs must match across them.
        JsonObject room = mServer.getData().find("lives", "title", title);
        assertNotNull(room);
        assertEquals(DataStore.str(room, "push_url"), DataStore.str(live, "pushUrl"));
        assertEquals(DataStore.str(room, "play_url"), DataStore.str(live, "url"));

        // 家长：风采列表里有这条直播，标着“直播”；点开看：直播在放，没有“直播已停止”
        asParent();
        View row = rowOf(title);
        assertEquals("直播", ((TextView) row.findViewById(R.id.tv_mark)).getText().toString());
        // 直播没有收藏和删除：“更多”不弹菜单
        tap(row.findViewById(R.id.iv_more));
        mApp.settle(500);
        // Passes either when no dialog was ever shown or when the latest one, which may come from
        // an earlier step, is closed.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        tap(row.findViewById(R.id.iv_preview));
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof OtherPhoneLiveActivity);
        assertNull(mApp.popupView("tv_yg_dlg"));
        assertNotNull(mApp.describe(), mApp.viewWithText(title));
        // The native player view reports that playback has started.
        assertTrue(((playerView) mApp.view("player_view")).isPlaying());
    }

    @Test
    public void aCategoryListShowsOnlyItsPosts() {
        // 家长：风采 -> 分类“校园活动”：只有这一类的春游，没有别的分类的开放日
        logIn("13900000001");
        openMien();
        mApp.clickText("校园活动");
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof MienSubActivity);
        shown("一年级(1)班春游合影");
        // list() reads refresh_rv on the current screen, here the category screen, so the count is
        // for that list alone.
        assertEquals(1, list().getAdapter().getItemCount());
    }

    @Test
    public void aPostsVideoOpensAndCloses() {
        // 老师（一年级两个班）：点一年级(2)班课堂视频的预览 -> 播放页，返回
        logIn("13800000003");
        openMien();
        tap(rowOf("认识钟表课堂片段").findViewById(R.id.iv_preview));
        assertTrue(mApp.describe(), mApp.current() instanceof MienDisplayActivity);
        back(MienHomeActivity.class);
    }

    @Test
    public void aTeacherPublishesWithAChosenTagAndThePostListsUnderIt() throws IOException {
        putPhotoOnPhone();
        String text = "语文课上的朗读比赛";
        logIn("13800000002");
        openMien();
        pickPhotoToPublish();
        mApp.type("et_content", text);

        // 选择栏目：选“课堂风采”，确定；表单上显示这个栏目
        mApp.click("ll_which_category_tag");
        mApp.settle(1000);
        mApp.clickInDialog("课堂风采");
        mApp.clickInPopup("tv_confirm");
        assertNotNull(mApp.describe(), mApp.viewWithText("课堂风采"));
        mApp.clickText("发布");
        mApp.runStartedServices();
        mApp.settle(3000);
        // The chosen column is stored as its id string in categoryTagIds.
        assertEquals("[\"2\"]", findPost(text).get("categoryTagIds").toString());

        // 风采 -> 分类“课堂风采”：新发的和开放日，没有春游
        assertTrue(mApp.describe(), mApp.current() instanceof MienHomeActivity);
        mApp.clickText("课堂风采");
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof MienSubActivity);
        shown(text);
        shown("一年级(1)班家长开放日");
        assertEquals(2, list().getAdapter().getItemCount());
    }

    @Test
    public void aTeacherListsHerPostsAndDeletesOne() {
        // 老师：风采 -> 我的发布：春游（2张）和开放日（1张）
        logIn("13800000002");
        openMien();
        mApp.clickText("我的发布");
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof MyMienActivity);
        assertEquals(2, list().getAdapter().getItemCount());
        assertNotNull(mApp.viewWithText("2张"));

        // 点开放日 -> 看图 -> 评论 -> 详情 -> 更多 -> 删除 -> 确定：回到我的发布，只剩春游
        tap(parentWithId(mApp.viewWithText("1张"), R.id.rl_root));
        assertTrue(mApp.describe(), mApp.current() instanceof PicMienDisplayActivity);
        mApp.click("tv_comment");
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof MienDetailActivity);
        tap(rowOf("一年级(1)班家长开放日").findViewById(R.id.iv_more));
        // Reads the label from resources so it matches the app's own text.
        clickInMenuDialog(RuntimeEnvironment.getApplication().getString(R.string.delete));
        mApp.clickInDialog("确定");
        mApp.settle(1500);
        // The first confirmation deletes the post on the server, and findPost then returns null.
        assertNull(findPost("一年级(1)班家长开放日"));
        // Another dialog with "确定" follows the deletion; confirming it leads back to
        // MyMienActivity.
        mApp.clickInDialog("确定");
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof MyMienActivity);
        assertEquals(1, list().getAdapter().getItemCount());
        assertNotNull(mApp.viewWithText("2张"));
        assertNull(mApp.viewWithText("1张"));
    }

    @Test
    public void aTeacherEndsAPhoneLiveJustCreatedAndParentsSeeItEnded() {
        String title = "一年级(1)班主题班会";
        startPhoneLive(title);

        // 返回：问是否结束直播，确定：结束页显示这场直播，服务器上已结束
        mApp.current().onBackPressed();
        mApp.settle(500);
        mApp.clickInDialog("确定");
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof CreateLiveActivity);
        assertNotNull(mApp.describe(), mApp.viewWithText(title));
        // liveState 2 is what the server holds after the teacher ends the live.
        assertEquals(2, findPost(title).get("liveState").getAsInt());

        // 家长：风采列表里没有这场直播（已结束），还是一年级(1)班的两条
        asParent();
        shown("一年级(1)班家长开放日");
        assertNull(mApp.viewWithText(title));
        // Only the two seeded posts remain, so the ended live is not listed.
        assertEquals(2, list().getAdapter().getItemCount());
    }

    /** 关掉这个用户的应用，家长（孩子在一年级(1)班）登录，首页 -> 风采 */
    private void asParent() {
        // Closing the old driver before a new one launches leaves the server's data in place but
        // starts the app state fresh.
        mApp.close();
        mApp = new AppDriver(mServer);
        mApp.launch();
        logIn("13900000001");
        openMien();
    }

    /** 播放页的播放器在放：没有提示（如 加载失败），封面已收起，播放键为暂停 */
    private void assertPlaying() {
        mApp.settle(2000);
        assertTrue(mApp.describe(), mApp.current() instanceof MienDisplayActivity);
        assertFalse(mApp.describe(), mApp.view("ll_player_notice").isShown());
        assertFalse(mApp.view("iv_player_thumb").isShown());
        assertTrue(mApp.view("iv_player_play").isSelected());
    }

    private void logIn(String account) {
        // Every account in these tests logs in with the same password.
        mApp.logIn(account, "123456");
        assertTrue(mApp.describe(), mApp.current() instanceof MainActivity);
    }

    /** 风采 -> + -> 从相册选择 -> 选一张照片（不压缩）-> 完成：到发布页 */
    private void pickPhotoToPublish() {
        mApp.click("iv_add");
        clickInMenuDialog(RuntimeEnvironment.getApplication().getString(R.string.sel_from_album));
        RecyclerView grid = mApp.albumGrid();
        // The album must list exactly one item, the photo this test put on the phone; putting more
        // files first fails here.
        assertEquals(mApp.describe(), 1, grid.getAdapter().getItemCount());
        mApp.tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_root));
        // Picks the uncompressed option before finishing the selection with tv_right.
        mApp.click("tv_left_below_compression");
        mApp.click("tv_right");
        assertTrue(mApp.describe(), mApp.current() instanceof PublishMienActivity);
    }

    /** 老师：首页 -> 风采 -> + -> 活动直播 -> 标题、手机直播 -> 开始 -> 开始直播 */
    private void startPhoneLive(String title) {
        logIn("13800000002");
        openMien();
        mApp.click("iv_add");
        clickInMenuDialog(RuntimeEnvironment.getApplication().getString(R.string.activity_live));
        assertTrue(mApp.describe(), mApp.current() instanceof CreateLiveActivity);
        mApp.settle(1000);
        mApp.type("et_title", title);
        mApp.click("tv_live_device_phone");
        // btn_start on CreateLiveActivity opens MyPhoneLiveActivity, and the button with the same
        // id there starts the stream.
        mApp.click("btn_start");
        assertTrue(mApp.describe(), mApp.current() instanceof MyPhoneLiveActivity);
        mApp.click("btn_start");
        mApp.settle(2000);
    }

    /** 点一个用户看得见、有大小的视图 */
    private void tap(View v) {
        mApp.tap(v);
        mApp.settle(1000);
    }

    /** 按返回键，回到 screen */
    private void back(Class<?> screen) {
        mApp.current().onBackPressed();
        mApp.settle(1500);
        assertTrue(mApp.describe(), screen.isInstance(mApp.current()));
    }

    /**
     * Returns v when it has the id, otherwise its nearest ancestor with the id, or null once the
     * parents run out.
     */
    private static View parentWithId(View v, int id) {
        while (v != null && v.getId() != id) {
            v = (View) v.getParent();
        }
        return v;
    }

    private RecyclerView list() {
        return ((PullToRefreshRecyclerView) mApp.view("refresh_rv")).getRefreshableView();
    }

    /** 首页菜单滑到底部，点“风采” */
    private void openMien() {
        RecyclerView menu = mApp.view("rv_main_menu");
        // Scrolls the main menu to its last entry so the "风采" item is laid out before it is
        // clicked by text.
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        mApp.settle(200);
        mApp.clickText(RuntimeEnvironment.getApplication().getString(R.string.mien));
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof MienHomeActivity);
    }

    /** 风采列表中显示该内容的一行 */
    private View rowOf(String content) {
        View v = shown(content);
        // Climbs from the matching text to the row's root view; the text must sit inside a row
        // with root_mien_home.
        while (v.getId() != R.id.root_mien_home) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** 列表（refresh_rv）中显示该文字的 TextView，需要时向下滑动 */
    private TextView shown(String text) {
        RecyclerView list = ((PullToRefreshRecyclerView) mApp.view("refresh_rv")).getRefreshableView();
        TextView tv = mApp.viewWithText(text);
        // Scrolls to one adapter position at a time until the text is found; for example, with 3
        // items it tries at most 3 positions after the first lookup.
        for (int i = 0; tv == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            mApp.settle(100);
            tv = mApp.viewWithText(text);
        }
        // A failure message gives the text sought and a description of the screen.
        assertNotNull(text + "\n" + mApp.describe(), tv);
        return tv;
    }

    /** 点底部菜单对话框中的一项 */
    private void clickInMenuDialog(String text) {
        // Uses the most recently shown dialog, which must be the bottom menu opened by the step
        // just before.
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AdapterView<?> list = findList(decor);
        // Only rows the AdapterView has created are searched, and the first row whose text matches
        // is tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (containsText(item, text)) {
                mApp.tapItem(item);
                mApp.settle(1500);
                return;
            }
        }
        throw new IllegalStateException("\"" + text + "\" not in the menu");
    }

    /**
     * Searches depth first in child order and returns the first AdapterView found, or null when
     * the tree has none.
     */
    private static AdapterView<?> findList(View v) {
        if (v instanceof AdapterView) {
            return (AdapterView<?>) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A TextView matches only when its whole text equals the text; a group matches when any
     * descendant does.
     */
    private static boolean containsText(View v, String text) {
        if (v instanceof TextView) {
            return text.equals(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (containsText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks up an "activities" record by its exact content under the store's lock; the deletion
     * test relies on it returning null once the post is gone.
     */
    private JsonObject findPost(String content) {
        synchronized (mServer.getData().lock()) {
            return mServer.getData().find("activities", "content", content);
        }
    }

    /** 手机相册里的一张照片：存储卡 DCIM/Camera 下的文件，由媒体库列出 */
    public static String putPhotoOnPhone() throws IOException {
        return PhoneAlbum.put("IMG_20240315_101500.jpg", PHOTO).getAbsolutePath();
    }

    /** 手机的预览画面：SurfaceView 的 holder 像设备上一样带着一个 Surface（Robolectric 的 holder 没有） */
    @Implements(SurfaceView.class)
    public static class ShadowCameraSurfaceView extends ShadowSurfaceView {
        /**
         * The first getSurface call builds one Surface on a SurfaceTexture and keeps it, so each
         * later call on this holder returns the same Surface.
         */
        private final FakeSurfaceHolder mHolder = new FakeSurfaceHolder() {
            private Surface mSurface;

            @Override
            public Surface getSurface() {
                if (mSurface == null) {
                    mSurface = new Surface(new SurfaceTexture(0));
                }
                return mSurface;
            }
        };

        /**
         * Each shadowed SurfaceView returns its own FakeSurfaceHolder instead of Robolectric's,
         * whose holder has no Surface.
         */
        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return mHolder;
        }
    }

    @Test
    public void aTeacherBooksALiveOnAClassroomCameraAndItIsListed() {
        // 老师：活动直播 -> 教室：任教班级中有摄像头的（一年级(1)班），下一步：要选预约时间（今天稍后）才能开始
        String title = "一年级(1)班公开课";
        logIn("13800000002");
        openMien();
        openLiveForm(title);
        mApp.click("tv_live_device_cls");
        mApp.settle(1000);
        // The classroom list is opened by grade first, then by class.
        mApp.clickText("一年级");
        mApp.clickText("一年级(1)班");
        mApp.click("btn_next");
        assertEquals("一年级(1)班", ((TextView) mApp.view("tv_live_device_cls")).getText().toString());
        // Start stays disabled until a booking time has been chosen.
        assertFalse(((View) mApp.view("btn_start")).isEnabled());
        bookLaterToday();
        mApp.clickInPopup("tv_confirm");

        // 开始：预览摄像头的流，流播放后才能开始；预约的直播建好后回到风采列表
        mApp.click("btn_start");
        mApp.settle(1500);
        assertTrue(mApp.describe(), mApp.current() instanceof MienDisplayActivity);
        mApp.click("btn_start");
        mApp.settle(2000);
        assertTrue(mApp.describe(), mApp.current() instanceof MienHomeActivity);
        rowOf(title);
        JsonObject post = findPost(title);
        assertEquals(2, post.get("source").getAsInt());
        // The date part of startTime must be today's, in the same yyyy-MM-dd form the server
        // writes.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(post.toString(), DataStore.str(post, "startTime").startsWith(today));

        // 约的时间到了（服务器上的开始时间改成现在）：家长点预览，播放页放着教室摄像头的流
        post.addProperty("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        asParent();
        tap(rowOf(title).findViewById(R.id.iv_preview));
        assertPlaying();
    }

    @Test
    public void aTeacherBooksAThirdPartyDeviceWhoseTimeIsThenTaken() {
        // 老师：活动直播 -> 第三方设备（礼堂摄像机）-> 预约一天 -> 开始：直播建好，列表里有
        logIn("13800000002");
        openMien();
        openLiveForm("礼堂文艺汇演");
        mApp.click("tv_live_device_other");
        bookAWholeDay();
        mApp.clickInPopup("tv_confirm");
        mApp.click("btn_start");
        mApp.settle(1500);
        assertEquals("创建成功", AppDriver.lastToast());
        assertTrue(mApp.describe(), mApp.current() instanceof MienHomeActivity);
        rowOf("礼堂文艺汇演");

        // 再约这台设备那天的同一时段：已被占用
        openLiveForm("礼堂彩排");
        mApp.click("tv_live_device_other");
        bookAWholeDay();
        mApp.clickInPopup("tv_confirm");
        // The clash is reported when the booking popup is confirmed, before btn_start is pressed
        // again.
        assertEquals("时间已被占用，请重新选择", AppDriver.lastToast());
    }

    /** 风采 -> + -> 活动直播 -> 标题 */
    private void openLiveForm(String title) {
        mApp.click("iv_add");
        clickInMenuDialog(RuntimeEnvironment.getApplication().getString(R.string.activity_live));
        assertTrue(mApp.describe(), mApp.current() instanceof CreateLiveActivity);
        mApp.settle(1000);
        mApp.type("et_title", title);
    }

    /** 预约：选日期条上的第二天（晚于今天），开始时间滚到最早的钟点，结束时间滚到最晚的钟点 */
    private void bookAWholeDay() {
        // Uses the second date on the strip; the start hour wheel rolls 30 items up and the end
        // hour wheel rolls 30 items down.
        ViewGroup picker = openBooking(1);
        roll(picker.getChildAt(0).findViewById(R.id.loop_hour), -30);
        roll(picker.getChildAt(2).findViewById(R.id.loop_hour), 30);
    }

    /** 预约今天稍后：日期条上的第一天（今天），开始时间为两分钟后，结束时间滚到当天最晚的钟点和分钟 */
    private void bookLaterToday() {
        ViewGroup picker = openBooking(0);
        Calendar start = Calendar.getInstance();
        // Calendar carries over hours and days; for example, 10:59 plus two minutes gives hour 11,
        // minute 1.
        start.add(Calendar.MINUTE, 2);
        rollTo(picker.getChildAt(0).findViewById(R.id.loop_hour), start.get(Calendar.HOUR_OF_DAY));
        rollTo(picker.getChildAt(0).findViewById(R.id.loop_minute), start.get(Calendar.MINUTE));
        roll(picker.getChildAt(2).findViewById(R.id.loop_hour), 30);
        roll(picker.getChildAt(2).findViewById(R.id.loop_minute), 60);
    }

    /** 点预约时间，在日期条上点第 day 个日期：回答时间选择器 */
    private ViewGroup openBooking(int day) {
        mApp.click("root_appointment");
        mApp.settle(1000);
        RecyclerView dates = mApp.popupView("rv_date");
        mApp.tap(dates.findViewHolderForAdapterPosition(day).itemView);
        return mApp.popupView("picker");
    }

    /**
     * Rolls by the difference from the wheel's current value; for example, current "10" and target
     * 11 roll one item down.
     */
    private void rollTo(LoopView wheel, int value) {
        roll(wheel, value - Integer.parseInt(wheel.getCurrentItemValue()));
    }

    /** 点滚轮选中项上方（负数）或下方第 items 项，等它停下 */
    private void roll(View wheel, int items) {
        assertTrue(wheel.isShown() && wheel.getHeight() > 0);
        float y = wheel.getHeight() / 2f + items * wheel.getHeight() / 7f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(0, 0, action, 10, y, 0);
            wheel.dispatchTouchEvent(e);
            e.recycle();
        }
        mApp.settle(1000);
    }

    @Test
    public void aTeacherRecordsAShortVideoAndPostsIt() {
        // 老师：风采 -> + -> 拍摄：按住拍摄键录三秒多，松开看预览，确定 -> 发布页，发布
        logIn("13800000002");
        openMien();
        mApp.click("iv_add");
        clickInMenuDialog("拍摄");
        assertTrue(mApp.describe(), mApp.current() instanceof CameraActivity);
        // Holds the record button for 3500 ms so the clip runs past three seconds.
        mApp.hold("btn_record", 3500);
        mApp.click("ib_confirm");
        JsonObject post = publishVideo("升旗仪式的一段录像");
        // 时长是播放器读出的录像长度
        assertTrue(post.toString(), DataStore.str(post, "duration").compareTo("00:03") >= 0);
    }

    @Test
    public void aTeacherPostsAnAlbumVideoThatOpensInItsPlayer() throws IOException {
        // 老师：风采 -> + -> 从相册选择 -> 点视频 -> 预览，确定 -> 发布页；点视频在播放页打开，返回后发布
        PhoneAlbum.put("VID_20240315_101500.mp4", new byte[4800]);
        logIn("13800000002");
        openMien();
        mApp.click("iv_add");
        clickInMenuDialog(RuntimeEnvironment.getApplication().getString(R.string.sel_from_album));
        RecyclerView grid = mApp.albumGrid();
        mApp.tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_root));
        assertTrue(mApp.describe(), mApp.current() instanceof GalleryPreviewVideoActivity);
        mApp.click("btn_confirm");
        assertTrue(mApp.describe(), mApp.current() instanceof PublishMienActivity);
        // Taps the first attachment in the publish grid, which opens the video in the player.
        mApp.tapItem(((ViewGroup) mApp.view("mgv")).getChildAt(0));
        assertTrue(mApp.describe(), mApp.current() instanceof TextureViewPlayerActivity);
        back(PublishMienActivity.class);
        publishVideo("运动会入场视频");

        // 家长：风采列表里点这条视频的预览：播放页放着上传的视频
        asParent();
        tap(rowOf("运动会入场视频").findViewById(R.id.iv_preview));
        assertPlaying();
    }

    @Test
    public void aPhotoPostThatEndsWhileAVideoPostUploadsReportsItsEndToo() throws IOException {
        // 老师先发一条视频风采，视频还在上传时又发一条照片风采：照片的先发完，两条的结束都报给页面
        logIn("13800000002");
        final List<Integer> starts = new ArrayList<>();
        final List<String> ends = new ArrayList<>();
        // Registered on the application for ACTION_SUBMIT_JOB broadcasts; it records each job id
        // on start and each job's end in the order the ends arrive.
        RuntimeEnvironment.getApplication().registerReceiver(new SubmitJobService.SubmitJobReceiver() {
            @Override
            protected void onStart(int id) {
                starts.add(id);
            }

            @Override
            protected void onFail(int id, String errMsg) {
                ends.add("fail " + id);
            }

            @Override
            protected void onProgress(int id, double progress) {
            }

            @Override
            protected void onSucc(int id) {
                ends.add("succ " + id);
            }
        }, new IntentFilter(SubmitJobService.ACTION_SUBMIT_JOB));
        // The video job goes in first with a 3000 duration; the photo job passes -1, which marks
        // it as not a video (see submit).
        submit("升旗仪式的视频", PhoneAlbum.put("VID_20240315_101500.mp4", new byte[4800]).getAbsolutePath(), 3000);
        submit("升旗仪式的照片", putPhotoOnPhone(), -1);
        mApp.runStartedServices();
        // Waits for both ends, polling up to 30 times 500 ms, which is 15 seconds.
        for (int i = 0; i < 30 && ends.size() < 2; i++) {
            mApp.settle(500);
        }
        assertEquals(2, starts.size());
        // The photo job, second to start, must succeed first, and then the video job; the ids come
        // from the start events.
        assertEquals("[succ " + starts.get(1) + ", succ " + starts.get(0) + "]", ends.toString());
        assertNotNull(findPost("升旗仪式的视频"));
        assertNotNull(findPost("升旗仪式的照片"));
    }

    /** 像发布页那样把一条全校可见的风采交给后台服务 */
    private void submit(String content, String path, long videoDuration) {
        PublishMienVo file = new PublishMienVo();
        file.mPath = path;
        file.mVideoDuration = videoDuration;
        PublishMienJob job = new PublishMienJob();
        job.mContent = content;
        job.mSchId = "1001";
        job.mAttachmentList = new ArrayList<>(Collections.singletonList(file));
        job.mVid = videoDuration >= 0;
        mApp.current().startService(new Intent(mApp.current(), SubmitJobService.class).putExtra("ej", job));
    }

    /** 发布页（显示着视频的一帧）：写内容，发布；服务器存下视频风采和封面，风采列表里有这条，显示着封面 */
    private JsonObject publishVideo(String text) {
        assertTrue(mApp.describe(), mApp.current() instanceof PublishMienActivity);
        assertNotNull(((ImageView) mApp.view("iv_preview")).getDrawable());
        mApp.type("et_content", text);
        mApp.clickText("发布");
        mApp.runStartedServices();
        mApp.settle(3000);
        JsonObject post = findPost(text);
        assertNotNull(post);
        assertEquals(2, post.get("type").getAsInt());
        assertTrue(mApp.describe(), mApp.current() instanceof MienHomeActivity);
        // The server stores a cover image for the video under its files path, and the list row
        // shows it.
        assertTrue(post.toString(), DataStore.str(post, "previewUrl").contains("/files/"));
        mApp.settle(1000);
        assertNotNull(((ImageView) rowOf(text).findViewById(R.id.iv_preview)).getDrawable());
        return post;
    }
}
