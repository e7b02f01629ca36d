package com.bratanor.xst.activity.chat.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bratanor.xst.AppDriver;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.contacts.ContactsActivity;
import com.bratanor.xst.activity.chat.conversation.ChatActivity;
import com.bratanor.xst.activity.chat.conversation.ChatMoreBackgroundActivity;
import com.bratanor.xst.activity.chat.conversation.ChooseBgActivity;
import com.bratanor.xst.db.DbUtil;
import com.bratanor.xst.dialog.YGDialog;
import com.bratanor.xst.activity.main.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.ImModule;
import standin.ImStore;
import standin.StandInServer;

/**
 * The group job: a teacher starts a group chat with two parents from the contacts menu, writes in it,
 * and sees the group's members on its info page; the server keeps the group and the message.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobTest {
    /**
     * Shared by the message test and the notice test as the text to send and to look for.
     */
    private static final String TEXT = "明天上午开家长会";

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
    public void aTeacherCreatesAGroupWritesInItAndSeesItsMembers() {
        ImStore im = mServer.module(ImModule.class).getStore();

        // 李晓梅：首页 -> 家校互动 -> 通讯录 -> 右上角菜单 -> 发起群聊，选陈静、刘洋，完成
        mApp.logIn("13800000002", "123456");
        assertTrue(mApp.current() instanceof MainActivity);
        mApp.runStartedServices();
        mApp.settle(3000);
        mApp.clickText("家校互动");
        mApp.click("tv_contacts");
        mApp.settle(1000);
        assertTrue(mApp.current() instanceof ContactsActivity);
        // The contacts toolbar's right button opens a popup menu whose create-group entry leads to
        // friend selection.
        mApp.click("tvToolBarRight");
        mApp.clickInPopup("tv_create_group");
        mApp.settle(1000);
        assertTrue(mApp.current() instanceof SelFriendActivity);
        mApp.clickText("陈静");
        mApp.clickText("刘洋");
        // On the selection screen the same toolbar id confirms the chosen friends.
        mApp.click("tvToolBarRight");
        mApp.settle(2000);

        // 建好的群聊打开，服务器上有这个群和三个成员
        assertTrue(mApp.describe(), mApp.current() instanceof ChatActivity);
        // The new group's name joins the member names with 、 and appends the member count, here 3.
        assertEquals("李晓梅、刘洋、陈静(3)", ((TextView) mApp.view("tvToolBarTitle")).getText().toString());
        JsonArray groups = im.groupIds("xst_30001");
        // The member xst_30001 already belongs to the class group 1101, so after creation she is
        // in exactly two groups.
        assertEquals(2, groups.size());
        // The new group's id is whichever of the two is not 1101. For example, ids [1101, 1205]
        // give 1205 and ids [1205, 1101] also give 1205.
        long gid = groups.get(0).getAsLong() == 1101 ? groups.get(1).getAsLong() : groups.get(0).getAsLong();
        assertEquals("李晓梅、刘洋、陈静", im.groupInfo(gid).get("groupName").getAsString());
        String members = im.groupMembers("xst_20002", gid).toString();
        for (String user : new String[]{"xst_20002", "xst_30001", "xst_30002"}) {
            // Each id is searched together with its quotes, so one id cannot match as a prefix
            // inside a longer id in the JSON text.
            assertTrue(members, members.contains("\"" + user + "\""));
        }

        // 发一条消息：屏幕上有它，成员陈静的群会话里也有它
        mApp.type("et_txt_input", TEXT);
        mApp.click("iv_txt_send");
        mApp.settle(1500);
        assertNotNull(mApp.describe(), mApp.viewWithText(TEXT));
        // The text must also reach the member's copy of the group conversation on the server, not
        // just the sender's screen.
        assertTrue(im.messages("xst_30001", "group", String.valueOf(gid), 0, 1).toString().contains(TEXT));

        // 群资料页的成员格子里是三个成员
        mApp.click("tvToolBarRight");
        mApp.settle(1500);
        assertTrue(mApp.current() instanceof GroupInfoActivity);
        for (String name : new String[]{"李晓梅", "陈静", "刘洋"}) {
            assertNotNull(mApp.describe(), mApp.viewWithText(name));
        }
    }

    @Test
    public void theOwnerSetsTheGroupChatBackground() {
        // 群主李晓梅：班级群资料 -> 设置聊天背景 -> 从系统背景选 -> 第一张
        openClassGroupInfo();
        mApp.clickText("设置聊天背景");
        assertTrue(mApp.describe(), mApp.current() instanceof ChatMoreBackgroundActivity);
        mApp.click("sys_bg");
        assertTrue(mApp.current() instanceof ChooseBgActivity);
        GridView grid = mApp.view("gv_bg");
        // The first laid-out child of the grid is the first system background.
        View first = grid.getChildAt(0);
        mApp.tapItem(first);
        mApp.settle(1000);
        assertEquals("设置成功", AppDriver.lastToast());
        assertTrue(mApp.describe(), mApp.current() instanceof ChatMoreBackgroundActivity);
        // The choice is kept in the local chat_bg table, keyed by the group id 1101. The stored
        // path must end with the first background's file name.
        try (Cursor c = DbUtil.getInstance().getDb().rawQuery("select path from chat_bg where id = ?", new String[]{"1101"})) {
            assertTrue(c.moveToFirst() && c.getString(0).endsWith("chat_bg_1.jpg"));
        }
    }

    @Test
    public void theOwnerPublishesAGroupNoticeThatShowsUnderHerName() {
        // 群主李晓梅：班级群资料 -> 暂无群公告 -> 编辑，写下公告，完成：公告和她的名字显示出来
        openClassGroupInfo();
        mApp.clickText("暂无群公告");
        assertTrue(mApp.describe(), mApp.current() instanceof GroupNotificationActivity);
        // The right toolbar button first switches the notice into edit mode. Pressed again after
        // typing, it publishes the notice.
        mApp.click("tvToolBarRight");
        assertTrue(mApp.view("et_content_input").isShown());
        mApp.type("et_content_input", TEXT);
        mApp.click("tvToolBarRight");
        mApp.settle(1500);
        assertFalse(mApp.view("et_content_input").isShown());
        assertTrue(mApp.view("tv_content").isShown());
        assertEquals(TEXT, ((TextView) mApp.view("tv_content")).getText().toString());
        assertTrue(mApp.view("tv_name").isShown());
        assertEquals("李晓梅", ((TextView) mApp.view("tv_name")).getText().toString());
    }

    @Test
    public void aTeacherSendsAGroupSmsAndSeesItInTheRecord() {
        // 老师：班级群（系统群）资料 -> 群发短信 -> 输入并发送，记录里有这条
        String text = "明天下午三点放学，请家长准时接孩子";
        openClassGroupInfo();
        mApp.clickText("群发短信");
        assertTrue(mApp.current() instanceof GroupSmsActivity);
        mApp.type("et_content", text);
        mApp.click("btn_send");
        mApp.settle(1500);
        assertEquals("发送成功", AppDriver.lastToast());
        assertNotNull(mApp.describe(), mApp.viewWithText(text));
        assertNotNull(mApp.describe(), mApp.viewWithText("李晓梅"));
        // The server's groupSms list holds the sent record; its first entry must name group 1101
        // and carry the typed text.
        JsonObject stored = mServer.getData().list("groupSms").get(0).getAsJsonObject();
        assertEquals("1101", stored.get("groupId").getAsString());
        assertEquals(text, stored.get("content").getAsString());
    }

    @Test
    public void theWaitShownWhileAGroupSmsGoesOutAppearsAndThenOffersCancel() {
        // 群发短信页第一次打开等待框：一秒后显示出来，五秒后有取消
        openClassGroupInfo();
        mApp.clickText("群发短信");
        // The wait dialog is built directly on the SMS screen, without sending anything, so its
        // timing depends only on the main looper.
        YGDialog wait = new YGDialog(mApp.current()).setWait(null);
        wait.show();
        assertFalse(wait.findViewById(R.id.root_yg_dlg).isShown());
        // After 1100 ms of idling the dialog body is visible but the cancel icon is not. A further
        // 4000 ms (5100 ms in total) makes the cancel icon appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(wait.findViewById(R.id.root_yg_dlg).isShown());
        assertFalse(wait.findViewById(R.id.iv_yg_dlg_wait_cancel).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertTrue(wait.findViewById(R.id.iv_yg_dlg_wait_cancel).isShown());
    }

    /** 李晓梅 (the class group's owner) opens the class group's chat from the contacts, then its info. */
    private void openClassGroupInfo() {
        mApp.logIn("13800000002", "123456");
        mApp.runStartedServices();
        mApp.settle(3000);
        mApp.clickText("家校互动");
        mApp.click("tv_contacts");
        mApp.settle(1000);
        mApp.clickText("一年级(1)班家校群");
        mApp.settle(1000);
        assertTrue(mApp.describe(), mApp.current() instanceof ChatActivity);
        // In the class group chat the right toolbar button opens the group's info page.
        mApp.click("tvToolBarRight");
        mApp.settle(1500);
        assertTrue(mApp.current() instanceof GroupInfoActivity);
    }

    @Test
    public void anEmptyGroupSmsCantBeSent() {
        // 群发短信刚打开时“发送”点不了；输入后能点，删空后又点不了，服务器上没有短信
        openClassGroupInfo();
        mApp.clickText("群发短信");
        assertTrue(mApp.current() instanceof GroupSmsActivity);
        assertFalse(mApp.view("btn_send").isEnabled());
        mApp.type("et_content", "明天放假");
        assertTrue(mApp.view("btn_send").isEnabled());
        // Typing an empty string clears the field, which must disable send again.
        mApp.type("et_content", "");
        assertFalse(mApp.view("btn_send").isEnabled());
        // Send was never clicked, so the server must hold no SMS.
        assertEquals(0, mServer.getData().list("groupSms").size());
    }
}
