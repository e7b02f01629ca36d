/*
 * Holds the friend list as bare user ids in the contacts table. Methods check membership, list all
 * ids, add, remove one, or clear the table. Each opens the database through DbUtil per call and
 * keeps no state itself.
 */
package com.bratanor.xst.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bratanor.xst.db.DbConstant;
import com.bratanor.xst.db.DbUtil;
import com.bratanor.xst.model.UserVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录（好友id列表），用户详情见UserDao
 */
public class ContactsDao {
    /**
     * Lazily created singleton with no state of its own.
     */
    private static ContactsDao sInstance;

    public static synchronized ContactsDao getInstance() {
        if (sInstance == null) {
            sInstance = new ContactsDao();
        }
        return sInstance;
    }

    /**
     * 是否是好友
     */
    public boolean checkIfExist(String userId) {
        // A null id returns false without querying, because a null bind argument cannot be passed.
        if (userId == null) {
            return false;
        }
        Cursor cursor = DbUtil.getInstance().getDb().query(DbConstant.T_CONTACTS,
                new String[]{DbConstant.CONTACTS_USER_ID}, DbConstant.CONTACTS_USER_ID + "=?",
                new String[]{userId}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * @return 所有好友，只带id
     */
    public List<UserVo> getAllContacts() {
        List<UserVo> list = new ArrayList<>();
        Cursor cursor = DbUtil.getInstance().getDb().query(DbConstant.T_CONTACTS,
                new String[]{DbConstant.CONTACTS_USER_ID}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // Each UserVo is built from the id alone; other fields come from elsewhere.
                list.add(new UserVo(cursor.getString(0)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 新增好友，已存在则忽略
     */
    public void addContacts(String userId) {
        ContentValues values = new ContentValues();
        values.put(DbConstant.CONTACTS_USER_ID, userId);
        // CONFLICT_IGNORE makes an insert that breaks a table constraint skip silently instead of
        // throwing.
        DbUtil.getInstance().getDb().insertWithOnConflict(DbConstant.T_CONTACTS, null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * 删除好友
     */
    public void deleteContacts(String userId) {
        DbUtil.getInstance().getDb().delete(DbConstant.T_CONTACTS, DbConstant.CONTACTS_USER_ID + "=?",
                new String[]{userId});
    }

    /**
     * 清空通讯录
     */
    public void deleteAll() {
        DbUtil.getInstance().getDb().delete(DbConstant.T_CONTACTS, null, null);
    }
}
