package com.bratanor.xst.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratanor.xst.AppDriver;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.OtherOpenActivity;
import com.bratanor.xst.activity.chat.contacts.ContactsActivity;
import com.bratanor.xst.activity.chat.conversation.ChatActivity;
import com.bratanor.xst.activity.chat.conversation.DownloadChatFileActivity;
import com.bratanor.xst.activity.chat.conversation.ForwardActivity;
import com.bratanor.xst.activity.main.MainActivity;
import com.bratanor.xst.activity.publics.CameraActivity;
import com.bratanor.xst.activity.publics.ImagePreviewActivity;
import com.bratanor.xst.activity.publics.SelFileActivity;
import com.bratanor.xst.activity.publics.SelLocalFile2Activity;
import com.bratanor.xst.model.ChatInfo;
import com.bratanor.xst.servicesImpl.NotifierMsgDeal;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import standin.FileModule;
import standin.ImModule;
import standin.ImStore;
import standin.StandInServer;

/**
 * The chat job: a parent writes to their child's teacher from the app's own screens, and the
 * teacher, logging in later, finds the conversation with the message unread.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {
    /**
     * Reused for sending, for the on-screen checks and for searching the store's history.
     */
    private static final String TEXT = "李老师好，小雨明天请假一天";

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
    public void aParentWritesToTheTeacherWhoFindsItAfterLoggingIn() {
        // 家长：首页 -> 家校互动 -> 通讯录 -> 孩子的老师 -> 聊天，输入并发送
        logIn("13900000001");
        mApp.clickText("家校互动");
        assertTrue(mApp.current() instanceof ChatHomeActivity);
        mApp.click("tv_contacts");
        mApp.settle(1000);
        assertTrue(mApp.current() instanceof ContactsActivity);
        mApp.clickText("李晓梅");
        assertTrue(mApp.current() instanceof ChatActivity);
        mApp.type("et_txt_input", TEXT);
        mApp.click("iv_txt_send");
        mApp.settle(1500);
        assertNotNull(mApp.describe(), mApp.viewWithText(TEXT));

        // 老师：重新启动应用并登录，会话列表里有家长的会话、这条消息和 1 条未读
        teacherOpensTheConversations();
        TextView name = mApp.viewWithText("陈静");
        assertNotNull(mApp.describe(), name);
        // The name's parent is treated as the conversation row, with tv_msg and tv_unread as its
        // descendants.
        View row = (View) name.getParent();
        assertEquals(TEXT, ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
        TextView unread = row.findViewById(R.id.tv_unread);
        assertTrue(unread.isShown());
        // One unread for the one message sent.
        assertEquals("1", unread.getText().toString());

        // 打开会话看到消息；回到列表时已读
        mApp.clickText("陈静");
        mApp.settle(1000);
        assertTrue(mApp.current() instanceof ChatActivity);
        assertNotNull(mApp.describe(), mApp.viewWithText(TEXT));
        mApp.current().onBackPressed();
        mApp.settle(1500);
        assertTrue(mApp.current() instanceof ChatHomeActivity);
        row = (View) mApp.viewWithText("陈静").getParent();
        // The badge is hidden rather than set to zero once the conversation has been opened.
        assertFalse(mApp.describe(), row.findViewById(R.id.tv_unread).isShown());
    }

    @Test
    public void aParentSendsAFileThatTheTeacherDownloads() throws IOException {
        // 家长（已允许读写存储）：聊天里点文件 -> 手机文件 -> 勾选 Word 文件 -> 发送
        File doc = phoneFile("春游通知.doc");
        openChatWithTeacher();
        mApp.click("iv_chat_file");
        assertTrue(mApp.describe(), mApp.current() instanceof SelFileActivity);
        mApp.clickText("手机文件");
        mApp.settle(1500);
        assertTrue(mApp.current() instanceof SelLocalFile2Activity);
        mApp.clickText(doc.getName());
        mApp.click("btn_send");
        mApp.settle(3000);
        assertTrue(mApp.current() instanceof ChatActivity);
        assertNotNull(mApp.describe(), mApp.viewWithText(doc.getName()));
        assertTrue(doc.delete()); // 老师的手机上没有家长手机里的这个文件

        // 老师：打开家长的会话，点文件下载，进度走完后可打开；回到聊天再点，文件已在本地
        teacherOpensTheParentsChat();
        mApp.clickText(doc.getName());
        assertTrue(mApp.describe(), mApp.current() instanceof DownloadChatFileActivity);
        // The button reads download before any download, showing that the file is not on the
        // teacher's side.
        assertEquals("下载", ((TextView) mApp.view("btn_download")).getText().toString());
        mApp.click("btn_download");
        mApp.settle(2000);
        assertEquals("下载完成", AppDriver.lastToast());
        // A full progress bar means the whole file arrived.
        assertEquals(100, ((ProgressBar) mApp.view("pb_download")).getProgress());
        // 聊天页收到进度广播，文件这一行的进度到 100（收到的文件行不显示进度条）
        mApp.current().onBackPressed();
        mApp.settle(500);
        ListView list = mApp.view("xclv_content");
        // Reads the adapter's ChatInfo model for the last item instead of its row view.
        ChatInfo row = (ChatInfo) list.getItemAtPosition(list.getCount() - 1);
        assertEquals(doc.getName(), row.getFInfo().getName());
        assertEquals(100, row.getFilePrg());
    }

    @Test
    public void aFileOpenedFromAnotherAppReachesTheChosenContact() throws IOException {
        // 另一个应用分享（ACTION_SEND）不再交给本应用；用本应用打开（ACTION_VIEW）时选联系人发出
        File doc = phoneFile("作息时间表.doc");
        logIn("13900000001");
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/msword").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(doc));
        // No activity of this app answers a share (ACTION_SEND) of a Word file.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(send, 0).isEmpty());
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(doc), "application/msword");
        // Viewing a Word file (ACTION_VIEW) resolves to OtherOpenActivity in this app.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name;
        assertEquals(OtherOpenActivity.class.getName(), name);
        // setClassName makes the intent explicit, and it is started from the current activity as
        // the system would deliver it.
        mApp.current().startActivity(view.setClassName(RuntimeEnvironment.getApplication(), name));
        mApp.settle(2000);
        assertTrue(mApp.current() instanceof OtherOpenActivity);
        mApp.clickText("李晓梅");
        mApp.clickInDialog("确定");
        mApp.settle(3000);
        assertEquals("发送成功", AppDriver.lastToast());
        ImStore im = mServer.module(ImModule.class).getStore();
        // The store's single-chat history between the teacher's and the parent's IM ids must
        // mention the file name.
        assertTrue(im.messages("xst_20002", ImStore.SINGLE, "xst_30001", 0, 1).toString().contains(doc.getName()));
    }

    @Test
    public void aMessageWhileOnTheMainScreenPostsANotification() throws Exception {
        // 家长在首页时老师发来一条消息：通知栏有“李晓梅:…”；正开着和老师的聊天时再来一条，不再通知
        java.lang.reflect.Field context = NotifierMsgDeal.class.getDeclaredField("mContext");
        // The field is static, so set(null, null) passes no instance and clears it.
        context.setAccessible(true);
        context.set(null, null); // 通知所用的 Context 是静态的，上一个测试的应用已不在
        logIn("13900000001");
        teacherSends(TEXT);
        assertTrue(mApp.current() instanceof MainActivity);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification, for the one message that arrived on the main screen.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("李晓梅:" + TEXT, shadowOf(n).getContentText().toString());

        // Cleared so the second check starts from an empty notification list.
        nm.cancelAll();
        mApp.clickText("家校互动");
        mApp.settle(1000);
        mApp.clickText("李晓梅");
        assertTrue(mApp.current() instanceof ChatActivity);
        teacherSends("收到，谢谢");
        assertNotNull(mApp.describe(), mApp.viewWithText("收到，谢谢"));
        // No notification appears while the chat with the sender is open.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    /** 李晓梅 sends the parent 陈静 a text from her own phone (straight to the IM server). */
    private void teacherSends(String text) {
        // Builds a text message whose extras carry a data field that is itself JSON text with
        // mtype "0", creates it in the store from the teacher's IM id to the parent's, sends it by
        // the returned id, then waits 3 s for the app to receive it.
        ImStore im = mServer.module(ImModule.class).getStore();
        JsonObject content = new JsonObject();
        content.addProperty("text", text);
        JsonObject extras = new JsonObject();
        extras.addProperty("data", "{\"mtype\":\"0\"}");
        content.add("extras", extras);
        long id = im.createMessage("xst_20002", ImStore.SINGLE, "xst_30001", "text", content, Collections.<String>emptyList())
                .get("id").getAsLong();
        im.send("xst_20002", ImStore.SINGLE, "xst_30001", id);
        mApp.settle(3000);
    }

    /** A file of the phone's storage, where the phone-file picker looks. */
    private static File phoneFile(String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Content is 2048 zero bytes; only the name and a non-empty file matter to the tests.
            out.write(new byte[2048]);
        }
        return file;
    }

    /** The parent logs in and opens the chat with the child's teacher from the contacts. */
    private void openChatWithTeacher() {
        logIn("13900000001");
        mApp.clickText("家校互动");
        mApp.click("tv_contacts");
        mApp.settle(1000);
        mApp.clickText("李晓梅");
        assertTrue(mApp.current() instanceof ChatActivity);
    }

    /** Logs in from the form and runs the IM service the main screen starts (IM login, contacts sync). */
    private void logIn(String account) {
        mApp.logIn(account, "123456");
        assertTrue(mApp.current() instanceof MainActivity);
        mApp.runStartedServices();
        // The 3 s settle lets IM login and contact sync finish before the caller acts.
        mApp.settle(3000);
    }

    @Test
    public void aMessageIsForwardedAndAnotherDeletedFromItsMenu() {
        // 家长给老师发两条；长按第一条 -> 转发 -> 班级群 -> 确定；长按第二条 -> 删除，确认后它从聊天里消失
        openChatWithTeacher();
        mApp.type("et_txt_input", TEXT);
        mApp.click("iv_txt_send");
        mApp.type("et_txt_input", "发错了");
        mApp.click("iv_txt_send");
        mApp.settle(1500);
        // A long press opens the message popup, whose items are then tapped by id name.
        mApp.longPress(mApp.viewWithText(TEXT));
        mApp.clickInPopup("chatContentForward");
        assertTrue(mApp.describe(), mApp.current() instanceof ForwardActivity);
        mApp.clickText("一年级(1)班家校群");
        // 转发框和其他确认框一样，差不多有屏幕那么宽
        View dlg = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog must be wider than half the screen width in pixels.
        assertTrue(dlg.getWidth() + " px", dlg.getWidth() > dlg.getResources().getDisplayMetrics().widthPixels / 2);
        mApp.clickInDialog("确定");
        mApp.settle(2000);
        assertTrue(mApp.current() instanceof ChatActivity);
        assertEquals("转发成功", AppDriver.lastToast());
        ImStore im = mServer.module(ImModule.class).getStore();
        // The forwarded text must appear in the group chat of class 1101.
        assertTrue(im.messages("xst_20002", ImStore.GROUP, "1101", 0, 1).toString().contains(TEXT));

        mApp.longPress(mApp.viewWithText("发错了"));
        mApp.clickInPopup("chatContentDelete");
        mApp.clickInDialog("删除");
        assertNull(mApp.describe(), mApp.viewWithText("发错了"));
        assertNotNull(mApp.viewWithText(TEXT));
        String kept = im.messages("xst_30001", ImStore.SINGLE, "xst_20002", 0, 10).toString();
        // Deletion removes the message both from the chat screen and from the server's history
        // from parent to teacher.
        assertTrue(kept.contains(TEXT) && !kept.contains("发错了"));
    }

    @Test
    public void aPhotoTakenWithTheCameraReachesTheTeacher() {
        // 家长：聊天里点相机，点一下拍摄键拍照，确认：发出这张图片
        openChatWithTeacher();
        mApp.click("iv_chat_camera");
        assertTrue(mApp.describe(), mApp.current() instanceof CameraActivity);
        // Holding for 0 ms amounts to a tap on the shutter, which takes a photo.
        mApp.hold("btn_record", 0);
        mApp.settle(1000);
        mApp.click("ib_confirm");
        mApp.settle(3000);
        ChatInfo sent = lastMessage();
        // The test expects media type 1 for a photo, as it expects 2 for a voice message.
        assertEquals(1, sent.getMediaType());
        // Strips everything up to "/files/" from the URL to get the stored file's key, which must
        // hold some bytes.
        assertTrue(mServer.module(FileModule.class).get(sent.getFInfo().getUrl().replaceAll(".*/files/", "")).length > 0);

        // 老师：家长的会话里有这张图片，点开看大图
        teacherOpensTheParentsChat();
        // The teacher's last message points at the same uploaded URL.
        assertEquals(sent.getFInfo().getUrl(), lastMessage().getFInfo().getUrl());
        mApp.tap(lastRow().findViewById(R.id.chat_item_iv_pic));
        assertTrue(mApp.describe(), mApp.current() instanceof ImagePreviewActivity);
    }

    @Test
    public void aVoiceMessageIsSentAndTheTeacherPlaysIt() {
        // 家长（存储卡可用）：轻触录音键太短，不发送；按住说几秒再松开，发出语音
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openChatWithTeacher();
        mApp.click("iv_chat_voice");
        // A 0 ms hold is too short: a toast shows and nothing is sent.
        mApp.hold("iv_record", 0);
        assertEquals("录音时间太短", AppDriver.lastToast());
        mApp.settle(1000);
        mApp.hold("iv_record", 3000);
        mApp.settle(3000);
        ChatInfo sent = lastMessage();
        assertEquals(2, sent.getMediaType());
        int seconds = sent.getFInfo().getLen();
        // A 3 s hold must record at least 2 s.
        assertTrue(String.valueOf(seconds), seconds >= 2);
        // Only one message in the history proves the too-short tap sent nothing.
        assertEquals(1, mServer.module(ImModule.class).getStore().messages("xst_30001", ImStore.SINGLE, "xst_20002", 0, 9).size());
        assertTrue(new File(sent.getFInfo().getPath()).delete()); // 老师的手机上没有家长手机里的录音

        // 老师：点这条语音，放着时图标动，放完（语音的时长）停下
        teacherOpensTheParentsChat();
        mApp.settle(1000);
        // The voice label is the length in seconds followed by the “ mark.
        assertEquals(seconds + "“", ((TextView) lastRow().findViewById(R.id.chat_item_tv_voice)).getText().toString());
        mApp.tap(lastRow().findViewById(R.id.chat_item_layout_content));
        ImageView icon = lastRow().findViewById(R.id.chat_item_iv_voice);
        // While playing, the icon uses the animated drawable; after the length plus 1 s it returns
        // to the still chat_voice_left_3 frame.
        assertEquals(R.drawable.speak_left_anim, shadowOf(icon.getDrawable()).getCreatedFromResId());
        mApp.settle(seconds * 1000 + 1000);
        assertEquals(R.drawable.chat_voice_left_3, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** The parent's phone is put away; the teacher logs in and opens the parent's conversation. */
    private void teacherOpensTheParentsChat() {
        teacherOpensTheConversations();
        mApp.clickText("陈静");
        mApp.settle(1000);
        assertTrue(mApp.describe(), mApp.current() instanceof ChatActivity);
    }

    /** The parent's phone is put away; the teacher logs in and opens 家校互动. */
    private void teacherOpensTheConversations() {
        // The previous driver is closed before a new one is launched for the teacher.
        mApp.close();
        mApp = new AppDriver(mServer);
        mApp.launch();
        logIn("13800000002");
        mApp.clickText("家校互动");
        mApp.settle(1000);
    }

    /**
     * Returns the model of the last adapter item, even if its row is off screen.
     */
    private ChatInfo lastMessage() {
        ListView list = mApp.view("xclv_content");
        return (ChatInfo) list.getItemAtPosition(list.getCount() - 1);
    }

    /** The row of the latest message, scrolled into view. */
    private View lastRow() {
        ListView list = mApp.view("xclv_content");
        list.setSelection(list.getCount() - 1);
        mApp.settle(200);
        // After selecting the last position, the last child on screen is the latest message's row.
        return list.getChildAt(list.getChildCount() - 1);
    }
}
