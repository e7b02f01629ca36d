/*
 * Feeds conversation updates through ChatMessageDao and checks the result by querying the table
 * directly through DbUtil, so each assertion sees the raw columns. Both tests build the same three
 * conversations: a friend, a group and the user's own single chat. The group and own chat both
 * carry the user's id and differ only by group id, and the expected text proves the DAO tells them
 * apart.
 */
package com.bratanor.xst.dao;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.db.DbConstant;
import com.bratanor.xst.db.DbUtil;
import com.bratanor.xst.model.ChatMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The conversation list: one row per chat holding its latest message. A single chat is keyed by
 * the other user's id, a group chat by the group id with the logged-in user's id as userId.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageDaoTest {
    private static final String ME = "10001";
    private static final String FRIEND = "20002";
    private static final String GROUP = "30003";

    private final ChatMessageDao mDao = ChatMessageDao.getInstance();

    @Before
    public void setUp() {
        CurrUserData.getInstance().setUserID(ME);
    }

    private static ChatMessage chat(String userId, String groupId, int mediaType, String content, String time) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setUserId(userId);
        chatMessage.setGroupId(groupId);
        chatMessage.setMediaType(mediaType);
        chatMessage.setContent(content);
        chatMessage.setTime(time);
        return chatMessage;
    }

    /** The stored conversations as "userId/groupId:content:mediaType@time", one a line. */
    private static String rows() {
        // Null columns selects every column, and ordering by C_ID lists rows in storage order. The
        // rows keep that order after newer messages arrive, so an update rewrites the existing row
        // rather than adding one.
        Cursor cursor = DbUtil.getInstance().getDb().query(DbConstant.T_CHAT_MESSAGE, null, null, null, null, null,
                DbConstant.C_ID);
        StringBuilder sb = new StringBuilder();
        try {
            while (cursor.moveToNext()) {
                // A NULL group id reads back as null, which StringBuilder writes as the text null
                // seen in the expected strings.
                sb.append(cursor.getString(cursor.getColumnIndex(DbConstant.CHAT_USER_ID))).append('/')
                        .append(cursor.getString(cursor.getColumnIndex(DbConstant.CHAT_GROUP_ID))).append(':')
                        .append(cursor.getString(cursor.getColumnIndex(DbConstant.CHAT_CONTENT))).append(':')
                        .append(cursor.getInt(cursor.getColumnIndex(DbConstant.CHAT_MEDIA_TYPE))).append('@')
                        .append(cursor.getString(cursor.getColumnIndex(DbConstant.CHAT_TIME))).append('\n');
            }
        } finally {
            cursor.close();
        }
        return sb.toString();
    }

    @Test
    public void eachChatKeepsOneRowWithItsLatestMessage() {
        mDao.addOrUpdateChatMessage(chat(FRIEND, null, 0, "你好", "2024-03-01 08:00:00"));
        mDao.addOrUpdateChatMessage(chat(ME, GROUP, 0, "大家好", "2024-03-01 08:01:00"));
        mDao.addOrUpdateChatMessage(chat(ME, null, 0, "给自己", "2024-03-01 08:02:00"));
        mDao.addOrUpdateChatMessage(chat(FRIEND, null, 1, "{\"name\":\"a.jpg\"}", "2024-03-01 09:00:00"));
        mDao.addOrUpdateChatMessage(chat(ME, GROUP, 0, "收到", "2024-03-01 09:01:00"));
        // Five messages collapse into three rows: the friend row now holds the image message with
        // media type 1, and the group row holds the 09:01 text.
        assertEquals(FRIEND + "/null:{\"name\":\"a.jpg\"}:1@2024-03-01 09:00:00\n"
                + ME + "/" + GROUP + ":收到:0@2024-03-01 09:01:00\n"
                + ME + "/null:给自己:0@2024-03-01 08:02:00\n", rows());

        // A change of the latest message's content (a finished download) keeps its time.
        mDao.updateChatMessage(chat(FRIEND, null, 1, "{\"name\":\"a.jpg\",\"path\":\"/sdcard/a.jpg\"}", null));
        // An update for a chat that has no row changes nothing and, as the unchanged expected text
        // shows, creates no row.
        mDao.updateChatMessage(chat("20009", null, 0, "没有这个会话", null));
        // The time stays 09:00:00 even though the update carried a null time.
        assertEquals(FRIEND + "/null:{\"name\":\"a.jpg\",\"path\":\"/sdcard/a.jpg\"}:1@2024-03-01 09:00:00\n"
                + ME + "/" + GROUP + ":收到:0@2024-03-01 09:01:00\n"
                + ME + "/null:给自己:0@2024-03-01 08:02:00\n", rows());
    }

    @Test
    public void deletingAChatsRecordsRemovesOnlyItsConversation() {
        mDao.addOrUpdateChatMessage(chat(FRIEND, null, 0, "你好", "2024-03-01 08:00:00"));
        mDao.addOrUpdateChatMessage(chat(ME, GROUP, 0, "大家好", "2024-03-01 08:01:00"));
        mDao.addOrUpdateChatMessage(chat(ME, null, 0, "给自己", "2024-03-01 08:02:00"));

        // The records screen passes (userId, null, 0) for a single chat and (null, groupId, 0) for a group.
        mDao.removeChatMessage(ME, null, 0);
        // Removing (ME, null) drops only the own chat; the group row with the same userId
        // survives.
        assertEquals(FRIEND + "/null:你好:0@2024-03-01 08:00:00\n"
                + ME + "/" + GROUP + ":大家好:0@2024-03-01 08:01:00\n", rows());
        mDao.removeChatMessage(null, GROUP, 0);
        assertEquals(FRIEND + "/null:你好:0@2024-03-01 08:00:00\n", rows());
        mDao.removeChatMessage(FRIEND, null, 0);
        assertEquals("", rows());
    }
}
