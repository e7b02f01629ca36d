package com.bratanor.xst.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.helper.ChatHelper;
import com.bratanor.xst.model.ChatInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The group reminders behind the conversation list's "@me" and "strong remind" marks: pending
 * messages per group (the chat jumps to the earliest), and the strong-remind setting per member.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRemindDaoTest {
    private static final String GROUP = "30003";

    private final ChatRemindDao mDao = ChatRemindDao.getInstance();

    @Before
    public void setUp() {
        CurrUserData.getInstance().setUserID("10001");
    }

    @Test
    public void theEarliestPendingAtMeMessageIsShownUntilTheChatIsOpened() {
        assertNull(ChatHelper.checkAtMe(GROUP));
        mDao.add(ChatHelper.TYPE_AT_ME, GROUP, "20002", "702", 2000L);
        mDao.add(ChatHelper.TYPE_AT_ME, GROUP, "20004", "701", 1000L);
        mDao.add(ChatHelper.TYPE_AT_ME, "30005", "20002", "703", 500L);
        // The same message stored again (offline batch) stays one entry.
        mDao.add(ChatHelper.TYPE_AT_ME, GROUP, "20004", "701", 1000L);

        ChatInfo first = ChatHelper.checkAtMe(GROUP);
        assertEquals("701", first.getMsgId());
        assertEquals("20004", first.getUserId());
        assertEquals(GROUP, first.getGid());
        assertNull(ChatHelper.checkStrongRemind(GROUP));

        // Opening the chat clears that group's marks only.
        ChatHelper.removeAtMe(GROUP);
        assertNull(ChatHelper.checkAtMe(GROUP));
        assertEquals("703", ChatHelper.checkAtMe("30005").getMsgId());
    }

    @Test
    public void aStrongRemindSettingOutlivesItsMessages() {
        ChatHelper.addStrongReminder(GROUP, "20002");
        ChatHelper.addStrongReminder(GROUP, "20002");
        assertTrue(ChatHelper.isStrongReminder(GROUP, "20002"));
        assertFalse(ChatHelper.isStrongReminder(GROUP, "20004"));
        assertFalse(ChatHelper.isStrongReminder("30005", "20002"));
        // The setting alone is no pending message.
        assertNull(ChatHelper.checkStrongRemind(GROUP));

        mDao.add(ChatHelper.TYPE_STRONG_REMIND, GROUP, "20002", "801", 1000L);
        assertEquals("801", ChatHelper.checkStrongRemind(GROUP).getMsgId());
        assertNull(ChatHelper.checkAtMe(GROUP));

        // Opening the chat clears the message and keeps the setting.
        ChatHelper.removeStrongRemind(GROUP);
        assertNull(ChatHelper.checkStrongRemind(GROUP));
        assertTrue(ChatHelper.isStrongReminder(GROUP, "20002"));

        // Switching it off takes one switch-off, however often it was switched on.
        ChatHelper.removeStrongReminder(GROUP, "20002");
        assertFalse(ChatHelper.isStrongReminder(GROUP, "20002"));
    }
}
