/*
 * Bridges app user ids and JMessage IM accounts, and wraps JMessageClient calls. init loads an
 * assets properties file that maps environment names to username prefixes and chooses sPrefix from
 * the server host; toImUsername and toUserId then add or strip that prefix, so init must run
 * before any method that builds or reads IM usernames. The login, lookup, send, forward and avatar
 * calls pass SDK result codes to the callbacks inherited from BaseJiGuangHelper, with code 0 as
 * success except in forwardMsg. parse turns an SDK UserInfo into a UserVo or ParentVo with role,
 * gender, child groups and a pinyin sort name.
 */
package com.bratanor.xst.helper;

import android.text.TextUtils;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.bratanor.util.CharacterParser;
import com.bratanor.util.JsonUtil;
import com.bratanor.util.L;
import com.bratanor.util.StringUtil;
import com.bratanor.util.T;
import com.bratanor.xst.R;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.data.GlobalData;
import com.bratanor.xst.model.ChatInfo;
import com.bratanor.xst.model.ChildGroupVo;
import com.bratanor.xst.model.ParentVo;
import com.bratanor.xst.model.UserVo;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ImHelper extends BaseJiGuangHelper {

    private static final String TAG = ImHelper.class.getSimpleName();
    public static final String DATA = "data";

    public static final String ROLE_ID = "roleId";
    public static final String HEAD_URL = "headUrl";
    public static final String CHILD_LIST = "childsInfo";

    public static String sPrefix;
    public final static Map<String, String> PREFIX_MAP = new LinkedHashMap<>();

    public static void init(String serverHost) {
        fillData("im_username_prefix.properties", PREFIX_MAP);
        // The host is first mapped to a Chinese environment key that must match a key in the
        // properties file; a host that matches none gives a null key and so a null prefix.
        sPrefix = PREFIX_MAP.get(transKey(serverHost));
        // For dev and sitInner hosts a stored host key overrides the prefix, but only when that
        // key is non-empty and present in the map.
        if (serverHost.contains("dev") || serverHost.contains("sitInner")) {
            String hostKey = GlobalData.getInstance().getHostKey();
            if (!TextUtils.isEmpty(hostKey) && PREFIX_MAP.get(hostKey) != null) {
                sPrefix = PREFIX_MAP.get(hostKey);
            }
        }
    }

    private static String transKey(String serverHost) {
        // The checks run in this order, so a host containing both "dev" and "prd" resolves to the
        // dev key.
        if (serverHost.contains("dev")) {
            return "开发环境";
        }
        if (serverHost.contains("sitInner")) {
            return "测试内网";
        }
        if (serverHost.contains("pre")) {
            return "预发布";
        }
        if (serverHost.contains("prd")) {
            return "线上";
        }
        return null;
    }

    public static String toUserId(String imUsername) {
        // String.replace removes every occurrence of the prefix, not just the leading one; e.g.
        // with prefix "p_", "p_12" becomes "12".
        return imUsername.replace(sPrefix, "");
    }

    public static String toImUsername(String userId) {
        return sPrefix + userId;
    }

    //登录
    public static void login(final String username, final String pwd, final OperateCallback callback) {
        JMessageClient.login(username, pwd, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                L.i(TAG, "极光IM登录[username:" + username
                        + "] responseCode:" + responseCode + " responseMessage:" + responseMessage);
                if (responseCode == 0) {
                    callback.onSuccessMain();
                } else {
                    callback.onFail(responseCode, responseMessage);
                }
            }
        });
    }


    //获取用户信息
    public static void getUserInfo(final String userId, final DataCallback<UserVo> callback) {
        JMessageClient.getUserInfo(toImUsername(userId), new GetUserInfoCallback() {

            @Override
            public void gotResult(int responseCode, String responseMessage, UserInfo userInfo) {
                L.i(TAG, "极光>>>>>>>>>>获取用户[id:" + userId
                        + "]信息 responseCode:" + responseCode + " responseMessage:" + responseMessage);
                if (responseCode == 0) {
                    callback.onSuccessMain(parse(userInfo));
                } else {
                    callback.onFail(responseCode, responseMessage);
                }
            }
        });
    }

    public static UserVo parse(UserInfo userInfo) {
        // The roleId extra may carry a decimal part, so only the text before the first dot is
        // kept, e.g. "4.0" becomes "4". A dot at index 0 is not cut, and empty, null or
        // non-numeric text leaves jgRoleId at 0 after a log call.
        String strJGRoleId = userInfo.getExtra(ROLE_ID);
        int index = 0;
        if (!StringUtil.isEmpty(strJGRoleId)) {
            index = strJGRoleId.indexOf(".");
        }
        if (index > 0) {
            strJGRoleId = strJGRoleId.substring(0, index);
        }

        int jgRoleId = 0;
        try {
            jgRoleId = Integer.parseInt(strJGRoleId);
        } catch (Exception e) {
            L.w(TAG, "用户[id:" + toUserId(userInfo.getUserName()) + " name:" + userInfo.getNickname()
                    + "] 转roleId失败，strRoleId:" + strJGRoleId);
        }

        UserVo userVo;
        // 4：家长
        if (jgRoleId == 4) {
            userVo = new ParentVo();
        } else {
            userVo = new UserVo();
        }
        userVo.setId(toUserId(userInfo.getUserName()));
        userVo.setRoleId(jgRoleId);
        userVo.setRealName(userInfo.getNickname());
        userVo.setRemark(userInfo.getNotename());
        userVo.setHeadUrl(userInfo.getExtra(HEAD_URL));
        // Genders other than male and female leave the UserVo's default gender unchanged.
        if (UserInfo.Gender.male == userInfo.getGender()) {
            userVo.setGender(0);
        }
        if (UserInfo.Gender.female == userInfo.getGender()) {
            userVo.setGender(1);
        }
        String childInfo = userInfo.getExtra(CHILD_LIST);
        if (jgRoleId == 4) {
            ParentVo parentVo = (ParentVo) userVo;
            List<ChildGroupVo> childGroupVoList = parseChildGroup(childInfo);
            parentVo.setChildGroupList(childGroupVoList);
        }
        // Empty pinyin is replaced by a space so substring(0, 1) cannot fail; pinyin that starts
        // with A-Z is kept in uppercase, and anything else gets a # prefix, e.g. "li" gives "LI",
        // "3d" gives "#3D" and empty gives "# ".
        String pinyin = CharacterParser.getInstance().getSelling(userVo.getDisplayName());
        if (StringUtil.isEmpty(pinyin)) {
            pinyin = " ";
        }
        String sortString = pinyin.substring(0, 1).toUpperCase();
        // 正则表达式, 判断首字母是否是英文字母
        if (sortString.matches("[A-Z]")) {
            userVo.setNamePy(pinyin.toUpperCase());
        } else {
            userVo.setNamePy("#" + pinyin.toUpperCase());
        }
        return userVo;
    }

    public static void sendMsg(final ChatInfo chatInfo, final OperateCallback callback) {

        final Message msg = chatInfo.getMessage();
        // The completion callback is attached before sendMessage so the result reaches it;
        // response code 871310 also triggers a T.show call before onFail.
        msg.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                if (responseCode == 0) {
                    callback.onSuccessMain();
                } else {
                    if (871310 == responseCode) {
                        T.show(R.string.net_not_available);
                    }
                    callback.onFail(responseCode, responseMessage);
                }
            }
        });
        JMessageClient.sendMessage(msg);
    }

    public static void forwardMsg(String userId, String groupId, Message message, final DataCallback<Message> callback) {
        Conversation conversation = null;
        // If both ids are given, the group conversation replaces the single one; groupId must be
        // numeric for Long.parseLong, and with neither id the conversation stays null.
        if (userId != null) {
            conversation = Conversation.createSingleConversation(toImUsername(userId));
        }
        if (groupId != null) {
            conversation = Conversation.createGroupConversation(Long.parseLong(groupId));
        }
        JMessageClient.forwardMessage(message, conversation, null, new RequestCallback<Message>() {
            @Override
            public void gotResult(int responseCode, String responseMessage, Message message) {
                // Success is judged by a non-null forwarded message, not by responseCode.
                if (message != null) {
                    callback.onSuccessMain(message);
                } else {
                    callback.onFail(responseCode, responseMessage);
                }
            }
        });
    }

    public static void updateHead(final String headUrl) {
        // Reads the current user's IM profile, sets the headUrl extra and writes all fields back;
        // a failed lookup is ignored, and the update passes no callback, so its outcome is not
        // reported.
        JMessageClient.getUserInfo(toImUsername(CurrUserData.getInstance().getUserID()), new GetUserInfoCallback() {

            @Override
            public void gotResult(int i, String s, UserInfo userInfo) {
                if (i == 0) {
                    userInfo.setUserExtras(HEAD_URL, headUrl);
                    JMessageClient.updateMyInfo(UserInfo.Field.all, userInfo, null);
                }
            }
        });
    }

    private static List<ChildGroupVo> parseChildGroup(String childJson) {
        // Null or empty JSON, or JSON that fails to parse, yields null, so a ParentVo can end up
        // with a null child group list.
        if (StringUtil.isEmpty(childJson)) {
            return null;
        }
        try {
            return JsonUtil.stringToList(childJson, ChildGroupVo.class);
        } catch (Exception e) {
            L.e(TAG, "parseChildGroup()", e);
        }
        return null;
    }

    public static boolean isMe(UserInfo userInfo) {
        // The comparison happens after the prefix is stripped, so the result depends on the
        // sPrefix chosen by init.
        return CurrUserData.getInstance().getUserID().equals(toUserId(userInfo.getUserName()));
    }

    /**
     * 从文件中填充内容
     *
     * @param name 文件名
     *             map 填充至该map
     */
    private static void fillData(String name, Map<String, String> map) {
        InputStream is = null;
        // Loading through a UTF-8 reader keeps the Chinese keys intact for the transKey lookup; a
        // failure is only printed, leaving the map as filled so far, and the stream is closed in
        // finally.
        Properties p = new Properties();
        try {
            // 装载属性文件
            is = new BufferedInputStream(EduSunApp.getInstance().getAssets().open(name));
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            p.load(isr);
            // 返回属性列表中所有键的枚举
            Enumeration<?> en = p.propertyNames();
            // 遍历所有节点
            while (en.hasMoreElements()) {
                String key = (String) en.nextElement();
                map.put(key, p.getProperty(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e2) {
                }
            }
        }
    }
}
