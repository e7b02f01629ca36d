/*
 * Records when a conversation was pinned to the top. Group chats are keyed by gid. Single chats
 * are keyed by sid with an empty gid. where() picks the key and fills the single bind argument.
 * getTime reads the stored time, add replaces the row with the current time, and del removes it.
 */
package com.bratanor.xst.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bratanor.xst.db.DbConstant;
import com.bratanor.xst.db.DbUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话置顶记录：群聊按gid，单聊按sid，记录置顶的时间
 */
public class ChatStickyOnTopDao {
    /**
     * Lazily created singleton with no state of its own.
     */
    private static ChatStickyOnTopDao sInstance;

    public static synchronized ChatStickyOnTopDao getInstance() {
        if (sInstance == null) {
            sInstance = new ChatStickyOnTopDao();
        }
        return sInstance;
    }

    private String where(String gid, String sid, List<String> args) {
        // A non-empty gid decides on its own and sid is ignored; otherwise sid is matched against
        // rows whose gid is null or empty, with a null sid bound as "".
        if (!TextUtils.isEmpty(gid)) {
            args.add(gid);
            return DbConstant.TOP_GID + "=?";
        }
        args.add(sid == null ? "" : sid);
        return DbConstant.TOP_SID + "=? AND (" + DbConstant.TOP_GID + " IS NULL OR " + DbConstant.TOP_GID + "='')";
    }

    /**
     * @return 置顶时间（毫秒），未置顶为0
     */
    public long getTime(String gid, String sid) {
        List<String> args = new ArrayList<>();
        String where = where(gid, sid, args);
        Cursor cursor = DbUtil.getInstance().getDb().query(DbConstant.T_CHAT_STICKY_ON_TOP,
                new String[]{DbConstant.TOP_TIME}, where, args.toArray(new String[0]), null, null, null);
        try {
            // Only TOP_TIME is projected, so it sits at column 0; 0 means not pinned, so pinned
            // times must be non-zero.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 置顶，时间取当前时间
     */
    public void add(String gid, String sid) {
        SQLiteDatabase db = DbUtil.getInstance().getDb();
        List<String> args = new ArrayList<>();
        String where = where(gid, sid, args);
        // Delete then insert, so pinning again refreshes the time instead of adding a second row.
        db.delete(DbConstant.T_CHAT_STICKY_ON_TOP, where, args.toArray(new String[0]));
        ContentValues values = new ContentValues();
        values.put(DbConstant.TOP_GID, gid);
        values.put(DbConstant.TOP_SID, sid);
        values.put(DbConstant.TOP_TIME, System.currentTimeMillis());
        db.insert(DbConstant.T_CHAT_STICKY_ON_TOP, null, values);
    }

    /**
     * 取消置顶
     */
    public void del(String gid, String sid) {
        List<String> args = new ArrayList<>();
        String where = where(gid, sid, args);
        DbUtil.getInstance().getDb().delete(DbConstant.T_CHAT_STICKY_ON_TOP, where, args.toArray(new String[0]));
    }
}
