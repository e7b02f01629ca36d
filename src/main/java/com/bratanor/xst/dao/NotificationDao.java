/*
 * Reads push notifications stored per module id. Common fields sit in their own columns, and the
 * whole push is kept as JSON in the json column. read() starts from that JSON, overlays every
 * non-null column under its column name, and lets Gson map the result to NotificationDBVo. The
 * overlay only works while column names match the NotificationDBVo field names. Rows that fail to
 * parse are logged and come back as null.
 */
package com.bratanor.xst.dao;

import android.database.Cursor;

import com.bratanor.util.L;
import com.bratanor.xst.db.DbConstant;
import com.bratanor.xst.db.DbUtil;
import com.bratanor.xst.model.NotificationDBVo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送通知消息（按模块moduleId分类）
 * 常用字段单独成列，整条推送的json存于json列，读取时合并后转成NotificationDBVo
 */
public class NotificationDao {
    private static final String TAG = NotificationDao.class.getSimpleName();
    private static NotificationDao sInstance;
    /**
     * Shared by all calls through the singleton.
     */
    private Gson mGson = new Gson();

    public static synchronized NotificationDao getInstance() {
        if (sInstance == null) {
            sInstance = new NotificationDao();
        }
        return sInstance;
    }

    /**
     * @return 该模块全部通知，新的在前
     */
    public List<NotificationDBVo> getAllSelectModuleNotification(int moduleId) {
        List<NotificationDBVo> list = new ArrayList<>();
        Cursor cursor = DbUtil.getInstance().getDb().query(DbConstant.T_NOTIFICATION, null,
                DbConstant.NOTIFY_MODULE_ID + "=?", new String[]{String.valueOf(moduleId)},
                null, null, DbConstant.C_ID + " DESC");
        try {
            while (cursor.moveToNext()) {
                NotificationDBVo vo = read(cursor);
                // Rows that read() could not parse are dropped, so the list may be shorter than
                // the row count.
                if (vo != null) {
                    list.add(vo);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * @return 该模块最新一条通知，没有时为null
     */
    public NotificationDBVo getSelectModuleNotification(int moduleId) {
        Cursor cursor = DbUtil.getInstance().getDb().query(DbConstant.T_NOTIFICATION, null,
                DbConstant.NOTIFY_MODULE_ID + "=?", new String[]{String.valueOf(moduleId)},
                null, null, DbConstant.C_ID + " DESC", "1");
        try {
            // Returns null both when the module has no rows and when its newest row fails to
            // parse.
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 删除该模块全部通知
     */
    public void deleteData(int moduleId) {
        DbUtil.getInstance().getDb().delete(DbConstant.T_NOTIFICATION, DbConstant.NOTIFY_MODULE_ID + "=?",
                new String[]{String.valueOf(moduleId)});
    }

    /**
     * 以json列为底，单独的列（列名即字段名）覆盖其上
     */
    private NotificationDBVo read(Cursor cursor) {
        try {
            JsonObject obj = null;
            int jsonIndex = cursor.getColumnIndex(DbConstant.C_JSON);
            // getColumnIndex returns -1 for an absent column, so both a missing column and a null
            // value fall back to an empty object.
            if (jsonIndex >= 0 && !cursor.isNull(jsonIndex)) {
                obj = new JsonParser().parse(cursor.getString(jsonIndex)).getAsJsonObject();
            }
            if (obj == null) {
                obj = new JsonObject();
            }
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String name = cursor.getColumnName(i);
                // The id and the raw JSON are skipped, and null columns are skipped so they do not
                // erase a value present in the JSON.
                if (DbConstant.C_ID.equals(name) || DbConstant.C_JSON.equals(name) || cursor.isNull(i)) {
                    continue;
                }
                if (DbConstant.NOTIFY_MODULE_ID.equals(name)) {
                    // The module id is added as a number so that it maps to a numeric field; all
                    // other columns are added as strings.
                    obj.addProperty(name, cursor.getInt(i));
                } else {
                    obj.addProperty(name, cursor.getString(i));
                }
            }
            return mGson.fromJson(obj, NotificationDBVo.class);
        } catch (Exception e) {
            L.e(TAG, "读取通知", e);
            return null;
        }
    }
}
