/*
 * Records chat file messages in a SQLite table. Each row holds only the conversation ids, the
 * message id, a media type and the creation time. add writes one row per message id. getList reads
 * back the rows of one media type as bare ChatInfo objects, newest first, so callers can fetch the
 * full message from its conversation. Both methods get the database from DbUtil on every call.
 */
package com.bratanor.xst.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bratanor.xst.db.DbConstant;
import com.bratanor.xst.db.DbUtil;
import com.bratanor.xst.model.ChatInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天文件消息记录：只记会话（单聊sid/群聊gid）和极光消息id，消息内容从会话中取
 */
public class ChatFileDao {
    /**
     * 文件消息的媒体类型
     */
    private static final int MEDIA_TYPE_FILE = 4;
    /**
     * A single lazily created instance; synchronized getInstance keeps two threads from creating
     * two instances.
     */
    private static ChatFileDao sInstance;

    public static synchronized ChatFileDao getInstance() {
        if (sInstance == null) {
            sInstance = new ChatFileDao();
        }
        return sInstance;
    }

    /**
     * 记录一条文件消息，同一消息id只保留一条
     *
     * @param sid        单聊对方用户id，群聊为空
     * @param gid        群id，单聊为空
     * @param msgId      极光服务器消息id
     * @param createTime 消息创建时间
     */
    public void add(String sid, String gid, String msgId, long createTime) {
        SQLiteDatabase db = DbUtil.getInstance().getDb();
        // Deleting by message id before inserting makes a repeated add replace the old row instead
        // of duplicating it.
        db.delete(DbConstant.T_CHAT_FILE_MSG, DbConstant.FILE_MSG_ID + "=?", new String[]{msgId});
        ContentValues values = new ContentValues();
        values.put(DbConstant.FILE_SID, sid);
        values.put(DbConstant.FILE_GID, gid);
        values.put(DbConstant.FILE_MSG_ID, msgId);
        // Every row written here is marked as a file message, so getList(4) returns what add
        // stored.
        values.put(DbConstant.FILE_MEDIA_TYPE, MEDIA_TYPE_FILE);
        values.put(DbConstant.FILE_CREATE_TIME, createTime);
        db.insert(DbConstant.T_CHAT_FILE_MSG, null, values);
    }

    /**
     * 按媒体类型查询，新的在前
     *
     * @return 只带sid、gid和msgId的ChatInfo列表
     */
    public List<ChatInfo> getList(int mediaType) {
        List<ChatInfo> list = new ArrayList<>();
        // Selects all columns of rows with the given media type, newest creation time first.
        Cursor cursor = DbUtil.getInstance().getDb().query(DbConstant.T_CHAT_FILE_MSG, null,
                DbConstant.FILE_MEDIA_TYPE + "=?", new String[]{String.valueOf(mediaType)},
                null, null, DbConstant.FILE_CREATE_TIME + " DESC");
        try {
            while (cursor.moveToNext()) {
                ChatInfo info = new ChatInfo();
                info.setSid(cursor.getString(cursor.getColumnIndex(DbConstant.FILE_SID)));
                info.setGid(cursor.getString(cursor.getColumnIndex(DbConstant.FILE_GID)));
                info.setMsgId(cursor.getString(cursor.getColumnIndex(DbConstant.FILE_MSG_ID)));
                info.setMediaType(mediaType);
                list.add(info);
            }
        } finally {
            // Closes the cursor even when reading a row throws.
            cursor.close();
        }
        return list;
    }
}
