/*
 * Creates and migrates one SQLite database per user, named from the current user ID, holding the
 * chat, contacts, group, notification and upload tables whose SQL comes from DbConstant.
 * SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the stored version is below
 * VERSION. onCreate builds the full current schema. onUpgrade adds or rebuilds tables according to
 * the old version and runs all steps in one transaction. Both set the shared GlobalData old-user
 * flag, false for a fresh database and true for an upgraded one.
 */
package com.bratanor.xst.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bratanor.util.IntegerTypeAdapter;
import com.bratanor.util.L;
import com.bratanor.util.StaticValue;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.data.GlobalData;
import com.bratanor.xst.model.HomeWorkDetailList;

import java.lang.reflect.Type;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {
    private final String TAG = DbHelper.class.getSimpleName();
    //数据库版本
    private static final int VERSION = 25;

    private Gson mGson = new GsonBuilder().registerTypeAdapter(Integer.class, new IntegerTypeAdapter()).create();
    //课堂作业题型Type
    private Type mTypeDetail = new TypeToken<List<HomeWorkDetailList>>() {
    }.getType();

    /**
     * The user ID is read once, here, so a helper keeps pointing at the file of the user who was
     * current when it was built; another user gets a separate file.
     */
    public DbHelper(Context context) {
        //数据库名按当前用户区分
        super(context, StaticValue.DB_NAME + CurrUserData.getInstance().getUserID(), null, VERSION);
    }

    /**
     * 在建立db文件时创建表，且只在建立时执行一次
     *
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the per-user file is new, so the user is flagged as new and the whole
        // current schema is built in one transaction; this list must match the tables that
        // onUpgrade creates, or fresh and upgraded databases would differ.
        L.i(TAG, "创建数据库了");
        GlobalData.getInstance().setOldUsers(false);
        if (db != null) {
            db.beginTransaction();
            db.execSQL(DbConstant.CREATE_TABLE_USER.toString());
            db.execSQL(DbConstant.CREATE_TABLE_RELATION.toString());
            db.execSQL(DbConstant.CREATE_TABLE_INFO_CENTER.toString());
            db.execSQL(DbConstant.CREATE_TABLE_UNREAD.toString());
            db.execSQL(DbConstant.CREATE_TABLE_GROUP.toString());//群组
            db.execSQL(DbConstant.CREATE_TABLE_GROUP_MEMBER.toString());//群成员
            db.execSQL(DbConstant.CREATE_TABLE_MESSAGE.toString());//消息会话列表
            db.execSQL(DbConstant.CREATE_TABLE_CHAT_MESSAGE.toString());//聊天内容
            db.execSQL(DbConstant.CREATE_TABLE_CHAT_BG.toString());//聊天背景图片
            db.execSQL(DbConstant.CREATE_TABLE_CHAT_REMIND.toString());//聊天提示的表
            db.execSQL(DbConstant.CREATE_TABLE_CHAT_STICKY_ON_TOP.toString());//聊天会话置顶记录
            db.execSQL(DbConstant.CREATE_TABLE_CHAT_FILE_MSG.toString());//聊天文件消息类型
            db.execSQL(DbConstant.TABLE_DATA_VERSION.toString());
            db.execSQL(DbConstant.CREATE_TABLE_NEW_FRIEND.toString());//新朋友
            db.execSQL(DbConstant.TABLE_CONTACTS.toString());//通讯录
            db.execSQL(DbConstant.TABLE_SYSTEM_NOTICE.toString());//系统消息
            db.execSQL(DbConstant.TABLE_MICROLESSON_UPLOAD_FILES.toString());//微课上传的集合
            db.execSQL(DbConstant.TABLE_DATA_NOTIFICATIONDAO.toString());//通知消息的表
            db.setTransactionSuccessful();                //设置事务标志
            db.endTransaction();                        //结束事务
        }
    }

    /**
     * 更新数据库表的结构时在这个方法里面做修改
     *
     * @param db
     * @param oldVersion 当前数据库版本号
     * @param newVersion 即将要更新的数据库版本号
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps are gated by oldVersion ranges and run in version order, so a database several
        // versions behind passes through every step it missed in a single call.
        L.i(TAG, "数据库升级：oldVersion=" + oldVersion + "，newVersion=" + newVersion);
        try {
            // If any step throws, the catch logs it and endTransaction runs without
            // setTransactionSuccessful, so none of this method's changes are committed.
            db.beginTransaction();

            if (oldVersion <= 1) db.execSQL(DbConstant.CREATE_TABLE_INFO_CENTER.toString());
            if (oldVersion <= 2) db.execSQL(DbConstant.CREATE_TABLE_UNREAD.toString());
            // Only databases at versions 2 or 3 gain the column: at 1, info_center was just
            // created above from the current definition, and at 4 or later it already has the
            // column.
            if (1 < oldVersion && oldVersion <= 3)
                db.execSQL("ALTER TABLE " + "info_center" + " ADD COLUMN " + "unread" + " INTEGER");
            if (oldVersion < 5) {
                //建群
                db.execSQL(DbConstant.CREATE_TABLE_GROUP.toString());
                db.execSQL(DbConstant.CREATE_TABLE_GROUP_MEMBER.toString());

                //建消息会话相关表
                db.execSQL(DbConstant.CREATE_TABLE_MESSAGE.toString());
                db.execSQL(DbConstant.CREATE_TABLE_CHAT_MESSAGE.toString());
                db.execSQL(DbConstant.CREATE_TABLE_CHAT_BG.toString());
                db.execSQL(DbConstant.TABLE_DATA_VERSION.toString());

                //建通讯录相关表
                db.execSQL(DbConstant.CREATE_TABLE_NEW_FRIEND.toString());
                db.execSQL(DbConstant.TABLE_CONTACTS.toString());
                db.execSQL(DbConstant.TABLE_SYSTEM_NOTICE.toString());
            }

            if (oldVersion < 6) {
                db.execSQL(DbConstant.TABLE_MICROLESSON_UPLOAD_FILES.toString());
            }
            if (oldVersion <= 7) {
                db.execSQL(DbConstant.TABLE_DATA_NOTIFICATIONDAO.toString());
            }

            //判断该字段是否已存在,不存在则创建
            if (!isColumnExist(db, "data_notificationdao", "systemContent")) {
                db.execSQL(addColumns("data_notificationdao", "systemContent", "text"));
            }
            if (!isColumnExist(db, "data_notificationdao", "pushContent")) {
                db.execSQL(addColumns("data_notificationdao", "pushContent", "text"));
            }
            if (!isColumnExist(db, "data_notificationdao", "answer")) {
                db.execSQL(addColumns("data_notificationdao", "answer", "text"));
            }
            if (!isColumnExist(db, "data_notificationdao", "contentId")) {
                db.execSQL(addColumns("data_notificationdao", "contentId", "text"));
            }
            if (!isColumnExist(db, "data_notificationdao", "contentType")) {
                db.execSQL(addColumns("data_notificationdao", "contentType", "text"));
            }
            if (!isColumnExist(db, "data_notificationdao", "contentUrl")) {
                db.execSQL(addColumns("data_notificationdao", "contentUrl", "text"));
            }
            if (!isColumnExist(db, "data_notificationdao", "activityName")) {
                db.execSQL(addColumns("data_notificationdao", "activityName", "text"));
            }
            if (!isColumnExist(db, "data_notificationdao", "createTime")) {
                db.execSQL(addColumns("data_notificationdao", "createTime", "text"));
            }
            if (!isColumnExist(db, "data_notificationdao", "startTime")) {
                db.execSQL(addColumns("data_notificationdao", "startTime", "text"));
            }
            if (!isColumnExist(db, "data_notificationdao", "content")) {
                db.execSQL(addColumns("data_notificationdao", "content", "text"));
            }

            if (!isColumnExist(db, "microlesson_upload_files", "lessionId")) {
                db.execSQL(addColumns("microlesson_upload_files", "lessionId", "text"));
            }

            // Marks the user as existing; onCreate sets the opposite for a fresh file.
            GlobalData.getInstance().setOldUsers(true);

            // new_friend is dropped and recreated from the current definition, unread rows of type
            // "10001" are removed, and both group tables are emptied while keeping their
            // structure.
            if (oldVersion < 19) {
                // 删除旧的新朋友表后重建，并清空群组数据
                db.execSQL("drop table " + "new_friend");
                db.delete("unread", "type" + "=?", new String[]{"10001"});

                db.execSQL(DbConstant.CREATE_TABLE_NEW_FRIEND.toString());
                db.delete("sun_group", null, null);
                db.delete("group_member", null, null);
            }
            // Only a version-19 database gets the column here; older ones rebuilt new_friend from
            // the current definition just above.
            if (19 == oldVersion) {
                db.execSQL(addColumns("new_friend", "group_approval", "text"));
            }
            if (oldVersion < 21) {
                db.execSQL(DbConstant.CREATE_TABLE_CHAT_REMIND.toString());
            }
            if (oldVersion < 22) {
                db.execSQL(DbConstant.CREATE_TABLE_CHAT_STICKY_ON_TOP.toString());
            }
            if (oldVersion < 23) {
                db.execSQL(DbConstant.CREATE_TABLE_CHAT_FILE_MSG.toString());
            }
            //重建聊天置顶表
            if (22 <= oldVersion && oldVersion < 24) {
                db.execSQL("drop table " + "chat_sticky_on_top");
                db.execSQL(DbConstant.CREATE_TABLE_CHAT_STICKY_ON_TOP.toString());
            }
            //重建聊天提示表
            if (21 <= oldVersion && oldVersion < 25) {
                db.execSQL("drop table " + "chat_remind");
                db.execSQL(DbConstant.CREATE_TABLE_CHAT_REMIND.toString());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            L.e(TAG, "升级数据库", e);
        } finally {
            //结束事务
            db.endTransaction();
        }
    }

    /**
     * Builds a raw ALTER statement, e.g. ("new_friend", "group_approval", "text") gives "ALTER
     * TABLE new_friend ADD COLUMN group_approval text".
     */
    private String addColumns(String table, String column, String dataType) {
        return "ALTER TABLE " + table + " ADD COLUMN " + column + " " + dataType;
    }

    /**
     * 检测表中是否有该字段
     *
     * @param db
     * @param tableName  表名
     * @param columnName 字段名
     * @return
     */
    private boolean isColumnExist(SQLiteDatabase db, String tableName,
                                  String columnName) {
        // Returns false if the column is missing or the query fails, for example when the table
        // does not exist.
        boolean result = false;
        Cursor cursor = null;
        try {
            // 只取表结构，不取数据
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0",
                    null);
            result = cursor != null
                    && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            // Any failure is logged and result stays false.
            Log.e(TAG, "checkColumnExists1..." + e.getMessage());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

}
