/*
 * Stores chat records with addMessageInfo and reads them back through the page, search, count and
 * update calls of MessageDao. A page holds 20 records, newest first, and pages are numbered from
 * 1, so getPageCount is the ceiling of the matches over 20. Single-chat reads and deletes leave
 * out group rows even when a group row carries the same userId. The updates locate a record by
 * msgId, and updateMessageInfo also needs the chat id to match.
 */
package com.bratanor.xst.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.model.MessageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The local chat records behind the "more records" screen: pages of 20, newest page first, text
 * search, and what each delete and update touches. Single chats are kept by the other user's id,
 * group chats by the group id (with the logged-in user's id as userId).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDaoTest {
    private static final String ME = "10001";
    private static final String FRIEND = "20002";
    private static final String GROUP = "30003";

    private final MessageDao mDao = MessageDao.getInstance();

    @Before
    public void setUp() {
        CurrUserData.getInstance().setUserID(ME);
    }

    /**
     * Fixes sendSuccess 1, direction 1 and unread true so the read-back can be checked field by
     * field; no time is set, so the DAO fills it.
     */
    private static MessageInfo message(String msgId, String userId, String groupId, int mediaType, String content) {
        MessageInfo info = new MessageInfo();
        info.setMsgId(msgId);
        info.setUserId(userId);
        info.setGroupId(groupId);
        info.setMediaType(mediaType);
        info.setContent(content);
        info.setSendSuccess(1);
        info.setDirectiom(1);
        info.setUnread(true);
        return info;
    }

    private static String ids(List<MessageInfo> list) {
        StringBuilder sb = new StringBuilder();
        for (MessageInfo info : list) {
            // Joins the msgIds with commas and skips the comma before the first one; an empty list
            // gives an empty string.
            sb.append(sb.length() == 0 ? "" : ",").append(info.getMsgId());
        }
        return sb.toString();
    }

    @Test
    public void recordsComeInPagesOfTwentyNewestPageFirst() {
        for (int i = 1; i <= 45; i++) {
            mDao.addMessageInfo(message("m" + i, FRIEND, null, 0, "第" + i + "条"));
        }
        // 45 records over pages of 20 give 3 pages, holding 20, 20 and 5.
        assertEquals(3, mDao.getPageCount(FRIEND, null));
        List<MessageInfo> page1 = mDao.getUserMessageInfoList(FRIEND, 1);
        // The screen shows a page from its end, so each page reads oldest to newest on screen.
        assertEquals(20, page1.size());
        assertEquals("m45", page1.get(0).getMsgId());
        assertEquals("m26", page1.get(19).getMsgId());
        assertEquals("m25", mDao.getUserMessageInfoList(FRIEND, 2).get(0).getMsgId());
        // The last page holds the five oldest records, still newest first.
        assertEquals("m5,m4,m3,m2,m1", ids(mDao.getUserMessageInfoList(FRIEND, 3)));
        // A page past the end reads an empty list rather than failing.
        assertEquals(0, mDao.getUserMessageInfoList(FRIEND, 4).size());
        // With no records the screen sits on page 0, which reads nothing.
        assertEquals(0, mDao.getPageCount("99999", null));
        assertEquals(0, mDao.getUserMessageInfoList(FRIEND, 0).size());

        MessageInfo read = page1.get(0);
        assertEquals(FRIEND, read.getUserId());
        assertEquals("第45条", read.getContent());
        assertEquals(1, read.getDirectiom());
        assertTrue(read.isUnread());
        // A record saved without a time gets the time it was saved.
        assertTrue(read.getTimeTag(), read.getTimeTag().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    @Test
    public void singleAndGroupRecordsAreKeptApart() {
        mDao.addMessageInfo(message("s1", FRIEND, null, 0, "你好"));
        mDao.addMessageInfo(message("s2", ME, null, 0, "自己"));
        mDao.addMessageInfo(message("g1", ME, GROUP, 0, "群消息"));
        mDao.addMessageInfo(message("g2", FRIEND, GROUP, 0, "群消息2"));
        mDao.addMessageInfo(message("o1", ME, "30004", 0, "别的群"));

        // g2 also has userId FRIEND, yet the single-chat read returns s1 alone, since group rows
        // are left out.
        assertEquals("s1", ids(mDao.getUserMessageInfoList(FRIEND, 1)));
        // In the same way, ME's own chat excludes g1 and o1.
        assertEquals("s2", ids(mDao.getUserMessageInfoList(ME, 1)));
        assertEquals("g2,g1", ids(mDao.getGroupMessageInfoList(GROUP, 1)));

        // Deleting a chat's records leaves the other chats.
        mDao.removeUserMessageInfo(ME);
        assertEquals(0, mDao.getPageCount(ME, null));
        assertEquals("g2,g1", ids(mDao.getGroupMessageInfoList(GROUP, 1)));
        mDao.removeGroupMessageInfo(GROUP);
        assertEquals(0, mDao.getPageCount(null, GROUP));
        assertEquals("s1", ids(mDao.getUserMessageInfoList(FRIEND, 1)));
        assertEquals("o1", ids(mDao.getGroupMessageInfoList("30004", 1)));

        // Removes s1 by its message id, which leaves FRIEND's chat with no pages.
        mDao.removeMessageInfo("s1");
        assertEquals(0, mDao.getPageCount(FRIEND, null));
    }

    @Test
    public void searchFindsTheKeywordInTextMessagesOnly() {
        mDao.addMessageInfo(message("t1", FRIEND, null, 0, "明天下午开会"));
        mDao.addMessageInfo(message("t2", FRIEND, null, 0, "开会地点在三楼"));
        mDao.addMessageInfo(message("f1", FRIEND, null, 4, "{\"name\":\"开会通知.doc\"}"));
        mDao.addMessageInfo(message("t3", FRIEND, null, 0, "完成100%"));
        mDao.addMessageInfo(message("t4", FRIEND, null, 0, "file_a.doc"));
        mDao.addMessageInfo(message("t5", FRIEND, null, 0, "fileba.doc"));
        mDao.addMessageInfo(message("g1", ME, GROUP, 0, "群里也开会"));

        // Only t1 and t2 count. f1 holds the word in its JSON but has media type 4, and g1 belongs
        // to the group.
        assertEquals(1, mDao.getPageCount(FRIEND, null, "开会"));
        assertEquals("t2,t1", ids(mDao.getUserMessageInfoList(FRIEND, 1, "开会")));
        assertEquals("g1", ids(mDao.getGroupMessageInfoList(GROUP, 1, "开会")));
        // % and _ are looked for as they are typed.
        assertEquals("t3", ids(mDao.getUserMessageInfoList(FRIEND, 1, "%")));
        // '_' also matches literally: fileba.doc, which a wildcard would accept, is not found.
        assertEquals("t4", ids(mDao.getUserMessageInfoList(FRIEND, 1, "file_")));
        assertEquals(0, mDao.getPageCount(FRIEND, null, "放假"));

        for (int i = 0; i < 21; i++) {
            mDao.addMessageInfo(message("k" + i, FRIEND, null, 0, "开会" + i));
        }
        // 23 matches now give 2 pages. Page 1 runs from k20 down to k1, and page 2 holds the
        // oldest three.
        assertEquals(2, mDao.getPageCount(FRIEND, null, "开会"));
        assertEquals("k0,t2,t1", ids(mDao.getUserMessageInfoList(FRIEND, 2, "开会")));
    }

    @Test
    public void updatesFindTheRecordByItsMessageId() {
        mDao.addMessageInfo(message("v1", FRIEND, null, 2, "{\"length\":3}"));
        mDao.addMessageInfo(message("v2", FRIEND, null, 2, "{\"length\":5}"));

        // Playing a voice message marks it read.
        mDao.updateUnread("v1", false);
        // A download reports its progress and state.
        MessageInfo progress = new MessageInfo();
        progress.setMsgId("v2");
        progress.setTimeSpan(40);
        progress.setSendSuccess(2);
        mDao.updateProg(progress);
        List<MessageInfo> list = mDao.getUserMessageInfoList(FRIEND, 1);
        // Index 1 is v1, the older record, since lists come newest first; updateUnread changed
        // that record alone.
        assertFalse(list.get(1).isUnread());
        // v1's timeSpan stays 0, so updateProg touched only v2.
        assertEquals(0, list.get(1).getTimeSpan());
        assertTrue(list.get(0).isUnread());
        assertEquals(40, list.get(0).getTimeSpan());
        assertEquals(2, list.get(0).getSendSuccess());

        // A finished download stores the local path and marks it read.
        MessageInfo done = new MessageInfo();
        done.setMsgId("v2");
        done.setContent("{\"length\":5,\"path\":\"/sdcard/v2.amr\"}");
        done.setSendSuccess(1);
        mDao.updateCnt(done);
        // A message sent again updates the copy kept for that chat.
        MessageInfo resent = new MessageInfo();
        resent.setMsgId("v1");
        resent.setContent("{\"length\":4}");
        resent.setSendSuccess(1);
        // The chat id 20003 does not own v1, so this update changes nothing, as the next assertion
        // checks.
        mDao.updateMessageInfo(resent, "20003");
        assertEquals("{\"length\":3}", mDao.getUserMessageInfoList(FRIEND, 1).get(1).getContent());
        mDao.updateMessageInfo(resent, FRIEND);

        list = mDao.getUserMessageInfoList(FRIEND, 1);
        assertEquals("{\"length\":5,\"path\":\"/sdcard/v2.amr\"}", list.get(0).getContent());
        // updateCnt also cleared v2's unread flag.
        assertFalse(list.get(0).isUnread());
        assertEquals("{\"length\":4}", list.get(1).getContent());
    }
}
