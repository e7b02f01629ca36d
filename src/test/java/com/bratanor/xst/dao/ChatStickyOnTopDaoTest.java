package com.bratanor.xst.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.helper.ChatHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sticky-on-top chats: the time a chat was put on top (0 when it is not), which orders the
 * conversation list. The screens call ChatHelper with (userId, null) for a single chat and
 * (null, groupId) for a group.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatStickyOnTopDaoTest {

    @Before
    public void setUp() {
        CurrUserData.getInstance().setUserID("10001");
    }

    @Test
    public void aChatIsOnTopFromTheTimeItWasPutThereUntilTakenOff() throws InterruptedException {
        assertEquals(0, ChatHelper.getChatStickyOnTop("20002", null));
        long before = System.currentTimeMillis();
        ChatHelper.addChatStickyOnTop("20002", null);
        long first = ChatHelper.getChatStickyOnTop("20002", null);
        assertTrue(first >= before && first <= System.currentTimeMillis());

        // Putting it on top again moves it to the latest time.
        Thread.sleep(5);
        ChatHelper.addChatStickyOnTop("20002", null);
        assertTrue(ChatHelper.getChatStickyOnTop("20002", null) > first);

        ChatHelper.removeChatStickyOnTop("20002", null);
        assertEquals(0, ChatHelper.getChatStickyOnTop("20002", null));
    }

    @Test
    public void singleAndGroupChatsWithTheSameIdAreKeptApart() {
        ChatHelper.addChatStickyOnTop("100", null);
        assertEquals(0, ChatHelper.getChatStickyOnTop(null, "100"));
        ChatHelper.addChatStickyOnTop(null, "100");
        assertTrue(ChatHelper.getChatStickyOnTop(null, "100") > 0);
        assertEquals(0, ChatHelper.getChatStickyOnTop("101", null));

        ChatHelper.removeChatStickyOnTop("100", null);
        assertEquals(0, ChatHelper.getChatStickyOnTop("100", null));
        assertTrue(ChatHelper.getChatStickyOnTop(null, "100") > 0);
    }
}
