/*
 * Stores friend requests and group join requests. A request is keyed by requester id plus group
 * id, with an empty group meaning a friend request. Adding a request deletes the matching row
 * first, so each requester keeps one row per group. Listing and bulk deletion filter only on the
 * status values taken from an array of NewFriend objects used as conditions. toValues writes every
 * column, so add and update both store the full object.
 */
package com.bratanor.xst.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bratanor.xst.db.DbConstant;
import com.bratanor.xst.db.DbUtil;
import com.bratanor.xst.model.NewFriend;

import java.util.ArrayList;
import java.util.List;

/**
 * 新朋友（好友申请、入群申请）
 * 同一个人的同一类申请（groupId相同）只保留一条
 */
public class NewFriendDao {
    /**
     * Lazily created singleton with no state of its own.
     */
    private static NewFriendDao sInstance;

    public static synchronized NewFriendDao getInstance() {
        if (sInstance == null) {
            sInstance = new NewFriendDao();
        }
        return sInstance;
    }

    /**
     * 按申请人和群（好友申请时群为空）定位记录
     */
    private String where(NewFriend nf, List<String> args) {
        // The user id is always the first argument, and a null id binds as "". An empty group id
        // matches rows whose group column is null or empty.
        args.add(nf.getUserId() == null ? "" : nf.getUserId());
        if (TextUtils.isEmpty(nf.getGroupId())) {
            return DbConstant.NF_USER_ID + "=? AND (" + DbConstant.NF_GROUP_ID + " IS NULL OR "
                    + DbConstant.NF_GROUP_ID + "='')";
        }
        // Example: user "u1" with group "g1" gives user=? AND group=? with args [u1, g1].
        args.add(nf.getGroupId());
        return DbConstant.NF_USER_ID + "=? AND " + DbConstant.NF_GROUP_ID + "=?";
    }

    private ContentValues toValues(NewFriend nf) {
        ContentValues values = new ContentValues();
        values.put(DbConstant.NF_USER_ID, nf.getUserId());
        values.put(DbConstant.NF_USERNAME, nf.getUsername());
        values.put(DbConstant.NF_HEAD_URL, nf.getHeadUrl());
        values.put(DbConstant.NF_ROLE_ID, nf.getRoleId());
        values.put(DbConstant.NF_REASON, nf.getReason());
        values.put(DbConstant.NF_STATUS, nf.getStatus());
        values.put(DbConstant.NF_DATE_STAMP, nf.getDateStamp());
        values.put(DbConstant.NF_AGREED_DATE_STAMP, nf.getAgreedDateStamp());
        values.put(DbConstant.NF_GROUP_ID, nf.getGroupId());
        return values;
    }

    /**
     * 新增申请，已有同一申请时用新的覆盖
     */
    public void addNewFriend(NewFriend nf) {
        SQLiteDatabase db = DbUtil.getInstance().getDb();
        List<String> args = new ArrayList<>();
        String where = where(nf, args);
        // Delete then insert replaces an older request from the same person for the same group, so
        // the list never shows duplicates.
        db.delete(DbConstant.T_NEW_FRIEND, where, args.toArray(new String[0]));
        db.insert(DbConstant.T_NEW_FRIEND, null, toValues(nf));
    }

    /**
     * 更新申请（如同意后的状态和同意时间）
     */
    public void updateNewFriend(NewFriend nf) {
        List<String> args = new ArrayList<>();
        String where = where(nf, args);
        // All columns are rewritten, including the key columns, which equal the where values, so
        // the row stays on the same key.
        DbUtil.getInstance().getDb().update(DbConstant.T_NEW_FRIEND, toValues(nf), where,
                args.toArray(new String[0]));
    }

    /**
     * 拼接状态条件，条件对象只取status
     */
    private String statusIn(NewFriend[] conditions, List<String> args) {
        // Example: three conditions give STATUS IN (?,?,?) with their three statuses as args;
        // other fields of the condition objects are ignored.
        StringBuilder sb = new StringBuilder(DbConstant.NF_STATUS).append(" IN (");
        for (int i = 0; i < conditions.length; i++) {
            sb.append(i == 0 ? "?" : ",?");
            args.add(String.valueOf(conditions[i].getStatus()));
        }
        return sb.append(")").toString();
    }

    /**
     * 查询状态在条件中的申请，新的在前
     */
    public List<NewFriend> getNewFriendList(NewFriend[] conditions) {
        List<NewFriend> list = new ArrayList<>();
        // A null or empty array returns no rows instead of building an empty IN list.
        if (conditions == null || conditions.length == 0) {
            return list;
        }
        List<String> args = new ArrayList<>();
        String where = statusIn(conditions, args);
        Cursor cursor = DbUtil.getInstance().getDb().query(DbConstant.T_NEW_FRIEND, null, where,
                args.toArray(new String[0]), null, null, DbConstant.C_ID + " DESC");
        try {
            while (cursor.moveToNext()) {
                NewFriend nf = new NewFriend();
                nf.setUserId(cursor.getString(cursor.getColumnIndex(DbConstant.NF_USER_ID)));
                nf.setUsername(cursor.getString(cursor.getColumnIndex(DbConstant.NF_USERNAME)));
                nf.setHeadUrl(cursor.getString(cursor.getColumnIndex(DbConstant.NF_HEAD_URL)));
                nf.setRoleId(cursor.getInt(cursor.getColumnIndex(DbConstant.NF_ROLE_ID)));
                nf.setReason(cursor.getString(cursor.getColumnIndex(DbConstant.NF_REASON)));
                nf.setStatus(cursor.getInt(cursor.getColumnIndex(DbConstant.NF_STATUS)));
                nf.setDateStamp(cursor.getString(cursor.getColumnIndex(DbConstant.NF_DATE_STAMP)));
                nf.setAgreedDateStamp(cursor.getString(cursor.getColumnIndex(DbConstant.NF_AGREED_DATE_STAMP)));
                nf.setGroupId(cursor.getString(cursor.getColumnIndex(DbConstant.NF_GROUP_ID)));
                list.add(nf);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 删除状态在条件中的申请
     */
    public void deleteNewFriend(NewFriend[] conditions) {
        // A null or empty array deletes nothing.
        if (conditions == null || conditions.length == 0) {
            return;
        }
        List<String> args = new ArrayList<>();
        String where = statusIn(conditions, args);
        DbUtil.getInstance().getDb().delete(DbConstant.T_NEW_FRIEND, where, args.toArray(new String[0]));
    }
}
