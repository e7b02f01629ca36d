/*
 * Stores chat history rows and serves them in pages. Writers insert one message or update selected
 * columns by message id. Readers count pages and fetch a page through the shared where() filter.
 * Conversations are keyed by group id when it is non-empty, and otherwise by user id with an empty
 * group column. An optional keyword limits both counting and fetching to text messages containing
 * it. getPageCount and getList build the same filter, so page numbers from one line up with rows
 * from the other.
 */
package com.bratanor.xst.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.bratanor.xst.db.DbConstant;
import com.bratanor.xst.db.DbUtil;
import com.bratanor.xst.model.MessageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 本地聊天记录
 * 单聊：userId为对方id，groupId为空；群聊：按groupId
 * 分页从1开始，每页PAGE_SIZE条，新的在前（第1页是最新的记录）；关键字只搜文本消息
 */
public class MessageDao {
    /**
     * 每页条数
     */
    public static final int PAGE_SIZE = 20;
    /**
     * 文本消息
     */
    private static final int MEDIA_TYPE_TEXT = 0;
    /**
     * Lazily created singleton with no state of its own.
     */
    private static MessageDao sInstance;

    public static synchronized MessageDao getInstance() {
        if (sInstance == null) {
            sInstance = new MessageDao();
        }
        return sInstance;
    }

    /**
     * 新增一条消息，未带时间时取当前时间
     */
    public void addMessageInfo(MessageInfo info) {
        ContentValues values = new ContentValues();
        values.put(DbConstant.MSG_MSG_ID, info.getMsgId());
        values.put(DbConstant.MSG_USER_ID, info.getUserId());
        values.put(DbConstant.MSG_GROUP_ID, info.getGroupId());
        values.put(DbConstant.MSG_CONTENT, info.getContent());
        values.put(DbConstant.MSG_MEDIA_TYPE, info.getMediaType());
        values.put(DbConstant.MSG_SEND_SUCCESS, info.getSendSuccess());
        values.put(DbConstant.MSG_DIRECTION, info.getDirectiom());
        values.put(DbConstant.MSG_UNREAD, info.isUnread() ? 1 : 0);
        values.put(DbConstant.MSG_TIME_SPAN, info.getTimeSpan());
        String timeTag = info.getTimeTag();
        // A null or empty timeTag is replaced with the current time in the device's default time
        // zone, in yyyy-MM-dd HH:mm:ss form.
        if (TextUtils.isEmpty(timeTag)) {
            timeTag = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
        values.put(DbConstant.MSG_TIME_TAG, timeTag);
        DbUtil.getInstance().getDb().insert(DbConstant.T_MESSAGE, null, values);
    }

    /**
     * 重发后更新内容和发送状态
     */
    public void updateMessageInfo(MessageInfo info, String userId) {
        ContentValues values = new ContentValues();
        values.put(DbConstant.MSG_CONTENT, info.getContent());
        values.put(DbConstant.MSG_SEND_SUCCESS, info.getSendSuccess());
        // Matches on message id and userId together, so a row with the same id under another user
        // is untouched.
        DbUtil.getInstance().getDb().update(DbConstant.T_MESSAGE, values,
                DbConstant.MSG_MSG_ID + "=? AND " + DbConstant.MSG_USER_ID + "=?",
                new String[]{info.getMsgId(), userId});
    }

    /**
     * 更新文件进度和状态
     */
    public void updateProg(MessageInfo info) {
        ContentValues values = new ContentValues();
        values.put(DbConstant.MSG_TIME_SPAN, info.getTimeSpan());
        values.put(DbConstant.MSG_SEND_SUCCESS, info.getSendSuccess());
        updateByMsgId(info.getMsgId(), values);
    }

    /**
     * 更新内容、状态和已读标记
     */
    public void updateCnt(MessageInfo info) {
        ContentValues values = new ContentValues();
        values.put(DbConstant.MSG_CONTENT, info.getContent());
        values.put(DbConstant.MSG_SEND_SUCCESS, info.getSendSuccess());
        values.put(DbConstant.MSG_UNREAD, info.isUnread() ? 1 : 0);
        updateByMsgId(info.getMsgId(), values);
    }

    /**
     * 更新已读标记
     */
    public void updateUnread(String msgId, boolean unread) {
        ContentValues values = new ContentValues();
        values.put(DbConstant.MSG_UNREAD, unread ? 1 : 0);
        updateByMsgId(msgId, values);
    }

    private void updateByMsgId(String msgId, ContentValues values) {
        // All single-column updates go through here; a null msgId writes nothing.
        if (msgId == null) {
            return;
        }
        DbUtil.getInstance().getDb().update(DbConstant.T_MESSAGE, values, DbConstant.MSG_MSG_ID + "=?",
                new String[]{msgId});
    }

    /**
     * 删除单条消息
     */
    public void removeMessageInfo(String msgId) {
        if (msgId == null) {
            return;
        }
        DbUtil.getInstance().getDb().delete(DbConstant.T_MESSAGE, DbConstant.MSG_MSG_ID + "=?", new String[]{msgId});
    }

    /**
     * 删除和某人的全部单聊记录
     */
    public void removeUserMessageInfo(String userId) {
        List<String> args = new ArrayList<>();
        // With no group id, the filter matches only single-chat rows with this user, so that
        // user's group messages stay.
        String where = where(userId, null, null, args);
        DbUtil.getInstance().getDb().delete(DbConstant.T_MESSAGE, where, args.toArray(new String[0]));
    }

    /**
     * 删除某群的全部记录
     */
    public void removeGroupMessageInfo(String groupId) {
        List<String> args = new ArrayList<>();
        // A null userId is harmless here because a non-empty groupId makes where() ignore it.
        String where = where(null, groupId, null, args);
        DbUtil.getInstance().getDb().delete(DbConstant.T_MESSAGE, where, args.toArray(new String[0]));
    }

    /**
     * @return 记录总页数，没有记录为0
     */
    public int getPageCount(String userId, String groupId) {
        return getPageCount(userId, groupId, null);
    }

    /**
     * @return 含关键字的记录总页数，没有记录为0
     */
    public int getPageCount(String userId, String groupId, String keyword) {
        List<String> args = new ArrayList<>();
        String where = where(userId, groupId, keyword, args);
        long count = DatabaseUtils.queryNumEntries(DbUtil.getInstance().getDb(), DbConstant.T_MESSAGE, where,
                args.toArray(new String[0]));
        // Rounds up. Example: 41 rows give (41 + 19) / 20 = 3 pages, 40 rows give 2, and 0 rows
        // give 0.
        return (int) ((count + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    public List<MessageInfo> getGroupMessageInfoList(String groupId, int page) {
        return getList(null, groupId, page, null);
    }

    public List<MessageInfo> getGroupMessageInfoList(String groupId, int page, String keyword) {
        return getList(null, groupId, page, keyword);
    }

    public List<MessageInfo> getUserMessageInfoList(String userId, int page) {
        return getList(userId, null, page, null);
    }

    public List<MessageInfo> getUserMessageInfoList(String userId, int page, String keyword) {
        return getList(userId, null, page, keyword);
    }

    /**
     * 拼接查询条件：有groupId时按群，否则按单聊对方id；关键字只匹配文本消息
     */
    private String where(String userId, String groupId, String keyword, List<String> args) {
        StringBuilder sb = new StringBuilder();
        // As with the other DAOs, placeholders and args are added in step, and a null userId binds
        // as "".
        if (!TextUtils.isEmpty(groupId)) {
            sb.append(DbConstant.MSG_GROUP_ID).append("=?");
            args.add(groupId);
        } else {
            sb.append(DbConstant.MSG_USER_ID).append("=? AND (")
                    .append(DbConstant.MSG_GROUP_ID).append(" IS NULL OR ")
                    .append(DbConstant.MSG_GROUP_ID).append("='')");
            args.add(userId == null ? "" : userId);
        }
        if (!TextUtils.isEmpty(keyword)) {
            // Keyword search is forced to text messages, so media whose content holds a path or
            // url is never matched.
            sb.append(" AND ").append(DbConstant.MSG_MEDIA_TYPE).append("=? AND ")
                    .append(DbConstant.MSG_CONTENT).append(" LIKE ? ESCAPE '\\'");
            args.add(String.valueOf(MEDIA_TYPE_TEXT));
            // The backslash is escaped first so the escapes added for % and _ are not doubled.
            // Example: keyword 50%_ becomes %50\%\_% and matches those literal characters.
            args.add("%" + keyword.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%");
        }
        return sb.toString();
    }

    private List<MessageInfo> getList(String userId, String groupId, int page, String keyword) {
        List<MessageInfo> list = new ArrayList<>();
        // Pages are 1-based; page 0 or below returns an empty list without a query.
        if (page < 1) {
            return list;
        }
        List<String> args = new ArrayList<>();
        String where = where(userId, groupId, keyword, args);
        // Offset,count form. Example: page 3 gives 40,20, which skips the 40 newest rows.
        String limit = ((page - 1) * PAGE_SIZE) + "," + PAGE_SIZE;
        Cursor cursor = DbUtil.getInstance().getDb().query(DbConstant.T_MESSAGE, null, where,
                args.toArray(new String[0]), null, null, DbConstant.C_ID + " DESC", limit);
        try {
            while (cursor.moveToNext()) {
                MessageInfo info = new MessageInfo();
                info.setMsgId(cursor.getString(cursor.getColumnIndex(DbConstant.MSG_MSG_ID)));
                info.setUserId(cursor.getString(cursor.getColumnIndex(DbConstant.MSG_USER_ID)));
                info.setGroupId(cursor.getString(cursor.getColumnIndex(DbConstant.MSG_GROUP_ID)));
                info.setContent(cursor.getString(cursor.getColumnIndex(DbConstant.MSG_CONTENT)));
                info.setMediaType(cursor.getInt(cursor.getColumnIndex(DbConstant.MSG_MEDIA_TYPE)));
                info.setSendSuccess(cursor.getInt(cursor.getColumnIndex(DbConstant.MSG_SEND_SUCCESS)));
                info.setDirectiom(cursor.getInt(cursor.getColumnIndex(DbConstant.MSG_DIRECTION)));
                // Stored as 1 or 0 by the writers, so any other value reads as false.
                info.setUnread(cursor.getInt(cursor.getColumnIndex(DbConstant.MSG_UNREAD)) == 1);
                info.setTimeSpan(cursor.getInt(cursor.getColumnIndex(DbConstant.MSG_TIME_SPAN)));
                info.setTimeTag(cursor.getString(cursor.getColumnIndex(DbConstant.MSG_TIME_TAG)));
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
