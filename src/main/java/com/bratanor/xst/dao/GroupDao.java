/*
 * Reads group details stored as one JSON document per group id and turns them into GroupInfo with
 * a shared Gson. Any missing input, missing row, null JSON or parse failure returns null.
 */
package com.bratanor.xst.dao;

import android.database.Cursor;

import com.bratanor.util.L;
import com.bratanor.xst.db.DbConstant;
import com.bratanor.xst.db.DbUtil;
import com.bratanor.xst.model.GroupInfo;
import com.google.gson.Gson;

/**
 * 群组（sun_group表，整个群信息以json保存）
 */
public class GroupDao {
    private static final String TAG = GroupDao.class.getSimpleName();
    private static GroupDao sInstance;
    /**
     * Shared by all calls through the singleton.
     */
    private Gson mGson = new Gson();

    public static synchronized GroupDao getInstance() {
        if (sInstance == null) {
            sInstance = new GroupDao();
        }
        return sInstance;
    }

    /**
     * @return 本地保存的群信息，没有时为null
     */
    public GroupInfo getGroupInfoById(String gid) {
        if (gid == null) {
            return null;
        }
        Cursor cursor = DbUtil.getInstance().getDb().query(DbConstant.T_GROUP, new String[]{DbConstant.C_JSON},
                DbConstant.GROUP_ID + "=?", new String[]{gid}, null, null, null);
        try {
            // Both a missing row and a null JSON column mean nothing is stored.
            if (!cursor.moveToFirst() || cursor.isNull(0)) {
                return null;
            }
            return mGson.fromJson(cursor.getString(0), GroupInfo.class);
        } catch (Exception e) {
            L.e(TAG, "读取群信息", e);
            return null;
        } finally {
            cursor.close();
        }
    }
}
