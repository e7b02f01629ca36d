/*
 * Stores group chat reminders of two kinds. Rows with a message id are pending messages to point
 * the user at. A strong-remind row with a null message id means the user turned on strong
 * reminders for that group member. add() keeps at most one setting row per type, group and member,
 * and one pending row per type and message id. getMsgId and del work only on pending rows.
 * isStrongReminder and delStrongReminder work only on setting rows, so clearing pending messages
 * never turns a setting off.
 */
package com.bratanor.xst.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bratanor.xst.db.DbConstant;
import com.bratanor.xst.db.DbUtil;
import com.bratanor.xst.model.ChatInfo;

/**
 * 群聊提示（@我、强提示）
 * 带消息id的记录是待提示的消息；强提示类型下消息id为空的记录表示“对该成员开启了强提示”
 */
public class ChatRemindDao {
    /**
     * 强提示类型，与ChatHelper.TYPE_STRONG_REMIND一致
     */
    private static final int TYPE_STRONG_REMIND = 3;
    /**
     * Lazily created singleton with no state of its own.
     */
    private static ChatRemindDao sInstance;

    public static synchronized ChatRemindDao getInstance() {
        if (sInstance == null) {
            sInstance = new ChatRemindDao();
        }
        return sInstance;
    }

    /**
     * 新增提示
     *
     * @param type       提示类型，见ChatHelper.TYPE_AT_ME、TYPE_STRONG_REMIND
     * @param gid        群id
     * @param uid        发消息（或被强提示）的成员id
     * @param msgId      消息id，为空表示强提示设置
     * @param createTime 消息时间
     */
    public void add(int type, String gid, String uid, String msgId, long createTime) {
        SQLiteDatabase db = DbUtil.getInstance().getDb();
        // A null msgId marks a setting row, so add returns early if one already exists for this
        // type, group and member.
        if (msgId == null) {
            // 强提示设置只保留一条
            if (exist(type, gid, uid)) {
                return;
            }
        } else {
            // For a pending message, earlier rows of the same type and message id are removed
            // first, in any group, so adding it again leaves one row carrying the new createTime.
            db.delete(DbConstant.T_CHAT_REMIND, DbConstant.REMIND_TYPE + "=? AND " + DbConstant.REMIND_MSG_ID + "=?",
                    new String[]{String.valueOf(type), msgId});
        }
        ContentValues values = new ContentValues();
        values.put(DbConstant.REMIND_TYPE, type);
        values.put(DbConstant.REMIND_GID, gid);
        values.put(DbConstant.REMIND_UID, uid);
        values.put(DbConstant.REMIND_MSG_ID, msgId);
        values.put(DbConstant.REMIND_CREATE_TIME, createTime);
        db.insert(DbConstant.T_CHAT_REMIND, null, values);
    }

    /**
     * Matches setting rows only, those with a null message id, so pending messages from the same
     * member do not count.
     */
    private boolean exist(int type, String gid, String uid) {
        Cursor cursor = DbUtil.getInstance().getDb().query(DbConstant.T_CHAT_REMIND, new String[]{DbConstant.C_ID},
                DbConstant.REMIND_TYPE + "=? AND " + DbConstant.REMIND_GID + "=? AND "
                        + DbConstant.REMIND_UID + "=? AND " + DbConstant.REMIND_MSG_ID + " IS NULL",
                new String[]{String.valueOf(type), gid, uid}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * 获取该群最早一条待提示的消息
     *
     * @return 带msgId、发送者userId和gid的ChatInfo，没有时为null
     */
    public ChatInfo getMsgId(int type, String gid) {
        // Pending rows only, sorted oldest createTime first and limited to one, so repeated calls
        // after deleting the returned message walk forward in time.
        Cursor cursor = DbUtil.getInstance().getDb().query(DbConstant.T_CHAT_REMIND, null,
                DbConstant.REMIND_TYPE + "=? AND " + DbConstant.REMIND_GID + "=? AND "
                        + DbConstant.REMIND_MSG_ID + " IS NOT NULL",
                new String[]{String.valueOf(type), gid}, null, null,
                DbConstant.REMIND_CREATE_TIME + " ASC", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ChatInfo info = new ChatInfo();
            info.setMsgId(cursor.getString(cursor.getColumnIndex(DbConstant.REMIND_MSG_ID)));
            info.setUserId(cursor.getString(cursor.getColumnIndex(DbConstant.REMIND_UID)));
            // The gid is taken from the argument rather than the cursor; it is equal by the where
            // clause.
            info.setGid(gid);
            return info;
        } finally {
            cursor.close();
        }
    }

    /**
     * 删除该群某类型的待提示消息（强提示设置保留）
     */
    public void del(int type, String gid) {
        // The MSG_ID IS NOT NULL filter keeps strong-remind setting rows, so a member stays marked
        // after their messages are cleared.
        DbUtil.getInstance().getDb().delete(DbConstant.T_CHAT_REMIND,
                DbConstant.REMIND_TYPE + "=? AND " + DbConstant.REMIND_GID + "=? AND "
                        + DbConstant.REMIND_MSG_ID + " IS NOT NULL",
                new String[]{String.valueOf(type), gid});
    }

    /**
     * 是否对该群成员开启了强提示
     */
    public boolean isStrongReminder(String gid, String uid) {
        // This is always a setting-row check, with the type fixed to strong reminders.
        return exist(TYPE_STRONG_REMIND, gid, uid);
    }

    /**
     * 取消对该群成员的强提示
     */
    public void delStrongReminder(String gid, String uid) {
        DbUtil.getInstance().getDb().delete(DbConstant.T_CHAT_REMIND,
                DbConstant.REMIND_TYPE + "=? AND " + DbConstant.REMIND_GID + "=? AND "
                        + DbConstant.REMIND_UID + "=? AND " + DbConstant.REMIND_MSG_ID + " IS NULL",
                new String[]{String.valueOf(TYPE_STRONG_REMIND), gid, uid});
    }
}
