/*
 * An exception that carries a Type value with a numeric code and a Chinese description. The
 * one-argument constructor builds its message from string resources and the type's code. The
 * two-argument constructor uses the caller's text. getMessage replaces the stored text with a
 * string resource for MEMBER_NOT_EXIST and MUTE_OWNER_OR_ADMIN.
 */
package com.bratanor.xst.exception;

import com.bratanor.xst.R;
import com.bratanor.xst.application.EduSunApp;

/**
 * 自定义异常
 */
public class YGException extends Exception {
    /**
     * Final and set by both constructors. getMessage switches on it, so it must not be null.
     */
    private final Type mType;

    /**
     * Fills R.string.err_code_is with the bad_net string and type.getCode(), for example 6 for
     * RET_NO_NET. The type's own description text is not used here.
     */
    public YGException(Type type) {
        super(EduSunApp.getInstance().getString(R.string.err_code_is, EduSunApp.getInstance().getString(R.string.bad_net), type.getCode()));

        mType = type;
    }

    /**
     * The given message is returned by getMessage, unless the type is one of the two overridden
     * below.
     */
    public YGException(Type type, String message) {
        super(message);
        mType = type;
    }

    public Type getType() {
        return mType;
    }

    /**
     * For MEMBER_NOT_EXIST or MUTE_OWNER_OR_ADMIN the result always comes from resources, and any
     * constructor message is ignored.
     */
    @Override
    public String getMessage() {
        String msg;
        switch (mType) {
            case MEMBER_NOT_EXIST:
                msg = EduSunApp.getInstance().getString(R.string.member_not_exist);
                break;
            case MUTE_OWNER_OR_ADMIN:
                msg = EduSunApp.getInstance().getString(R.string.mute_owner_or_admin);
                break;
            default:
                msg = super.getMessage();
                break;
        }

        return msg;
    }

    /**
     * Each constant pairs a numeric code with a Chinese description. Codes are grouped by range,
     * such as 1–8 for requests, 11–16 for connections and 500–502 for video.
     */
    public enum Type {

        //请求异常
        RET_ILL_ARG(1, "参数错误"),
        RET_SERVER_ERR(2, "服务器错误"),
        RET_PARSE_JSON_ERR(3, "解析Json出错"),
        RET_NO_DATA(4, "没有返回数据"),
        RET_TIMEOUT(5, "请求超时"),
        RET_NO_NET(6, "没有网络"),
        RET_OPERATE_FAIL(7, "操作失败"),
        RET_OTHER(8, "其它错误"),
        RET_KEY_WORD(100000, "文本中含不适宜的用词，请修改后再发布"),

        //connect异常
        OF_NOT_CONNECTED(11, "没连上服务器"),
        OF_AUTH_FAIL(12, "身份验证失败"),
        OF_TIMEOUT(13, "超时"),
        OF_SERVER_ERR(14, "服务器出错"),
        OF_NO_DATA(15, "没有返回数据"),
        OF_OTHER(16, "其它错误"),

        //通讯录异常
        CONTACTS_SERVER_ERR(20, "获取好友关系Openfire出错"),
        CONTACTS_TIMEOUT(21, "获取好友关系Openfire超时"),

        //群聊好友关系异常
        GROUP_SERVER_ERR(31, "获取群组关系Openfire出错"),
        GROUP_TIMEOUT(32, "获取群组关系Openfire超时"),

        //用户资料异常
        USER_SERVER_ERR(40, "获取用户资料服务器出错"),
        USER_TIMEOUT(41, "获取用户资料服务器超时"),
        USER_PARSE_JSON_ERR(42, "获取用户资料本地出错"),
        USER_NO_DATA(43, "获取不到用户信息"),

        //关联班级异常
        MOMENT_CLASS_SERVER_ERR(50, "获取关联班级服务器出错"),
        MOMENT_CLASS_TIMEOUT(51, "获取关联班级服务器超时"),
        MOMENT_CLASS_PARSE_JSON_ERR(52, "获取关联班级本地出错"),

        //群聊禁言异常
        MUTE_OWNER_OR_ADMIN(405, "不能禁言群主或管理员"),
        MEMBER_NOT_EXIST(400, "无此群成员"),

        //视频监控
        HK_LOGIN_FAIL(500, "登录播放设备失败"),
        HK_LOGIN_SET_CALLBACK_FAIL(501, "登录设置回调失败"),
        HK_VOICE_TALK(502, "喊话失败"),

        //百科直播异常
        FACEBAC_FAIL(600, "百科直播异常"),

        //即时通讯异常
        JMsg_FAIL(700, "即时通讯异常");

        /**
         * Set once by the enum constructor and read through getCode and getMsg.
         */
        private int mCode;
        private String mMsg;

        Type(int code, String msg) {
            mCode = code;
            mMsg = msg;
        }

        public int getCode() {
            return mCode;
        }

        public String getMsg() {
            return mMsg;
        }
    }
}
