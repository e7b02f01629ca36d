/*
 * Checks what a teacher's contacts list shows. After logging in and reaching 通讯录, it builds every
 * row of the expandable list through its adapter and collects the group-name and person-name texts
 * in order. It compares that sequence with the expected group section, initials and friends, then
 * taps a friend and expects a one-to-one chat titled with her name.
 */
package com.bratanor.xst.activity.chat.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bratanor.xst.AppDriver;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.conversation.ChatActivity;
import com.bratanor.xst.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The contacts job: a teacher opens the contacts and finds her class group and the parents and
 * teacher of her school she is friends with, sorted under their initials; a tap opens the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobTest {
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
    public void aTeacherSeesHerGroupAndFriendsUnderTheirInitials() {
        // 李晓梅：首页 -> 家校互动 -> 通讯录
        mApp.logIn("13800000002", "123456");
        assertTrue(mApp.current() instanceof MainActivity);
        mApp.runStartedServices();
        mApp.settle(3000);
        mApp.clickText("家校互动");
        mApp.click("tv_contacts");
        mApp.settle(1000);
        assertTrue(mApp.current() instanceof ContactsActivity);

        // 群聊在前，好友按拼音首字母分组：陈静(C)、刘洋(L)、张伟(Z)
        ExpandableListView list = mApp.view("elv");
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // 每一行按列表滚到它时的样子画出来
            View row = list.getAdapter().getView(i, null, list);
            for (int id : new int[]{R.id.contactsItemGroupName, R.id.tv_name}) {
                TextView tv = row.findViewById(id);
                // Section rows and person rows use different layouts, so each id is tried and a
                // missing one is skipped.
                if (tv != null) {
                    shown.append(tv.getText()).append(' ');
                }
            }
        }
        // Each text is followed by one space and trim removes the final one. For example, the
        // texts 群聊, 一年级(1)班家校群, C, 陈静, and so on yield exactly the expected string.
        assertEquals("群聊 一年级(1)班家校群 C 陈静 L 刘洋 Z 张伟", shown.toString().trim());

        // 点好友进入单聊
        mApp.clickText("陈静");
        assertTrue(mApp.current() instanceof ChatActivity);
        assertEquals("陈静", ((TextView) mApp.view("tvToolBarTitle")).getText().toString());
    }
}
