/*
 * Keeps the signed-in user's profile, child and school choice, server settings and token in one
 * shared instance, backed by the StaticData preference file through SP. Most values use a
 * read-through cache: a getter loads from SP only while its field still holds an unloaded marker
 * (null, 0 or -1), and a setter updates the field and writes the key at once. The web server URLs,
 * the token and the group notification flags have no field, so they go to SP on each call.
 * getHeadUrl and the download URL are built from the stored file server ip and port.
 */
package com.bratanor.xst.data;

import android.text.TextUtils;

import com.bratanor.util.JsonUtil;
import com.bratanor.util.SP;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.model.StudentVo;

import java.util.List;

/**
 * 本地静态数据
 */
public class CurrUserData {
    /**
     * Created lazily by getInstance and reset to null by clear(). An instance fetched before
     * clear() keeps its own cached values, while later calls get a fresh one.
     */
    private static CurrUserData sInstance;
    /**
     * 配置文件名
     */
    public static final String DATA_FILE_NAME = "StaticData";

    private List<StudentVo> mChildList;
    private String mChildId;
    private String mSchId;
    private String mSchName;
    private String mSchLogo;
    private String mSubName;
    private String mCurrChildId;
    private String mCurrChildSchId;
    private String mUserId;
    private String mUserPwd;
    private String mRealName;
    private String mNikeName;
    private int mRoleId;
    private String mRoleType;
    private String mHeadUrl;
    /**
     * These two flags are read from SP when the instance is built, not on first use, so they have
     * no unloaded marker. After clear() the new instance loads them again and gets the false
     * default once the file is gone.
     */
    private boolean mHasOtherRole = SP.getBoolean(DATA_FILE_NAME, "hasOtherRole",
            false);
    private boolean mShowClsReplay = SP.getBoolean(DATA_FILE_NAME,
            "isShowClsReplay", false);

    private String mIMIP; // 单聊群聊IMserver地址
    private int mIMPort; // 单聊群聊IMserver端口
    private String mIMDomain; // 单聊群聊IMserver域名
    private String mFileServerIP; // 文件服务器地址
    private String mFileServerPort; // 文件服务器端口
    private String mFileServerPath; // 上传文件保存路径

    private Object mAccessCacheData;

    public static CurrUserData getInstance() {
        if (sInstance == null) {
            sInstance = new CurrUserData();
        }
        return sInstance;
    }

    /**
     * Both steps are needed. The file holds the stored values and the instance holds cached copies
     * of them, so the next getInstance starts with empty fields and reads defaults back from
     * storage.
     */
    public void clear() {
        SP.deleteFile(DATA_FILE_NAME);
        sInstance = null;
    }

    /**
     * 获取子列表
     */
    public List<StudentVo> getChildList() {
        // Loads only while the cache is null. If no entry is stored it returns null, and each
        // later call queries SP again.
        if (mChildList == null) {
            String data = SP.getString(DATA_FILE_NAME, "childList", null);
            if (data != null) {
                mChildList = JsonUtil.stringToList(data, StudentVo.class);
            }
        }
        return mChildList;
    }

    public void setChildList(List<StudentVo> list) {
        mChildList = list;
        // A null list only resets the cache and leaves the stored entry in place, so the next
        // getChildList reads the earlier list back. A serialized result that is empty is not
        // written either.
        if (mChildList != null) {
            String data = JsonUtil.listToString(mChildList);
            if (!StringUtil.isEmpty(data))
                SP.put(DATA_FILE_NAME, "childList", data);
        }
    }

    /**
     * @return 当前的孩子列表
     */
    public String getChildId() {
        // The default here is null rather than an empty string. Until a value is stored, the field
        // stays null and SP is read on every call; the current child id and current child school
        // id behave the same way.
        if (mChildId == null) {
            mChildId = SP.getString(DATA_FILE_NAME, "childIdList",
                    null);
        }
        return mChildId;
    }

    public void setChildId(String childId) {
        mChildId = childId;
        SP.put(DATA_FILE_NAME, "childIdList", mChildId);
    }

    /**
     * @return 当前学校id
     */
    public String getSchId() {
        // An absent entry caches the empty string, so later calls skip SP. The other string
        // getters with an empty default follow the same pattern.
        if (mSchId == null) {
            mSchId = SP.getString(DATA_FILE_NAME, "schId", "");
        }
        return mSchId;
    }

    public void setSchId(String schId) {
        mSchId = schId;
        SP.put(DATA_FILE_NAME, "schId", mSchId);
    }

    /**
     * @return 当前学校名称
     */
    public String getSchName() {
        if (mSchName == null) {
            mSchName = SP.getString(DATA_FILE_NAME, "schName", "");
        }
        return mSchName;
    }

    public void setSchName(String schName) {
        mSchName = schName;
        SP.put(DATA_FILE_NAME, "schName", mSchName);
    }

    public String getSchLogo() {
        if (mSchLogo == null) {
            mSchLogo = SP.getString(DATA_FILE_NAME, "schLogo", "");
        }
        return mSchLogo;
    }

    public void setSchLogo(String schLogo) {
        mSchLogo = schLogo;
        SP.put(DATA_FILE_NAME, "schLogo", mSchLogo);
    }

    /**
     * @return 子账号标识
     */
    public String getSubName() {
        if (mSubName == null) {
            mSubName = SP.getString(DATA_FILE_NAME, "SubName", "");
        }
        return mSubName;
    }

    public void setSubName(String subName) {
        this.mSubName = subName;
        SP.put(DATA_FILE_NAME, "SubName", mSubName);
    }

    /**
     * @return 当前孩子Id
     */
    public String getCurrChildId() {
        if (mCurrChildId == null) {
            mCurrChildId = SP.getString(DATA_FILE_NAME, "currChildId",
                    null);
        }
        return mCurrChildId;
    }

    public void setCurrChildId(String currChildId) {
        mCurrChildId = currChildId;
        SP.put(DATA_FILE_NAME, "currChildId", mCurrChildId);
    }

    /**
     * @return 当前孩子学校id
     */
    public String getCurrChildSchId() {
        if (mCurrChildSchId == null) {
            mCurrChildSchId = SP.getString(DATA_FILE_NAME,
                    "currChildSchId", null);
        }
        return mCurrChildSchId;
    }

    public void setCurrChildSchId(String currChildSchId) {
        mCurrChildSchId = currChildSchId;
        SP.put(DATA_FILE_NAME, "currChildSchId", mCurrChildSchId);
    }

    public String getUserID() {
        if (mUserId == null) {
            mUserId = SP.getString(DATA_FILE_NAME, "id", "");
        }
        return mUserId;
    }

    public void setUserID(String id) {
        mUserId = id;
        SP.put(DATA_FILE_NAME, "id", mUserId);
    }

    public String getUserPWD() {
        if (mUserPwd == null) {
            mUserPwd = SP.getString(DATA_FILE_NAME, "password", "");
        }
        return mUserPwd;
    }

    public void setUserPWD(String passwd) {
        mUserPwd = passwd;
        SP.put(DATA_FILE_NAME, "password", mUserPwd);
    }

    /**
     * @return 真实姓名
     */
    public String getRealName() {
        if (mRealName == null) {
            mRealName = SP.getString(DATA_FILE_NAME, "realName", "");
        }
        return mRealName;
    }

    public void setRealName(String realName) {
        mRealName = realName;
        SP.put(DATA_FILE_NAME, "realName", mRealName);
    }

    /**
     * @return 昵称
     */
    public String getNikeName() {
        if (mNikeName == null) {
            mNikeName = SP.getString(DATA_FILE_NAME, "nikeName", "");
        }
        return mNikeName;
    }

    public void setNikeName(String nikeName) {
        this.mNikeName = nikeName;
        SP.put(DATA_FILE_NAME, "nikeName", mNikeName);
    }

    public int getRoleId() {
        // 0 marks the value as not loaded, so a stored role id of 0 is fetched again on each call.
        if (mRoleId == 0) {
            mRoleId = SP.getInt(DATA_FILE_NAME, "roleId", 0);
        }
        return mRoleId;
    }

    public void setRoleId(int roleId) {
        this.mRoleId = roleId;
        SP.put(DATA_FILE_NAME, "roleId", mRoleId);
    }

    public String getRoleType() {
        if (mRoleType == null) {
            mRoleType = SP.getString(DATA_FILE_NAME, "roleType", "");
        }
        return mRoleType;
    }

    public void setRoleType(String roleType) {
        this.mRoleType = roleType;
        SP.put(DATA_FILE_NAME, "roleType", mRoleType);
    }

    public String getHeadUrl() {
        if (mHeadUrl == null) {
            mHeadUrl = SP
                    .getString(DATA_FILE_NAME, "headUrl", "");
        }
        if (!StringUtil.isEmpty(mHeadUrl)) {
            if (mHeadUrl.startsWith("/")) {
                return getInstance().getFileServerUrl() + mHeadUrl;
            }
        }
        return mHeadUrl;
    }

    public void setHeadUrl(String headUrl) {
        mHeadUrl = headUrl;
        SP.put(DATA_FILE_NAME, "headUrl", mHeadUrl);
    }

    /**
     * true：有孩子或 任教班级
     * false：没有孩子和任教班级
     */
    public boolean hasOtherRole() {
        return mHasOtherRole;
    }

    public void setOtherRole(boolean hasOtherRole) {
        this.mHasOtherRole = hasOtherRole;
        SP.put(DATA_FILE_NAME, "hasOtherRole", mHasOtherRole);
    }

    public boolean isShowClsReplay() {
        return mShowClsReplay;
    }

    public void setShowClsReplay(boolean isShowReplay) {
        this.mShowClsReplay = isShowReplay;
        SP.put(DATA_FILE_NAME, "isShowClsReplay", mShowClsReplay);
    }

    /*****************家长群广播提示还有未读信息begin******************/
    public boolean isNewGroupNotification(String groupid) {
        // Each group gets its own key, built by concatenating the group id. Only true is ever
        // written and removal deletes the key, so an absent key reads as false.
        return SP.getBoolean(DATA_FILE_NAME, "groupNotification" + groupid, false);
    }

    public void setNewGroupNotification(String groupid) {
        SP.put(DATA_FILE_NAME, "groupNotification" + groupid, true);
    }

    public void removeNewGroupNotification(String groupid) {
        SP.remove(DATA_FILE_NAME, "groupNotification" + groupid);
    }
    /*****************家长群广播提示还有未读信息end******************/

    /**
     * 设置聊天服务器地址
     *
     * @param ip
     */
    public void setIMIP(String ip) {
        mIMIP = ip;
        SP.put(DATA_FILE_NAME, "IMIP", mIMIP);
    }

    /**
     * 获取聊天服务器地址
     */
    public String getIMIP() {
        if (mIMIP == null) {
            mIMIP = SP.getString(DATA_FILE_NAME, "IMIP", "");
        }
        return mIMIP;
    }

    /**
     * 设置聊天服务器端口
     *
     * @param port
     */
    public void setIMPort(int port) {
        mIMPort = port;
        SP.put(DATA_FILE_NAME, "IMPT", mIMPort);
    }

    /**
     * 获取聊天服务器端口
     */
    public int getIMPort() {
        // 0 marks the port as not loaded. With nothing stored the port falls back to 5222, while a
        // stored 0 is read again on each call.
        if (mIMPort == 0) {
            mIMPort = SP.getInt(DATA_FILE_NAME, "IMPT", 5222);
        }
        return mIMPort;
    }

    /**
     * 设置聊天服务器域名
     *
     * @param domain
     */
    public void setIMDomain(String domain) {
        mIMDomain = domain;
        SP.put(DATA_FILE_NAME, "DOMA", mIMDomain);
    }

    /**
     * 获取聊天服务器域名
     */
    public String getIMDomain() {
        if (mIMDomain == null) {
            mIMDomain = SP.getString(DATA_FILE_NAME, "DOMA", "");
        }
        return mIMDomain;
    }

    /**
     * 设置文件服务器地址
     *
     * @param ip
     */
    public void setFileServerIP(String ip) {
        mFileServerIP = ip;
        SP.put(DATA_FILE_NAME, "FSIP", mFileServerIP);
    }

    /**
     * 获取文件服务器地址
     */
    private String getFileServerIP() {
        // This getter is private, so callers reach the address only through getFileServerUrl and
        // the URLs built from it.
        if (mFileServerIP == null) {
            mFileServerIP = SP.getString(DATA_FILE_NAME, "FSIP", "");
        }
        return mFileServerIP;
    }

    /**
     * 设置文件服务器端口
     *
     * @param port
     */
    public void setFileServerPort(String port) {
        mFileServerPort = port;
        SP.put(DATA_FILE_NAME, "FSPT", mFileServerPort);
    }

    /**
     * 获取文件服务器端口
     */
    private String getFileServerPort() {
        if (mFileServerPort == null) {
            mFileServerPort = SP.getString(DATA_FILE_NAME, "FSPT", "");
        }
        return mFileServerPort;
    }

    /**
     * 获取文件服务器url
     */
    public String getFileServerUrl() {
        return "http://" + getFileServerIP() + ":" + getFileServerPort();
    }

    /**
     * 获取文件（除图片）服务器url
     * 在文件服务器url后拼接 "/down/DownloadServlet?fileUrl="
     */
    public String getFileExceptPicServerUrl() {
        String url = getFileServerUrl();
        // The result ends with an open query parameter, so the file reference is appended after
        // it.
        url += "/down/DownloadServlet?fileUrl=";
        return url;
    }

    /**
     * 设置上传文件保存路径
     *
     * @param url
     */
    public void setFileServerPath(String url) {
        mFileServerPath = url;
        SP.put(DATA_FILE_NAME, "UPSP", mFileServerPath);
    }

    /**
     * 获取上传文件保存路径
     */
    public String getFileServerPath() {
        if (mFileServerPath == null) {
            mFileServerPath = SP.getString(DATA_FILE_NAME, "UPSP", "");
        }
        return mFileServerPath;
    }

    /**
     * 设置学校web服务器ip
     *
     * @param ip
     */
    public void setSchoolWebIP(String ip) {
        // The school and system web settings have no cache fields. Each setter writes straight to
        // SP, and the URL getters read all three parts again on every call.
        SP.put(DATA_FILE_NAME, "WSIP", ip);
    }

    /**
     * 设置学校web服务器端口
     */
    public void setSchoolWebPort(String port) {
        SP.put(DATA_FILE_NAME, "WSPT", port);
    }

    /**
     * 设置学校web服务器端路径
     */
    public void setSchoolWebPath(String path) {
        SP.put(DATA_FILE_NAME, "WSSP", path);
    }

    public String getSchoolWebUrl() {
        return "http://" + SP.getString(DATA_FILE_NAME, "WSIP", "") + ":" +
                SP.getString(DATA_FILE_NAME, "WSPT", "") + "/" +
                SP.getString(DATA_FILE_NAME, "WSSP", "");
    }

    /**
     * 设置系统web服务器ip
     *
     * @param ip
     */
    public void setSysWebIP(String ip) {
        SP.put(DATA_FILE_NAME, "WSIP_SYS", ip);
    }

    /**
     * 设置系统web服务器端口
     */
    public void setSysWebPort(String port) {
        SP.put(DATA_FILE_NAME, "WSPT_SYS", port);
    }

    /**
     * 设置系统web服务器端路径
     */
    public void setSysWebPath(String path) {
        SP.put(DATA_FILE_NAME, "WSSP_SYS", path);
    }

    public String getSysWebUrl() {
        // Same layout as getSchoolWebUrl but built from the keys ending in _SYS, so the two
        // servers are configured independently.
        return "http://" + SP.getString(DATA_FILE_NAME, "WSIP_SYS", "") + ":" +
                SP.getString(DATA_FILE_NAME, "WSPT_SYS", "") + "/" +
                SP.getString(DATA_FILE_NAME, "WSSP_SYS", "");
    }

    public void setToken(String token) {
        SP.put(DATA_FILE_NAME, "token", token);
    }

    public String getToken() {
        // Not cached: each read goes to SP, so a token written by setToken is seen at once.
        return SP.getString(DATA_FILE_NAME, "token", "");
    }

    public Object getAccessCacheData() {
        if (mAccessCacheData == null) {
            // Null marks the value as not loaded. If nothing is stored, the lookup repeats on each
            // call.
            mAccessCacheData = SP.getObject(DATA_FILE_NAME, "save_key_access");
        }
        return mAccessCacheData;
    }

    public void setAccessCacheData(Object data) {
        mAccessCacheData = data;
        SP.put(DATA_FILE_NAME, "save_key_access", mAccessCacheData);
    }

    private String mRegistrationId;

    /**
     * 保存推送注册的ID，空值不保存
     *
     * @param registrationID
     */
    public void setRegistrationID(String registrationID) {
        // Null or empty ids are ignored, so the last stored id stays in place.
        if (TextUtils.isEmpty(registrationID)) {
            return;
        }
        mRegistrationId = registrationID;
        SP.put(DATA_FILE_NAME, "save_key_registrationid", mRegistrationId);
    }

    /**
     * 获取推送注册的ID
     */
    public String getRegistrationID() {
        if (mRegistrationId == null) {
            mRegistrationId = SP.getString(DATA_FILE_NAME, "save_key_registrationid", "");
        }
        return mRegistrationId;
    }

    private float mLearnBeanOverage = -1;

    /**
     * 获取学豆余额
     */
    public float getLearnBeanOverage() {
        // -1 marks the value as not loaded, and the stored default is 0. Setting -1 persists it
        // but makes every later call read storage again.
        if (mLearnBeanOverage == -1) {
            mLearnBeanOverage = SP.getFloat(DATA_FILE_NAME, "learnBeanOverage", 0f);
        }
        return mLearnBeanOverage;
    }

    public void setLearnBeanOverage(float money) {
        mLearnBeanOverage = money;
        SP.put(DATA_FILE_NAME, "learnBeanOverage", mLearnBeanOverage);
    }

}
