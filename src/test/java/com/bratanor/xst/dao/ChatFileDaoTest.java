package com.bratanor.xst.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.model.ChatInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The file messages received in chats, which the chat file list reads back newest first: a single
 * chat's by the sender's id, a group's by the group id, one row per message id.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFileDaoTest {

    @Before
    public void setUp() {
        CurrUserData.getInstance().setUserID("10001");
    }

    @Test
    public void fileMessagesAreListedNewestFirstOncePerMessage() {
        ChatFileDao dao = ChatFileDao.getInstance();
        dao.add("20002", null, "501", 1000L);
        dao.add(null, "30003", "502", 3000L);
        dao.add("20004", null, "503", 2000L);
        // The same message arriving again (online, then in the offline batch) is kept once.
        dao.add("20002", null, "501", 1000L);

        List<ChatInfo> list = dao.getList(4);
        assertEquals(3, list.size());
        assertEquals("502", list.get(0).getMsgId());
        assertNull(list.get(0).getSid());
        assertEquals("30003", list.get(0).getGid());
        assertEquals("503", list.get(1).getMsgId());
        assertEquals("20004", list.get(1).getSid());
        assertEquals("501", list.get(2).getMsgId());
        assertEquals("20002", list.get(2).getSid());
        assertNull(list.get(2).getGid());

        assertEquals(0, dao.getList(1).size());
    }
}
