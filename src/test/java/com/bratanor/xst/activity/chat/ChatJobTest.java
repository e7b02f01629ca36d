package com.bratanor.xst.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bratanor.xst.AppDriver;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.contacts.ContactsActivity;
import com.bratanor.xst.activity.chat.conversation.ChatActivity;
import com.bratanor.xst.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The chat job: a parent writes to their child's teacher from the app's own screens, and the
 * teacher, logging in later, finds the conversation with the message unread.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {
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
        mApp.close();

        // 老师：重新启动应用并登录，会话列表里有家长的会话、这条消息和 1 条未读
        mApp = new AppDriver(mServer);
        mApp.launch();
        logIn("13800000002");
        mApp.clickText("家校互动");
        mApp.settle(1000);
        TextView name = mApp.viewWithText("陈静");
        assertNotNull(mApp.describe(), name);
        View row = (View) name.getParent();
        assertEquals(TEXT, ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
        TextView unread = row.findViewById(R.id.tv_unread);
        assertTrue(unread.isShown());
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
        assertFalse(mApp.describe(), row.findViewById(R.id.tv_unread).isShown());
    }

    /** Logs in from the form and runs the IM service the main screen starts (IM login, contacts sync). */
    private void logIn(String account) {
        mApp.logIn(account, "123456");
        assertTrue(mApp.current() instanceof MainActivity);
        mApp.runStartedServices();
        mApp.settle(3000);
    }
}
