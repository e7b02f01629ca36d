/*
 * Stores login-screen and device-wide settings in the UserLoginCon preference file, which is
 * separate from the file CurrUserData uses. Nearly every accessor reads or writes SP directly;
 * only the keyboard height is cached in a field. Past account ids form one comma-joined string
 * under hisId. Each account also has an entry keyed by the id itself, holding its password and
 * head URL, plus a userLoginName entry. Some keys end in the current input id from getId or in
 * CurrUserData's user id, so those values are per account and follow whichever id is set at call
 * time.
 */
package com.bratanor.xst.data;

import com.bratanor.util.SP;

public class GlobalData {
    private static final String DATA_FILE_NAME = "UserLoginCon";
    private static GlobalData mInstance;

    public static GlobalData getInstance() {
        if (mInstance == null) {
            mInstance = new GlobalData();
        }
        return mInstance;
    }

    /**
     * 设置输入ID
     */
    public void setId(String id) {
        SP.put(DATA_FILE_NAME, "loginName", id);
    }

    /**
     * 获取输入ID
     */
    public String getId() {
        return SP.getString(DATA_FILE_NAME, "loginName", "");
    }

    /**
     * 设置输入密码
     */
    public void setPasswd(String passwd) {
        SP.put(DATA_FILE_NAME, "passwd", passwd);
    }

    /**
     * 获取输入密码
     */
    public String getPasswd() {
        return SP.getString(DATA_FILE_NAME, "passwd", "");
    }

    /**
     * 设置用户id
     */
    public void setUserId(String userId) {
        SP.put(DATA_FILE_NAME, "id", userId);
    }

    /**
     * 获取用户id
     */
    public String getUserId() {
        return SP.getString(DATA_FILE_NAME, "id", "");
    }

    /**
     * 设置是否保存密码
     */
    public void setIsSavePassword(boolean isSavePassword) {
        SP.put(DATA_FILE_NAME, "savePassword", isSavePassword);
    }

    /**
     * 获取是否保存密码
     */
    public boolean getIsSavePassword() {
        return SP.getBoolean(DATA_FILE_NAME, "savePassword", true);
    }

    /**
     * 设置是否自动登录
     *
     * @param b
     */
    public void setIsAutoLogin(boolean b) {
        SP.put(DATA_FILE_NAME, "autoLogin", b);
    }

    /**
     * 获取是否自动登录
     */
    public boolean getIsAutoLogin() {
        return SP.getBoolean(DATA_FILE_NAME, "autoLogin", true);
    }

    /**
     * 设置是否首次登录
     *
     * @param b
     */
    public void setIsFirst(boolean b) {
        SP.put(DATA_FILE_NAME, "isFirst", b);
    }

    /**
     * 是否首次登录
     */
    public boolean getIsFirst() {
        return SP.getBoolean(DATA_FILE_NAME, "isFirst", true);
    }

    /**
     * 设置版本
     */
    public void setVersion(String version) {
        SP.put(DATA_FILE_NAME, "version", version);
    }

    /**
     * 获取版本
     */
    public String getVersion() {
        return SP.getString(DATA_FILE_NAME, "version", "");
    }

    /**
     * 设置最新版本
     */
    public void setNewVersion(String newVersion) {
        SP.put(DATA_FILE_NAME, "newVersion", newVersion);
    }

    /**
     * 获取最新版本
     */
    public String getNewVersion() {
        // Unlike the other string getters, the default is null, so callers see null until a newer
        // version is stored.
        return SP.getString(DATA_FILE_NAME, "newVersion", null);
    }

    /**
     * 设置首次点击班级直播
     */
    public void setIsFirstClsLive(boolean isFirst) {
        // Keyed by the input login id from getId, so the flag is kept per id. While no id is set,
        // the key has an empty suffix.
        SP.put(DATA_FILE_NAME, "isFirstClsLive" + getId(), isFirst);
    }

    /**
     * 获取首次点击班级直播
     */
    public boolean getIsFirstClsLive() {
        return SP.getBoolean(DATA_FILE_NAME, "isFirstClsLive" + getId(), true);
    }

    /**
     * 存储帐号密码和头像
     */
    public void setUserPasswordAndHeadUrl(String id, String password, String headUrl) {
        // The account id itself is the key, and the value is "password,headUrl". Readers split at
        // the last comma, so the head URL may not contain one.
        SP.put(DATA_FILE_NAME, id, password + "," + headUrl);
    }

    /**
     * 获取密码
     */
    public String getPassword(String id) {
        // An unknown id yields "" because "" holds no comma.
        String value = SP.getString(DATA_FILE_NAME, id, "");
        int comma = value.lastIndexOf(',');
        return comma < 0 ? value : value.substring(0, comma);
    }

    /**
     * 获取头像
     */
    public String getHeadUrl(String id) {
        // Without a comma there is no head URL. E.g. "pw,/h.png" gives the file server
        // URL plus "/h.png".
        String value = SP.getString(DATA_FILE_NAME, id, "");
        int comma = value.lastIndexOf(',');
        if (comma < 0) return "";
        String[] values = {value.substring(0, comma), value.substring(comma + 1)};
        if (values[1] != null && values[1].startsWith("/")) {
            values[1] = CurrUserData.getInstance().getFileServerUrl() + values[1];
        }
        return values[1];
    }

    /**
     * 存储登录的名字
     */
    public void setUserLoginName(String id, String loginName) {
        // Kept under its own key, so the "password,headUrl" entry stored under the id stays.
        SP.put(DATA_FILE_NAME, "userLoginName" + id, loginName);
    }

    /**
     * 获取登录的名字
     */
    public String getLoginName(String id) {
        // Only the text before the first comma is returned. With no entry the result is an empty
        // string, since splitting an empty string yields one empty element.
        return SP.getString(DATA_FILE_NAME, "userLoginName" + id, "").split(",")[0];
    }

    /**
     * 删除一个id
     *
     * @param id
     */
    public void remove(String id) {
        String[] ids = getAllAccount();
        String remain = "";
        // Rebuilds the list without id, joining the kept ids with commas. For example, removing a
        // from a,b,c: a is skipped, b becomes the first kept value because remain is still empty,
        // and then c is appended, giving b,c.
        for (int i = 0, len = ids.length; i < len; i++) {
            if (!id.equals(ids[i])) {
                if (i == 0) {
                    remain = ids[i];
                } else if ("".equals(remain)) {
                    remain = ids[i];
                } else {
                    remain += "," + ids[i];
                }
            }
        }
        SP.put(DATA_FILE_NAME, "hisId", remain);
        // Also deletes the password and head URL stored under the id. The userLoginName entry for
        // that id stays.
        SP.remove(DATA_FILE_NAME, id);
    }

    /**
     * 存储曾经登录过的id
     */
    public void setSaveAccount(String id) {
        /* 存储历史帐号 */
        String[] ids = getAllAccount();

        // Scans the stored ids while rebuilding the list. On a match it stops and writes nothing,
        // so a known id keeps its place. A new id goes to the end, so a,b plus c gives a,b,c. With
        // no history, the only element is empty and the id is stored alone.
        boolean repeat = false;
        String allId = "";
        for (int i = 0, len = ids.length; i < len; i++) {
            if (id.equals(ids[i])) {
                repeat = true;
                break;
            }
            if (i == 0) {
                allId = ids[0];
            } else {
                allId = allId + "," + ids[i];
            }
        }

        if (!repeat) {
            if (!"".equals(allId)) {
                allId += ("," + id);
            } else {
                allId = id;
            }
            SP.put(DATA_FILE_NAME, "hisId", allId);
        }
    }

    /**
     * 获取所有登录过的id
     */
    public String[] getAllAccount() {
        // Never returns an empty array: with no history it yields one empty string, which remove
        // and setSaveAccount handle. An id containing a comma would come back as two ids.
        return SP.getString(DATA_FILE_NAME, "hisId", "").split(",");
    }

    /**
     * 服务器ip&服务器port
     */
    public String getHostKey() {
        return SP.getString(DATA_FILE_NAME, "devHostKey", "");
    }

    public void setHostKey(String devHostKey) {
        SP.put(DATA_FILE_NAME, "devHostKey", devHostKey);
    }

    /**
     * 资源ip&服务器port
     */
    public String getLessonHostKey() {
        return SP.getString(DATA_FILE_NAME, "devLessonHostKey", "");
    }

    public void setLessonHostKey(String devLessonHostKey) {
        SP.put(DATA_FILE_NAME, "devLessonHostKey", devLessonHostKey);
    }

    /**
     * 资源h5 ip&服务器port
     */
    public String getH5HostKey() {
        return SP.getString(DATA_FILE_NAME, "devH5HostKey", "");
    }

    public void setH5HostKey(String devHostKey) {
        SP.put(DATA_FILE_NAME, "devH5HostKey", devHostKey);
    }

    /**
     * 是否是线上环境.默认是
     */
    public boolean getOnline() {
        return SP.getBoolean(DATA_FILE_NAME, "online", true);
    }

    public void setOnline(boolean online) {
        SP.put(DATA_FILE_NAME, "online", online);
    }

    /**
     * 判断是否是无图环境.默认是
     */
    public boolean getInternetSwitch() {
        return SP.getBoolean(DATA_FILE_NAME, "save_key_InternetSwitch", true);
    }

    public void setInternetSwitch(boolean internetSwitch) {
        SP.put(DATA_FILE_NAME, "save_key_InternetSwitch", internetSwitch);
    }

    /**
     * 判断是否护眼模式.默认否
     */
    public boolean getEyeProtection() {
        return SP.getBoolean(DATA_FILE_NAME, "EyeProtection", false);
    }

    public void setEyeProtection(boolean eyeProtection) {
        SP.put(DATA_FILE_NAME, "EyeProtection", eyeProtection);
    }

    /**
     * 切换帐号判断是否是新帐号.默认是
     */
    public boolean getOldUsers() {
        // Keyed by CurrUserData's user id, so the flag is per account and reads the default true
        // until that account stores a value. Before a user id is set, the key has no suffix.
        return SP.getBoolean(DATA_FILE_NAME, "save_key_oldUsers" + CurrUserData.getInstance().getUserID(), true);
    }

    public void setOldUsers(boolean old) {
        SP.put(DATA_FILE_NAME, "save_key_oldUsers" + CurrUserData.getInstance().getUserID(), old);
    }

    /**
     * 是否第一次显示功能引导.默认否
     */
    public boolean getShowGuideState() {
        return SP.getBoolean(DATA_FILE_NAME, "save_key_showGuideState" + CurrUserData.getInstance().getUserID(), false);
    }

    public void setShowGuideState(boolean state) {
        SP.put(DATA_FILE_NAME, "save_key_showGuideState" + CurrUserData.getInstance().getUserID(), state);
    }

    /**
     * 缓存登陆mac地址
     */
    public String getCacheMAC() {
        return SP.getString(DATA_FILE_NAME, "save_key_cache_mac", "");
    }

    public void setCacheMAC(String cacheMAC) {
        SP.put(DATA_FILE_NAME, "save_key_cache_mac", cacheMAC);
    }

    private int mKeyboardHeight;

    /**
     * 获取键盘的高度
     */
    public int getKeyboardHeight() {

        // 0 marks the value as not loaded, so a stored 0 is read again on each call.
        if (mKeyboardHeight == 0) {
            mKeyboardHeight = SP.getInt(DATA_FILE_NAME, "mKeyboardHeight", 0);
        }
        return mKeyboardHeight;
    }

    /**
     * 存储键盘的高度
     *
     * @param height
     */
    public void setKeyboardHeight(int height) {
        // 高度没变直接返回
        if (mKeyboardHeight == height)
            return;

        // Reached only when the height differs from the cached field, which stays 0 if no get has
        // run. On a fresh instance, setting 0 therefore writes nothing even when another height is
        // stored.
        mKeyboardHeight = height;
        SP.put(DATA_FILE_NAME, "mKeyboardHeight", mKeyboardHeight);
    }
}
