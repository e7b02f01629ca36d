package com.bratanor.xst.activity.chat.addfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bratanor.xst.AppDriver;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.contacts.ContactsActivity;
import com.bratanor.xst.activity.chat.contacts.DetailActivity;
import com.bratanor.xst.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.im.android.api.JMessageClient;
import standin.ImModule;
import standin.ImStore;
import standin.StandInServer;

/**
 * The add-friend job: a parent finds another parent by phone number and sends a friend request; the
 * other parent, logging in later, accepts it from the new-friend list and has the friend in the contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendJobTest {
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
    public void aParentAddsAnotherParentWhoAcceptsTheRequest() {
        // The store is fetched once and reused for both sessions, since both run against the same
        // server.
        ImStore im = mServer.module(ImModule.class).getStore();

        // 陈静：通讯录 -> 添加朋友 -> 按手机号查找 -> 刘洋的详细资料 -> 添加，发送验证消息
        logIn("13900000001");
        toContacts();
        mApp.click("root_add_friend");
        assertTrue(mApp.current() instanceof AddFriendActivity);
        mApp.click("root_search_bar");
        assertTrue(mApp.current() instanceof SearchFriendActivity);
        mApp.type("searchEditText", "13900000002");
        // The settle lets the search result arrive before its row is clicked.
        mApp.settle(2500);
        mApp.clickListItem("刘洋");
        mApp.settle(1000);
        assertTrue(mApp.current() instanceof DetailActivity);
        assertEquals("刘洋", ((TextView) mApp.view("tv_name")).getText().toString());
        // The two are not friends yet, so the profile offers no send-message button.
        assertFalse(mApp.view("btn_send_msg").isShown());
        mApp.click("btn_add_friend");
        // The request popup is prefilled with the sender's greeting, which the receiver later sees
        // as the request's reason.
        assertEquals("我是陈静", ((TextView) mApp.popupView("text")).getText().toString());
        mApp.clickInPopup("btn_confirm");
        mApp.settle(1000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sent), AppDriver.lastToast());
        // Sending a request alone must not add the friendship on the server.
        assertFalse(im.friendList("xst_30002").toString().contains("xst_30001"));
        // Closing the session and logging the IM client out lets a new driver log in as the second
        // parent against the same server.
        mApp.close();
        JMessageClient.logout();

        // 刘洋：登录后通讯录的“新的朋友”有未读，进入后同意陈静的申请
        mApp = new AppDriver(mServer);
        mApp.launch();
        logIn("13900000002");
        toContacts();
        // The driver's description is passed as the failure message, so a failing check shows the
        // current screen.
        assertTrue(mApp.describe(), mApp.view("tv_new_friend_unread").isShown());
        mApp.click("root_new_friend");
        assertTrue(mApp.current() instanceof NewFriendActivity);
        TextView name = mApp.viewWithText("陈静");
        assertNotNull(mApp.describe(), name);
        // The name's parent is treated as the request row, so the reason is read from the same row
        // and not from another request.
        View row = (View) name.getParent();
        assertEquals("我是陈静", ((TextView) row.findViewById(R.id.tv_reason)).getText().toString());
        mApp.click("btn_agree");
        mApp.settle(1000);
        assertFalse(mApp.view("btn_agree").isShown());
        // Acceptance must record the friendship on both sides, which is why both lists are
        // checked.
        assertTrue(im.friendList("xst_30002").toString().contains("xst_30001"));
        assertTrue(im.friendList("xst_30001").toString().contains("xst_30002"));

        // 回到通讯录：陈静已在好友里，未读已清
        mApp.current().onBackPressed();
        mApp.settle(1500);
        assertTrue(mApp.current() instanceof ContactsActivity);
        assertNotNull(mApp.describe(), mApp.viewWithText("陈静"));
        assertFalse(mApp.view("tv_new_friend_unread").isShown());
    }

    /** Logs in from the form and runs the IM service the main screen starts (IM login, contacts sync). */
    private void logIn(String account) {
        mApp.logIn(account, "123456");
        assertTrue(mApp.current() instanceof MainActivity);
        mApp.runStartedServices();
        mApp.settle(3000);
    }

    /** 首页 -> 家校互动 -> 通讯录 */
    private void toContacts() {
        mApp.clickText("家校互动");
        mApp.click("tv_contacts");
        mApp.settle(1000);
        assertTrue(mApp.current() instanceof ContactsActivity);
    }
}
