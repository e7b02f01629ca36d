package com.bratanor.xst.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

import com.bratanor.util.L;
import com.bratanor.xst.db.DbConstant;
import com.bratanor.xst.db.DbUtil;

import java.util.List;

/**
 * 未读数：按类型（模块ID，如1001、10001新朋友、90000消息中心合计）存在当前用户数据库的unread表里。
 * 聊天的未读数取自IM会话。
 */
public class UnreadHelper {
    private static final String TAG = UnreadHelper.class.getSimpleName();

    /**
     * 新朋友（好友申请）的未读类型
     */
    private static final int TYPE_NEW_FRIEND = 10001;

    /**
     * @return 该类型的未读数，没有记录时为0
     */
    public static int getUnreadNum(int type) {
        Cursor cursor = null;
        try {
            cursor = DbUtil.getInstance().getDb().query(DbConstant.T_UNREAD, new String[]{DbConstant.UNREAD_NUM},
                    DbConstant.UNREAD_TYPE + "=?", new String[]{String.valueOf(type)}, null, null, null);
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            L.e(TAG, "getUnreadNum() type:" + type, e);
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 设置该类型的未读数
     */
    public static void updateUnread(int type, int num) {
        try {
            ContentValues values = new ContentValues();
            values.put(DbConstant.UNREAD_TYPE, type);
            values.put(DbConstant.UNREAD_NUM, num);
            DbUtil.getInstance().getDb().insertWithOnConflict(DbConstant.T_UNREAD, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            L.e(TAG, "updateUnread() type:" + type, e);
        }
    }

    /**
     * 该类型的未读数加1
     */
    public static void increaseUnread(int type) {
        updateUnread(type, getUnreadNum(type) + 1);
    }

    /**
     * 清除该类型的未读数
     */
    public static void deleteUnread(int type) {
        try {
            DbUtil.getInstance().getDb().delete(DbConstant.T_UNREAD, DbConstant.UNREAD_TYPE + "=?",
                    new String[]{String.valueOf(type)});
        } catch (Exception e) {
            L.e(TAG, "deleteUnread() type:" + type, e);
        }
    }

    /**
     * 消息入口的未读数：全部IM会话的未读消息数加上未处理的好友申请数
     */
    public static int getChatUnread() {
        int count = getUnreadNum(TYPE_NEW_FRIEND);
        List<Conversation> list = JMessageClient.getConversationList();
        if (list != null) {
            for (Conversation conversation : list) {
                count += conversation.getUnReadMsgCnt();
            }
        }
        return count;
    }
}
