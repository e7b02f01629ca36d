/*
 * Keeps one shared SQLiteDatabase for the logged-in user and reopens it lazily in getDb; methods
 * that touch mDb, mUserId or mTxDepth synchronize on the instance. The transaction count stops
 * getDb from switching databases while a transaction begun through beginTransaction is still open.
 */
package com.bratanor.xst.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bratanor.util.L;
import com.bratanor.util.StaticValue;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.data.CurrUserData;

import java.io.File;

/**
 * 数据库访问入口：按当前用户打开各自的数据库（文件名以用户ID结尾），
 * 用户切换或数据库文件被删除后，下次访问时重新打开。
 */
public class DbUtil {
    private static final String TAG = DbUtil.class.getSimpleName();
    private static DbUtil sInstance;

    private DbHelper mHelper;
    private SQLiteDatabase mDb;
    /**
     * 当前打开的数据库所属的用户
     */
    private String mUserId;
    /**
     * 通过beginTransaction开启、尚未结束的事务数
     */
    private int mTxDepth;

    private DbUtil() {
    }

    public static synchronized DbUtil getInstance() {
        if (sInstance == null) {
            sInstance = new DbUtil();
        }
        return sInstance;
    }

    /**
     * 获取当前用户的数据库，必要时（重新）打开
     */
    public synchronized SQLiteDatabase getDb() {
        String userId = CurrUserData.getInstance().getUserID();
        // With a transaction counted, a user change does not reopen: at depth 1 after a switch the
        // old user's database is still returned, though a closed handle always reopens.
        boolean reopen = mDb == null || !mDb.isOpen() || (mTxDepth == 0 && !userId.equals(mUserId));
        // 数据库文件被删除（如同步失败）后重新建库，事务进行中不切换
        if (!reopen && mTxDepth == 0 && !mDb.inTransaction() && !getDbFile(userId).exists()) {
            // The file check runs only with no transaction, counted or not, so an open transaction
            // is never moved to a new handle.
            reopen = true;
        }
        if (reopen) {
            closeDb();
            // mUserId is set after the open so the next call compares against the user who owns
            // this handle.
            mHelper = new DbHelper(EduSunApp.getInstance());
            mDb = mHelper.getWritableDatabase();
            mUserId = userId;
            L.i(TAG, "打开数据库：" + StaticValue.DB_NAME + userId);
        }
        return mDb;
    }

    private File getDbFile(String userId) {
        return EduSunApp.getInstance().getDatabasePath(StaticValue.DB_NAME + userId);
    }

    /**
     * 关闭数据库（切换用户前调用）
     */
    public synchronized void close() {
        closeDb();
    }

    private void closeDb() {
        if (mHelper != null) {
            try {
                mHelper.close();
            } catch (Exception e) {
                L.e(TAG, "关闭数据库", e);
            }
        }
        mHelper = null;
        mDb = null;
        mUserId = null;
    }

    /**
     * 开始事务
     */
    public void beginTransaction() {
        SQLiteDatabase db;
        synchronized (this) {
            db = getDb();
            // getDb and the increment share one lock, so no other thread can switch databases
            // between them; the increment is undone if beginTransaction throws.
            mTxDepth++;
        }
        try {
            db.beginTransaction();
        } catch (RuntimeException e) {
            synchronized (this) {
                mTxDepth--;
            }
            throw e;
        }
    }

    /**
     * 标记事务成功，endTransaction时提交
     */
    public void successTransaction() {
        getDb().setTransactionSuccessful();
    }

    /**
     * 结束事务
     */
    public void endTransaction() {
        try {
            // The count drops in finally, even when endTransaction throws, so it stays matched
            // with beginTransaction calls.
            getDb().endTransaction();
        } finally {
            synchronized (this) {
                mTxDepth--;
            }
        }
    }

    /**
     * 保存聊天背景图片，id为会话id（"0"为全部会话的默认背景）
     */
    public void addBg(String id, String path) {
        ContentValues values = new ContentValues();
        values.put(DbConstant.BG_ID, id);
        values.put(DbConstant.BG_PATH, path);
        // Because id is the primary key, saving the same id again replaces the stored path.
        getDb().insertWithOnConflict(DbConstant.T_CHAT_BG, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
