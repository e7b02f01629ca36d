/*
 * Submits single-field profile edits for the current user to code XST1102, plus one read of cover
 * images. Each edit puts exactly one key in the map. A response status of 0 means success. In that
 * case onSuccessSub writes the new value to local storage (UserDao, and for some fields GlobalData
 * and CurrUserData), and onSuccessMain reports success to the OperateCallback with null. Any other
 * status is turned into a RET_OPERATE_FAIL error and routed through the same onFail as transport
 * failures.
 */
package com.bratanor.xst.helper;

import com.bratanor.xst.dao.UserDao;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.data.GlobalData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.model.BaseRespVo;
import com.bratanor.xst.model.TopCoverVo;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class UserInfoHelper extends BaseHttpHelper {
    /**
     * Head changes are the only edit that updates all three local stores: the database row,
     * GlobalData and CurrUserData.
     */
    public static Subscription changeUserHead(final String url, final OperateCallback operateCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("HEUR", url);
        return getDataListFirst(map, "XST1102", BaseRespVo.class, new DataCallback<BaseRespVo>() {
            @Override
            public void onSuccessSub(BaseRespVo data) {
                // Local writes happen only on status 0. A non-zero status does nothing here and is
                // reported from onSuccessMain.
                if (data.getStatus() == 0) {
                    // 修改本地头像
                    UserDao.getInstance().updateUserHead(CurrUserData.getInstance().getUserID(), url);

                    // 修改信息id/密码/头像
                    GlobalData instance = GlobalData.getInstance();
                    // The stored id and password are read back and written again unchanged, so
                    // only the head URL changes in GlobalData.
                    instance.setUserPasswordAndHeadUrl(instance.getId(), instance.getPasswd(), url);

                    // 修改CurrUserData改用户头像
                    CurrUserData.getInstance().setHeadUrl(url);
                }
            }

            @Override
            public void onSuccessMain(BaseRespVo data) {
                if (data.getStatus() == 0) {
                    operateCallback.onSuccessMain(null);
                } else {
                    // This calls the anonymous callback's own onFail, which forwards to
                    // operateCallback.onFail, so every failure reaches the caller the same way.
                    onFail(new YGException(YGException.Type.RET_OPERATE_FAIL, "修改失败"));
                }
            }

            @Override
            public void onFail(YGException e) {
                operateCallback.onFail(e);
            }
        });
    }

    /**
     * Sends the new nickname as NINA. Only the UserDao row is updated locally.
     */
    public static Subscription changeUserName(final String userName, final OperateCallback operateCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("NINA", userName);
        return getDataListFirst(map, "XST1102", BaseRespVo.class, new DataCallback<BaseRespVo>() {
            @Override
            public void onSuccessSub(BaseRespVo data) {
                if (data.getStatus() == 0) {
                    // 修改本地用户名
                    UserDao.getInstance().updateUsername(CurrUserData.getInstance().getUserID(), userName);
                }
            }

            @Override
            public void onSuccessMain(BaseRespVo data) {
                if (data.getStatus() == 0) {
                    operateCallback.onSuccessMain(null);
                } else {
                    onFail(new YGException(YGException.Type.RET_OPERATE_FAIL, "修改失败"));
                }
            }

            @Override
            public void onFail(YGException e) {
                operateCallback.onFail(e);
            }
        });
    }

    public static Subscription changeUserGender(final int gender, final OperateCallback operateCallback) {
        Map<String, String> map = new HashMap<>();
        // The gender int is sent as its decimal string and stored locally as the same int.
        map.put("GEND", String.valueOf(gender));
        return getDataListFirst(map, "XST1102", BaseRespVo.class, new DataCallback<BaseRespVo>() {
            @Override
            public void onSuccessSub(BaseRespVo data) {
                if (data.getStatus() == 0) {
                    // 修改本地用户性别
                    UserDao.getInstance().updateUserSex(CurrUserData.getInstance().getUserID(), gender);
                }
            }

            @Override
            public void onSuccessMain(BaseRespVo data) {
                if (data.getStatus() == 0) {
                    operateCallback.onSuccessMain(null);
                } else {
                    onFail(new YGException(YGException.Type.RET_OPERATE_FAIL, "修改失败"));
                }
            }

            @Override
            public void onFail(YGException e) {
                operateCallback.onFail(e);
            }
        });
    }

    /**
     * Sends LONA. On success the local database row and GlobalData's id are both changed to the
     * new login name.
     */
    public static Subscription changeUserLoginName(final String loginName, final OperateCallback operateCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("LONA", loginName);
        return getDataListFirst(map, "XST1102", BaseRespVo.class, new DataCallback<BaseRespVo>() {
            @Override
            public void onSuccessSub(BaseRespVo data) {
                if (data.getStatus() == 0) {
                    // 修改本地用户登录名
                    UserDao.getInstance().updateUserLoginName(CurrUserData.getInstance().getUserID(), loginName);

                    // 修改GloabalData中的用户登录名
                    GlobalData.getInstance().setId(loginName);
                }
            }

            @Override
            public void onSuccessMain(BaseRespVo data) {
                if (data.getStatus() == 0) {
                    operateCallback.onSuccessMain(null);
                } else if (data.getStatus() == 2) {
                    onFail(new YGException(YGException.Type.RET_OPERATE_FAIL, "登录名已存在，请重新输入"));
                } else if (data.getStatus() == 3) {
                    onFail(new YGException(YGException.Type.RET_OPERATE_FAIL, "您的登录名已修改过一次，无法再次修改"));
                } else {
                    onFail(new YGException(YGException.Type.RET_OPERATE_FAIL, "修改失败"));
                }
            }

            @Override
            public void onFail(YGException e) {
                operateCallback.onFail(e);
            }
        });
    }

    /**
     * Sends SIGN. Only the UserDao signature column is updated locally.
     */
    public static Subscription changeUserSignature(final String signature, final OperateCallback operateCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("SIGN", signature);
        return getDataListFirst(map, "XST1102", BaseRespVo.class, new DataCallback<BaseRespVo>() {
            @Override
            public void onSuccessSub(BaseRespVo data) {
                if (data.getStatus() == 0) {
                    // 修改本地用户个性签名
                    UserDao.getInstance().updateUserSignature(CurrUserData.getInstance().getUserID(), signature);
                }
            }

            @Override
            public void onSuccessMain(BaseRespVo data) {
                if (data.getStatus() == 0) {
                    operateCallback.onSuccessMain(null);
                } else {
                    onFail(new YGException(YGException.Type.RET_OPERATE_FAIL, "修改失败"));
                }
            }

            @Override
            public void onFail(YGException e) {
                operateCallback.onFail(e);
            }
        });
    }

    /**
     * 获取用户主页的封面图数据
     *
     * @param userId   当前访问用户的userId
     * @param callback
     */
    public static Subscription getTopCoverList(String userId, DataCallback<TopCoverVo> callback) {
        Map<String, String> map = new HashMap<>();
        // accessUserId is put even when userId is null or empty, unlike getHomePageData.
        // getDataListFirst is used here, without the retry variant.
        map.put("accessUserId", userId);
        return getDataListFirst(map, "homepage!getTop3CoverList", TopCoverVo.class, callback);
    }
}
