/*
 * Copies a login response into the session singletons. It closes the database, clears
 * CurrUserData, then fills it from the chosen user entry and the server addresses in the response.
 * It then derives the upload path, a fallback H5 host and a composite token, sets the
 * saved-password, auto-login and first-run flags in GlobalData, and logs the result. The token is
 * "token_role_userId" with role 5 written as 2, so token "abc", role 5 and user 7 give "abc_2_7".
 * Steps read values back from CurrUserData, so setters must run before the lines that use them.
 */
package com.bratanor.xst.helper;

import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.StaticValue;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.data.GlobalData;
import com.bratanor.xst.db.DbUtil;
import com.bratanor.xst.model.LoginRespVo;
import com.bratanor.xst.model.LoginUserVo;
import com.bratanor.xst.model.StudentVo;

public class SaveLoginInfo {
    private static final String TAG = SaveLoginInfo.class.getSimpleName();

    public static void saveLoginXMPP(LoginRespVo respVo, int idx, String password) {
        // Runs before any setter, so the new user's values are written into a cleared CurrUserData
        // and do not mix with the previous session's values.
        DbUtil.getInstance().close();
        CurrUserData.getInstance().clear();
        // idx selects one account from the response list; get throws for an index outside the
        // list, and by then the database is already closed and CurrUserData cleared.
        LoginUserVo userInfo = respVo.getUserList().get(idx);
        //存入用户user信息
        CurrUserData.getInstance().setUserID(userInfo.getId());
        CurrUserData.getInstance().setRealName(userInfo.getRealName());
        CurrUserData.getInstance().setNikeName(userInfo.getNickName());
        CurrUserData.getInstance().setUserPWD(userInfo.getPassword());
        CurrUserData.getInstance().setRoleId(userInfo.getRoleId());
        CurrUserData.getInstance().setRoleType(userInfo.getRoleType());
        CurrUserData.getInstance().setHeadUrl(userInfo.getHeadUrl());
        CurrUserData.getInstance().setSchId(userInfo.getSchId());
        CurrUserData.getInstance().setSchName(userInfo.getSchName());
        CurrUserData.getInstance().setSchLogo(userInfo.getSchLogo());
        CurrUserData.getInstance().setSubName(userInfo.getSubName());
        CurrUserData.getInstance().setChildList(userInfo.getStudents());

        // Joins student ids with commas, so ids 12 and 34 give "12,34"; when ListUtils.isEmpty
        // reports no students, the child id becomes the empty string.
        if (!ListUtils.isEmpty(userInfo.getStudents())) {
            StringBuilder sb = new StringBuilder();
            for (StudentVo stu : userInfo.getStudents()) {
                sb.append(stu.getId());
                sb.append(",");
            }
            //去掉最后一个逗号
            sb.deleteCharAt(sb.length() - 1);
            CurrUserData.getInstance().setChildId(sb.toString());
        } else {
            CurrUserData.getInstance().setChildId("");
        }

        //save hasOtherRole
        if (respVo.getUserList().size() > 1) {
            CurrUserData.getInstance().setOtherRole(true);
        } else {
            CurrUserData.getInstance().setOtherRole(false);
        }
        CurrUserData.getInstance().setShowClsReplay(userInfo.getShowRecord());

        //保存数据 OpenfireIP,OpenfirePort
        CurrUserData.getInstance().setIMIP(respVo.getOpenfireIP());
        CurrUserData.getInstance().setIMPort(respVo.getOpenfirePort());
        CurrUserData.getInstance().setIMDomain(respVo.getOpenfireDomain());
        //保存数据 FileServerIP,FileServerPort,FileServerPath
        CurrUserData.getInstance().setFileServerIP(respVo.getFileServerIP());
        CurrUserData.getInstance().setFileServerPort(respVo.getFileServerPort());
        CurrUserData.getInstance().setFileServerPath(respVo.getFileServerPath());
        //保存数据 SchoolWebIP ,SchoolWebPort,SchoolWebPath
        CurrUserData.getInstance().setSchoolWebIP(respVo.getSchoolWebIP());
        CurrUserData.getInstance().setSchoolWebPort(respVo.getSchoolWebPort());
        CurrUserData.getInstance().setSchoolWebPath(respVo.getSchoolWebPath());
        //保存数据 sysWebIP ,sysWebPort,sysWebPath
        CurrUserData.getInstance().setSysWebIP(respVo.getSysWebIP());
        CurrUserData.getInstance().setSysWebPort(respVo.getSysWebPort());
        CurrUserData.getInstance().setSysWebPath(respVo.getSysWebPath());
        //保存数据 token，角色id为5时按2拼接
        CurrUserData.getInstance().setToken(
                respVo.getToken() + "_" + (userInfo.getRoleId() == 5 ? 2 : userInfo.getRoleId())
                        + "_" + CurrUserData.getInstance().getUserID());

        // Joins the file server URL and path with a slash; both are read back from CurrUserData,
        // so they use the values just set above.
        StaticValue.UPLOAD_PATH =
                CurrUserData.getInstance().getFileServerUrl() + "/" + CurrUserData.getInstance()
                        .getFileServerPath();
        // The school web URL is only a fallback, and a host that is already set is kept across
        // logins.
        if (StringUtil.isEmpty(StaticValue.sH5ServerHost)) {
            //如果服务器URL为空，默认为登录域名
            StaticValue.sH5ServerHost = CurrUserData.getInstance().getSchoolWebUrl();
        }

        //保存登录后，isSavePassword，isAutoLogin
        GlobalData globalData = GlobalData.getInstance();
        globalData.setIsSavePassword(true);
        globalData.setIsAutoLogin(true);
        globalData.setIsFirst(false);

        // The id and password passed on are GlobalData's own stored values; only the head URL
        // comes from this login.
        String headUrl = CurrUserData.getInstance().getHeadUrl();
        //保存头像地址
        globalData.setUserPasswordAndHeadUrl(globalData.getId(), globalData.getPasswd(), headUrl);

        printLog();
    }

    /**
     * Logs at debug level through L. It reads CurrUserData, so it shows what saveLoginXMPP has
     * just stored.
     */
    private static void printLog() {
        L.d(TAG, "OpenfireIP=" + CurrUserData.getInstance().getIMIP());
        L.d(TAG, "OpenfirePort=" + CurrUserData.getInstance().getIMPort());
        L.d(TAG, "OpenfireDomain=" + CurrUserData.getInstance().getIMDomain());
        L.d(TAG, "FileServerUrl=" + CurrUserData.getInstance().getFileServerUrl());
        L.d(TAG, "FileServerUploadPath=" + CurrUserData.getInstance().getFileServerPath());
        L.d(TAG, "getSchoolWebUrl=" + CurrUserData.getInstance().getSchoolWebUrl());
        L.d(TAG, "getSysWebUrl=" + CurrUserData.getInstance().getSysWebUrl());
        L.d(TAG, "userID=" + CurrUserData.getInstance().getUserID());
        L.d(TAG, "userName=" + CurrUserData.getInstance().getRealName());
        L.d(TAG, "roleId=" + CurrUserData.getInstance().getRoleId());
        L.d(TAG, "userType=" + CurrUserData.getInstance().getRoleType());
        L.d(TAG, "childID=" + CurrUserData.getInstance().getChildId());
    }
}
