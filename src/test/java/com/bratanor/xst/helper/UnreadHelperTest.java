package com.bratanor.xst.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratanor.xst.AppDriver;
import com.bratanor.xst.data.CurrUserData;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.im.android.api.ImClient;
import cn.jpush.im.android.api.JMessageClient;
import standin.ImModule;
import standin.ImStore;
import standin.StandInServer;

/** Unread counts by module, kept in the user's own database; the chat entry adds the IM's unread messages. */
@RunWith(RobolectricTestRunner.class)
public class UnreadHelperTest {

    @Test
    public void countsAreKeptPerModuleAndPerUser() {
        CurrUserData.getInstance().setUserID("20002");
        assertEquals(0, UnreadHelper.getUnreadNum(1001));
        UnreadHelper.updateUnread(1001, 3);
        UnreadHelper.increaseUnread(1001);
        UnreadHelper.increaseUnread(60000);
        assertEquals(4, UnreadHelper.getUnreadNum(1001));
        assertEquals(1, UnreadHelper.getUnreadNum(60000));

        CurrUserData.getInstance().setUserID("30001");
        assertEquals("another user's database", 0, UnreadHelper.getUnreadNum(1001));
        UnreadHelper.increaseUnread(1001);
        assertEquals(1, UnreadHelper.getUnreadNum(1001));

        CurrUserData.getInstance().setUserID("20002");
        assertEquals(4, UnreadHelper.getUnreadNum(1001));
        UnreadHelper.deleteUnread(1001);
        assertEquals(0, UnreadHelper.getUnreadNum(1001));
        assertEquals(1, UnreadHelper.getUnreadNum(60000));
    }

    @Test
    public void theChatEntryCountsFriendRequestsAndUnreadMessages() throws Exception {
        StandInServer server = new StandInServer(0).start();
        AppDriver app = new AppDriver(server);
        try {
            JMessageClient.logout(); // a session an earlier test may have left
            app.launch();
            app.logIn("13800000002", "123456");
            app.runStartedServices();
            for (int i = 0; i < 50 && !ImClient.isLoggedIn(); i++) {
                app.settle(100);
            }
            assertTrue("IM login", ImClient.isLoggedIn());
            assertEquals(0, UnreadHelper.getChatUnread());

            // 陈静 (30001) writes to 李晓梅 twice; a friend request is counted as ContactsHelper counts it.
            ImStore im = server.module(ImModule.class).getStore();
            for (String text : new String[]{"李老师好", "请问明天几点到校？"}) {
                JsonObject content = new JsonObject();
                content.addProperty("text", text);
                long id = im.createMessage("xst_30001", ImStore.SINGLE, "xst_20002", "text", content, null).get("id").getAsLong();
                im.send("xst_30001", ImStore.SINGLE, "xst_20002", id);
            }
            UnreadHelper.increaseUnread(10001);
            assertEquals(3, UnreadHelper.getChatUnread());

            JMessageClient.getSingleConversation("xst_30001").resetUnreadCount();
            assertEquals(1, UnreadHelper.getChatUnread());
        } finally {
            app.close();
            JMessageClient.logout();
            JMessageClient.unRegisterEventReceiver(RuntimeEnvironment.getApplication());
            server.stop();
        }
    }
}
