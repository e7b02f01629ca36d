/*
 * Keeps one summary row per conversation in the chat message table, holding its latest content,
 * media type and time. Single chats are keyed by the other user's id with an empty group id. Group
 * chats are keyed by group id, plus the user id when one is given. Every method builds its filter
 * through where(), which appends placeholders and fills the argument list in the same order. The
 * resulting selection and arguments go straight to the database, so a caller only needs the
 * singleton.
 */
package com.bratanor.xst.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bratanor.xst.db.DbConstant;
import com.bratanor.xst.db.DbUtil;
import com.bratanor.xst.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表（每个会话一条最新消息）
 * 单聊：userId为对方id，groupId为空；群聊：userId为当前用户id，groupId为群id
 */
public class ChatMessageDao {
    /**
     * 普通聊天会话
     */
    private static final int TYPE_CHAT = 0;
    /**
     * Lazily created singleton; the instance holds no state, and all data lives in the database
     * returned by DbUtil.
     */
    private static ChatMessageDao sInstance;

    public static synchronized ChatMessageDao getInstance() {
        if (sInstance == null) {
            sInstance = new ChatMessageDao();
        }
        return sInstance;
    }

    /**
     * 拼接会话的查询条件，有groupId时按群，userId为空时不限用户
     */
    private String where(String userId, String groupId, int type, List<String> args) {
        // Placeholders and args are appended in step, so the args list must be empty when passed
        // in. Example: groupId "g1", userId "u1", type 0 gives group=? AND user=? AND type=? with
        // args [g1, u1, 0].
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(groupId)) {
            sb.append(DbConstant.CHAT_GROUP_ID).append("=?");
            args.add(groupId);
            // With a group id but an empty userId, no user filter is added, so removeChatMessage
            // given only a groupId deletes that group's rows for every user.
            if (!TextUtils.isEmpty(userId)) {
                sb.append(" AND ").append(DbConstant.CHAT_USER_ID).append("=?");
                args.add(userId);
            }
        } else {
            // With no group id, a null or empty group column both count as a single chat.
            sb.append(DbConstant.CHAT_USER_ID).append("=? AND (")
                    .append(DbConstant.CHAT_GROUP_ID).append(" IS NULL OR ")
                    .append(DbConstant.CHAT_GROUP_ID).append("='')");
            // A null userId is bound as the empty string, because a null bind value cannot be
            // passed.
            args.add(userId == null ? "" : userId);
        }
        sb.append(" AND ").append(DbConstant.CHAT_TYPE).append("=?");
        args.add(String.valueOf(type));
        return sb.toString();
    }

    /**
     * 会话存在则更新最新消息，否则新增
     */
    public void addOrUpdateChatMessage(ChatMessage chatMessage) {
        SQLiteDatabase db = DbUtil.getInstance().getDb();
        List<String> args = new ArrayList<>();
        String where = where(chatMessage.getUserId(), chatMessage.getGroupId(), TYPE_CHAT, args);
        String[] whereArgs = args.toArray(new String[0]);

        ContentValues values = new ContentValues();
        values.put(DbConstant.CHAT_CONTENT, chatMessage.getContent());
        values.put(DbConstant.CHAT_MEDIA_TYPE, chatMessage.getMediaType());
        values.put(DbConstant.CHAT_TIME, chatMessage.getTime());

        // The existence check and the update share the same where and whereArgs, so the update
        // hits exactly the rows the query found.
        Cursor cursor = db.query(DbConstant.T_CHAT_MESSAGE, new String[]{DbConstant.C_ID}, where, whereArgs,
                null, null, null);
        boolean exist;
        try {
            exist = cursor.moveToFirst();
        } finally {
            cursor.close();
        }
        if (exist) {
            db.update(DbConstant.T_CHAT_MESSAGE, values, where, whereArgs);
        } else {
            // Key columns are written only on insert; on update they already equal the values in
            // the where clause.
            values.put(DbConstant.CHAT_USER_ID, chatMessage.getUserId());
            values.put(DbConstant.CHAT_GROUP_ID, chatMessage.getGroupId());
            values.put(DbConstant.CHAT_TYPE, TYPE_CHAT);
            db.insert(DbConstant.T_CHAT_MESSAGE, null, values);
        }
    }

    /**
     * 只更新已有会话的最新消息内容和类型
     */
    public void updateChatMessage(ChatMessage chatMessage) {
        List<String> args = new ArrayList<>();
        String where = where(chatMessage.getUserId(), chatMessage.getGroupId(), TYPE_CHAT, args);
        // Unlike addOrUpdateChatMessage, the time column is left unchanged, and nothing is
        // inserted when no row matches.
        ContentValues values = new ContentValues();
        values.put(DbConstant.CHAT_CONTENT, chatMessage.getContent());
        values.put(DbConstant.CHAT_MEDIA_TYPE, chatMessage.getMediaType());
        DbUtil.getInstance().getDb().update(DbConstant.T_CHAT_MESSAGE, values, where,
                args.toArray(new String[0]));
    }

    /**
     * 删除会话
     *
     * @param userId  单聊对方id（群聊可为空）
     * @param groupId 群id（单聊为空）
     * @param type    会话类型，0为普通聊天
     */
    public void removeChatMessage(String userId, String groupId, int type) {
        List<String> args = new ArrayList<>();
        // The type is passed through as given, so this is the only method here that can reach rows
        // whose type is not TYPE_CHAT.
        String where = where(userId, groupId, type, args);
        DbUtil.getInstance().getDb().delete(DbConstant.T_CHAT_MESSAGE, where, args.toArray(new String[0]));
    }
}
