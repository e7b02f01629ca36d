package com.bratanor.xst.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bratanor.xst.AppDriver;
import com.bratanor.xst.PhoneAlbum;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.addfriend.AddFriendActivity;
import com.bratanor.xst.activity.chat.contacts.DetailActivity;
import com.bratanor.xst.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.jpush.im.android.api.JMessageClient;
import standin.StandInServer;

/**
 * The QR job: a parent saves her QR code from 添加朋友 to the album; a teacher who isn't her friend scans that picture from the
 * scanner's 相册 and reaches her page. Native graphics, so pictures carry real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrJobTest {
    private StandInServer mServer;
    private AppDriver mApp;

    @Before
    public void setUp() throws Exception {
        // External storage is reported as mounted before the album is registered and the app
        // launched, so saving to and reading from the album work in this environment.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PhoneAlbum.register();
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
    public void aTeacherScansAParentsSavedQrCodeAndReachesHerPage() {
        // 陈静：通讯录 -> 添加朋友 -> 保存二维码到相册
        toAddFriend("13900000001");
        mApp.click("tv_save_to_gallery");
        assertEquals("已保存至手机相册", AppDriver.lastToast());
        // The first session is closed and the IM client logged out, so the second driver on the
        // same server logs in from a clean IM state.
        mApp.close();
        JMessageClient.logout();

        // 赵老师（还不是好友）：添加朋友 -> 扫一扫 -> 相册 -> 选那张二维码 -> 陈静的详细资料，可加为好友
        mApp = new AppDriver(mServer);
        mApp.launch();
        toAddFriend("13800000004");
        scanFromAlbum();
        assertTrue(mApp.describe(), mApp.current() instanceof DetailActivity);
        assertEquals("陈静", ((TextView) mApp.view("tv_name")).getText().toString());
        assertTrue(mApp.view("btn_add_friend").isShown());
    }

    @Test
    public void aPictureWithoutACodeSaysSo() throws IOException {
        // A uniformly filled 200x200 bitmap carries no code. It is written straight into the album
        // directory as a JPEG at quality 90 and becomes the only picture there.
        Bitmap plain = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.rgb(90, 160, 220));
        try (FileOutputStream out = new FileOutputStream(new File(PhoneAlbum.dir(), "IMG_20240315_101500.jpg"))) {
            plain.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        toAddFriend("13800000002");
        scanFromAlbum();
        // On a failed decode the scanner screen stays current and the failure toast is shown.
        assertTrue(mApp.current() instanceof CaptureActivity);
        assertEquals("解析失败", AppDriver.lastToast());
    }

    /**
     * Logs in with the given account and the shared test password, runs the services the main
     * screen started, then walks 家校互动 -> 通讯录 -> 添加朋友, asserting the main screen and the add-friend
     * screen on the way.
     */
    private void toAddFriend(String account) {
        mApp.logIn(account, "123456");
        assertTrue(mApp.describe(), mApp.current() instanceof MainActivity);
        mApp.runStartedServices();
        mApp.settle(2000);
        mApp.clickText("家校互动");
        mApp.click("tv_contacts");
        mApp.click("root_add_friend");
        assertTrue(mApp.current() instanceof AddFriendActivity);
    }

    /** 扫一扫 -> 相册 -> the album's only picture, not compressed -> 完成 */
    private void scanFromAlbum() {
        mApp.click("root_scan");
        assertTrue(mApp.describe(), mApp.current() instanceof CaptureActivity);
        mApp.clickText("相册");
        // The count must be exactly 1, otherwise position 0 could be a different picture. The
        // holder at position 0 exists only once the grid has laid it out.
        RecyclerView grid = mApp.albumGrid();
        assertEquals(mApp.describe(), 1, grid.getAdapter().getItemCount());
        mApp.tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_root));
        mApp.click("tv_left_below_compression");
        mApp.click("tv_right");
        mApp.settle(1000);
    }
}
