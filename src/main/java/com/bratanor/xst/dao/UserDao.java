/*
 * Caches user records in the current user's SQLite database: each user is one row holding the
 * whole object as JSON plus its concrete class name, with often-used fields copied into their own
 * columns. addOrUpdateUser merges the incoming JSON over the stored JSON so that fields the new
 * object lacks survive, then replaces the row. The single-field updaters either load the object,
 * change it and rewrite the row through save, or patch only the columns involved. Reads rebuild
 * the object with Gson from the stored class, falling back to UserVo. Every call goes through
 * DbUtil.getDb(), so rows belong to whichever user's database is open at that moment.
 */
package com.bratanor.xst.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bratanor.util.L;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.db.DbConstant;
import com.bratanor.xst.db.DbUtil;
import com.bratanor.xst.model.UserVo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用户信息
 * 整个用户对象以json保存，并记下具体类型（教师、家长等子类），读取时还原为该类型；
 * 常用字段另存成列
 */
public class UserDao {
    private static final String TAG = UserDao.class.getSimpleName();
    /**
     * 用户json中学校id的键
     */
    private static final String[] SCHOOL_ID_KEYS = {"schId", "schoolId"};
    /**
     * 用户json中个性签名的键
     */
    private static final String SIGNATURE_KEY = "signature";
    private static UserDao sInstance;
    /**
     * Gson is thread-safe, so one shared instance does all serialising (toJsonTree) and rebuilding
     * (fromJson).
     */
    private Gson mGson = new Gson();

    /**
     * Lazily created singleton; synchronized so two threads calling at once still get the same
     * instance.
     */
    public static synchronized UserDao getInstance() {
        if (sInstance == null) {
            sInstance = new UserDao();
        }
        return sInstance;
    }

    /**
     * An empty column list becomes a null projection, which selects every column; callers that
     * pass exactly one column can read it at index 0, as getSchoolId and updateUserSignature do.
     */
    private Cursor queryById(String userId, String... columns) {
        return DbUtil.getInstance().getDb().query(DbConstant.T_USER, columns.length == 0 ? null : columns,
                DbConstant.USER_ID + "=?", new String[]{userId}, null, null, null);
    }

    /**
     * @return 本地保存的用户，没有时为null
     */
    public UserVo getUser(String userId) {
        // Returning early avoids binding a null selection argument in queryById.
        if (userId == null) {
            return null;
        }
        Cursor cursor = queryById(userId);
        try {
            // id is the table's primary key, so there is at most one row; the result can still be
            // null when read cannot parse or rebuild the stored JSON.
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * @return 按id顺序返回本地存在的用户
     */
    public List<UserVo> getUserList(List<String> userIds) {
        // Ids with no local row or an unreadable row are skipped, so the list can be shorter than
        // userIds; a repeated id yields a repeated entry, and each id costs one query.
        List<UserVo> list = new ArrayList<>();
        if (userIds == null) {
            return list;
        }
        for (String userId : userIds) {
            UserVo userVo = getUser(userId);
            if (userVo != null) {
                list.add(userVo);
            }
        }
        return list;
    }

    /**
     * 用户是否存在
     */
    public boolean checkIfExist(String userId) {
        if (userId == null) {
            return false;
        }
        // Only the id column is fetched, since all that matters is whether a row exists.
        Cursor cursor = queryById(userId, DbConstant.USER_ID);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * 批量保存（调用方负责事务）
     */
    public void addOrUpdateUserList(List<? extends UserVo> list) {
        // Null elements need no check here because addOrUpdateUser ignores them.
        if (list == null) {
            return;
        }
        for (UserVo userVo : list) {
            addOrUpdateUser(userVo);
        }
    }

    /**
     * 保存用户：已存在时新信息覆盖旧信息中的同名字段，旧信息中新信息没有的字段保留；
     * 新对象只是基础UserVo而旧记录是具体子类时，保留旧的类型
     */
    public void addOrUpdateUser(UserVo userVo) {
        // The id is the primary key used both to find the old row and to replace it, so without it
        // nothing can be stored.
        if (userVo == null || userVo.getId() == null) {
            return;
        }
        SQLiteDatabase db = DbUtil.getInstance().getDb();
        // Starts as the runtime class of the passed object; it may be swapped for the stored class
        // below.
        Class<?> cls = userVo.getClass();
        JsonObject json = mGson.toJsonTree(userVo).getAsJsonObject();
        String loginName = null;
        String signature = null;

        Cursor cursor = queryById(userVo.getId());
        try {
            if (cursor.moveToFirst()) {
                JsonObject old = parse(cursor.getString(cursor.getColumnIndex(DbConstant.C_JSON)));
                // When the stored JSON is absent or unparseable, the new JSON is stored as it is,
                // with no merge.
                if (old != null) {
                    // Gson leaves null fields out of toJsonTree by default, so only non-null new
                    // values overwrite old ones; e.g. old {"id":"7","realName":"A","schId":"3"}
                    // plus new {"id":"7","realName":"B"} gives
                    // {"id":"7","realName":"B","schId":"3"}.
                    for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                        old.add(entry.getKey(), entry.getValue());
                    }
                    json = old;
                }
                Class<?> oldCls = loadClass(cursor.getString(cursor.getColumnIndex(DbConstant.USER_CLASS)));
                // Only a plain UserVo takes on the stored class; a subclass object always sets its
                // own class, so a base object arriving for a stored subclass user still rebuilds
                // as that subclass.
                if (cls == UserVo.class && oldCls != null) {
                    cls = oldCls;
                }
                // toValues never sets login_name and CONFLICT_REPLACE rewrites the whole row, so
                // the old value must be carried over here or it would become null.
                loginName = cursor.getString(cursor.getColumnIndex(DbConstant.USER_LOGIN_NAME));
                signature = cursor.getString(cursor.getColumnIndex(DbConstant.USER_SIGNATURE));
            }
        } finally {
            cursor.close();
        }

        // Rebuilding from the merged tree lets toValues fill the columns from old values that the
        // new object did not carry.
        UserVo merged = (UserVo) mGson.fromJson(json, cls);
        ContentValues values = toValues(merged, json);
        // read and loadClass use this name to rebuild the same type later.
        values.put(DbConstant.USER_CLASS, cls.getName());
        values.put(DbConstant.USER_LOGIN_NAME, loginName);
        // toValues has already put merged's signature; only when that is null is the old column
        // value put back, so an update without a signature keeps the stored one.
        if (merged.getSignature() == null) {
            values.put(DbConstant.USER_SIGNATURE, signature);
        }
        // With CONFLICT_REPLACE an existing row for the id is deleted and the new one inserted, so
        // any column missing from values would end up null.
        db.insertWithOnConflict(DbConstant.T_USER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * @return 用户所在学校id，没有时为null
     */
    public String getSchoolId(String userId) {
        if (userId == null) {
            return null;
        }
        String schoolId = null;
        Cursor cursor = queryById(userId, DbConstant.USER_SCHOOL_ID);
        try {
            if (cursor.moveToFirst()) {
                // Index 0 is school_id, the only column requested.
                schoolId = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        // 用户信息里没有学校id时，当前登录用户取登录时保存的学校
        if (StringUtil.isEmpty(schoolId) && userId.equals(CurrUserData.getInstance().getUserID())) {
            // Taken only for the logged-in user; for any other user an empty column value is
            // returned as read.
            schoolId = CurrUserData.getInstance().getSchId();
        }
        return schoolId;
    }

    /**
     * 修改头像
     */
    public void updateUserHead(String userId, String headUrl) {
        // Loads the whole object, changes one field and rewrites the row through save; when no
        // local row exists nothing is written.
        UserVo userVo = getUser(userId);
        if (userVo == null) {
            return;
        }
        userVo.setHeadUrl(headUrl);
        // save uses update, not replace, so login_name and any other column it omits keep their
        // stored values.
        save(userVo);
    }

    /**
     * 修改用户名
     */
    public void updateUsername(String userId, String username) {
        UserVo userVo = getUser(userId);
        if (userVo == null) {
            return;
        }
        userVo.setRealName(username);
        save(userVo);
    }

    /**
     * 修改性别
     */
    public void updateUserSex(String userId, int gender) {
        UserVo userVo = getUser(userId);
        if (userVo == null) {
            return;
        }
        userVo.setGender(gender);
        save(userVo);
    }

    /**
     * 修改登录名
     */
    public void updateUserLoginName(String userId, String loginName) {
        // Writes the login_name column only, leaving the JSON as it is; when no row has this id
        // the update changes nothing.
        ContentValues values = new ContentValues();
        values.put(DbConstant.USER_LOGIN_NAME, loginName);
        DbUtil.getInstance().getDb().update(DbConstant.T_USER, values, DbConstant.USER_ID + "=?",
                new String[]{userId});
    }

    /**
     * 修改个性签名
     */
    public void updateUserSignature(String userId, String signature) {
        // The signature is patched straight into the stored JSON instead of going through save, so
        // the stored JSON keys and class name stay unchanged.
        if (userId == null) {
            return;
        }
        Cursor cursor = queryById(userId, DbConstant.C_JSON);
        JsonObject json;
        try {
            // The return inside try still runs the finally block, so the cursor is closed on this
            // path too.
            if (!cursor.moveToFirst()) {
                return;
            }
            json = parse(cursor.getString(0));
        } finally {
            cursor.close();
        }
        // Unparseable stored JSON means neither the column nor the JSON is changed.
        if (json == null) {
            return;
        }
        // 用户json中签名的键
        json.addProperty(SIGNATURE_KEY, signature);
        // The column and the JSON key are written in one update so that column queries and read()
        // see the same signature.
        ContentValues values = new ContentValues();
        values.put(DbConstant.USER_SIGNATURE, signature);
        values.put(DbConstant.C_JSON, json.toString());
        DbUtil.getInstance().getDb().update(DbConstant.T_USER, values, DbConstant.USER_ID + "=?",
                new String[]{userId});
    }

    /**
     * 按对象本身的类型整条覆盖保存（登录名保留）
     */
    private void save(UserVo userVo) {
        // The JSON is rebuilt from the object alone, with no merge, so only what the object
        // serialises is stored, and the class column becomes the object's runtime class.
        JsonObject json = mGson.toJsonTree(userVo).getAsJsonObject();
        ContentValues values = toValues(userVo, json);
        values.put(DbConstant.USER_CLASS, userVo.getClass().getName());
        // update writes only the columns in values; login_name is never among them, so it keeps
        // its stored value.
        DbUtil.getInstance().getDb().update(DbConstant.T_USER, values, DbConstant.USER_ID + "=?",
                new String[]{userVo.getId()});
    }

    /**
     * Builds every cached column from the object's getters, except school_id, which comes from the
     * JSON tree, and the json column itself, which is that tree as text.
     */
    private ContentValues toValues(UserVo userVo, JsonObject json) {
        ContentValues values = new ContentValues();
        values.put(DbConstant.USER_ID, userVo.getId());
        values.put(DbConstant.USER_ROLE_ID, userVo.getRoleId());
        values.put(DbConstant.USER_REAL_NAME, userVo.getRealName());
        values.put(DbConstant.USER_REMARK, userVo.getRemark());
        values.put(DbConstant.USER_HEAD_URL, userVo.getHeadUrl());
        values.put(DbConstant.USER_NAME_PY, userVo.getNamePy());
        values.put(DbConstant.USER_GENDER, userVo.getGender());
        values.put(DbConstant.USER_SIGNATURE, userVo.getSignature());
        // Keys are tried in order, so {"schId":"3","schoolId":"5"} stores "3" and {"schoolId":"5"}
        // stores "5".
        values.put(DbConstant.USER_SCHOOL_ID, getString(json, SCHOOL_ID_KEYS));
        values.put(DbConstant.C_JSON, json.toString());
        return values;
    }

    /**
     * Returns the first key holding a JSON primitive, as a string (the number 12 gives "12");
     * objects, arrays and JSON null are passed over, and null is returned when no key matches.
     */
    private String getString(JsonObject json, String[] keys) {
        for (String key : keys) {
            JsonElement e = json.get(key);
            if (e != null && e.isJsonPrimitive()) {
                return e.getAsString();
            }
        }
        return null;
    }

    /**
     * Malformed text is logged and treated like a missing value, and valid JSON that is not an
     * object (an array or a bare value) also gives null.
     */
    private JsonObject parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            JsonElement e = new JsonParser().parse(json);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            L.e(TAG, "解析用户json", e);
            return null;
        }
    }

    /**
     * @return UserVo或其子类，名称无效时为null
     */
    private Class<?> loadClass(String name) {
        if (name == null) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(name);
            // The subtype check lets read and addOrUpdateUser cast the fromJson result to UserVo;
            // a stored name that loads but is not a UserVo type counts as unknown.
            return UserVo.class.isAssignableFrom(cls) ? cls : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Expects the cursor to be positioned on a row that includes the json and class_name columns,
     * which queryById with no column list provides; an unknown class falls back to UserVo, and a
     * Gson failure is logged and gives null.
     */
    private UserVo read(Cursor cursor) {
        JsonObject json = parse(cursor.getString(cursor.getColumnIndex(DbConstant.C_JSON)));
        if (json == null) {
            return null;
        }
        Class<?> cls = loadClass(cursor.getString(cursor.getColumnIndex(DbConstant.USER_CLASS)));
        try {
            return (UserVo) mGson.fromJson(json, cls == null ? UserVo.class : cls);
        } catch (Exception e) {
            L.e(TAG, "读取用户", e);
            return null;
        }
    }
}
