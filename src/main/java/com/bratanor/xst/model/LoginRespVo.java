/*
 * Gson target for the login reply: the session token, the list of user accounts, and the addresses
 * of the services the client connects to next. These include the openfire IM host, port and
 * domain, a file server, school and system web services, and a file chat service. It extends
 * BaseRespVo and implements Serializable, so it can be stored or passed as a Serializable extra.
 * Every getter returns the decoded value unchanged, and a missing key leaves a string null and the
 * int port 0.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 登陆响应
 */
public class LoginRespVo extends BaseRespVo implements Serializable {
    /**
     * A fixed version id keeps Java serialization working across changes to the class, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("token")
    private String mToken;
    /**
     * Decoded from the generic "list" key; it is null if the key is missing.
     */
    @SerializedName("list")
    private List<LoginUserVo> mUserList;
    /*连接openfire的ip地址*/
    @SerializedName("IMIP")
    private String mOpenfireIP;
    /*端口号*/
    @SerializedName("IMPT")
    private int mOpenfirePort;
    /*资源服务器的IP地址*/
    @SerializedName("FSIP")
    private String mFileServerIP;
    /*资源服务器的端口号*/
    @SerializedName("FSPT")
    private String mFileServerPort;
    /*上传资源的相对路径*/
    @SerializedName("UPSP")
    private String mFileServerPath;
    /*openfire域名*/
    @SerializedName("DOMA")
    private String mOpenfireDomain;
    /*校园webservice访问地址IP*/
    @SerializedName("WSIP_SCHOOL")
    private String mSchoolWebIP;
    /*校园webservice访问地址端口号*/
    @SerializedName("WSPT_SCHOOL")
    private String mSchoolWebPort;
    /*校园webservice访问地址路径*/
    @SerializedName("WSSP_SCHOOL")
    private String mSchoolWebPath;
    /*系统管理webservice访问地址IP*/
    @SerializedName("WSIP_SYS")
    private String mSysWebIP;
    /*系统管理webservice访问地址端口号*/
    @SerializedName("WSPT_SYS")
    private String mSysWebPort;
    /*系统管理webservice访问地址路径*/
    @SerializedName("WSSP_SYS")
    private String mSysWebPath;
    /*文件聊天服务地址IP*/
    @SerializedName("FCSIP")
    private String mFileChatServerIP;
    /*文件聊天服务地址端口号*/
    @SerializedName("FCSPT")
    private String mFileChatServerPort;

    public List<LoginUserVo> getUserList() {
        return mUserList;
    }

    public String getOpenfireIP() {
        return mOpenfireIP;
    }

    /**
     * This is the only port kept as an int; the file, web and chat ports are strings, so callers
     * convert them differently.
     */
    public int getOpenfirePort() {
        return mOpenfirePort;
    }

    public String getOpenfireDomain() {
        return mOpenfireDomain;
    }

    public String getFileServerIP() {
        return mFileServerIP;
    }

    public String getFileServerPort() {
        return mFileServerPort;
    }

    public String getFileServerPath() {
        return mFileServerPath;
    }

    public String getSchoolWebIP() {
        return mSchoolWebIP;
    }

    public String getSchoolWebPort() {
        return mSchoolWebPort;
    }

    public String getSchoolWebPath() {
        return mSchoolWebPath;
    }

    public String getSysWebIP() {
        return mSysWebIP;
    }

    public String getSysWebPort() {
        return mSysWebPort;
    }

    public String getSysWebPath() {
        return mSysWebPath;
    }

    public String getFileChatServerIP() {
        return mFileChatServerIP;
    }

    public String getFileChatServerPort() {
        return mFileChatServerPort;
    }

    /**
     * The session token issued at login.
     */
    public String getToken() {
        return mToken;
    }

}
