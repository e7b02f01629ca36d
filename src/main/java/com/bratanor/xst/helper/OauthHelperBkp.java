/*
 * Marked deprecated. Offers OAuth calls over HjyHttpHelper: exchanging an authorization code for a
 * token, reading the current user with the access token kept in HjyCurrUserData, and a combined
 * login that zips the app login with a current-role request. loginAndCheckRole filters the login's
 * user list by the role type returned and delivers the result on the main thread. Each url reads
 * the access token when it is built, so the token must be set before these calls.
 */
package com.bratanor.xst.helper;

import com.bratanor.xst.data.HjyCurrUserData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.model.HjyUserInfoVoBkp;
import com.bratanor.xst.model.LoginRespVo;
import com.bratanor.xst.model.LoginUserVo;
import com.bratanor.xst.model.Oauth2RespVo;
import com.bratanor.xst.model.resp.HjyBaseRespVo;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;

/**
 * 签名认证辅助类
 */
@Deprecated
public class OauthHelperBkp extends HjyHttpHelper {
    /**
     * 签名认证
     */
    public static Subscription oauth2(String authorizationCode, final DataCallback<Oauth2RespVo> callback) {
        // The authorization code is appended to the query string as is, with no URL encoding.
        String url = "https://oauth.example/test-oauth/oauth/token?grant_type=authorization_code&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&redirect_uri=http://portal.example/web/pages/hejiaoyu/hejiaoyu.jsp&code="
                + authorizationCode;
        return getOauthData(null, url, Oauth2RespVo.class, callback);
    }



    /**
     * 获取当前登录用户信息
     */
    public static Subscription currUserInfo(DataCallback<HjyUserInfoVoBkp> callback) {
        String url = "https://oauth.example/test-oauth/openapi/base/user/user_info?access_token="
                + HjyCurrUserData.getInstance().getAccessToken();
        // The access token is read now, when the method runs, not when the request is sent.
        return getApiData(null, url, HjyUserInfoVoBkp.class, callback);
    }


    /**
     * 自动登录并判断身份信息
     */
    public static Subscription loginAndCheckRole(final String qq, final DataCallback<LoginRespVo> callback) {
        //登录，密码取账号后六位
        Observable<LoginRespVo> oAuthObservable = LoginHelper.createLoginObservable(qq, qq.substring(qq.length() - 6), false);
        //获取角色信息
        final String url = "https://oauth.example/test-oauth/openapi/base/user/current_role?access_token="
                + HjyCurrUserData.getInstance().getAccessToken();
        // The login above uses the last six characters of qq as the password, so a qq shorter than
        // six characters throws before any request; neither observable runs until zip subscribes.
        Observable<HjyBaseRespVo<HjyUserInfoVoBkp>> userInfoObservable = createObservable(new ApiReqConfig<>(null, url, HjyUserInfoVoBkp.class));

        // zip pairs the first login result with the first role result; an error from either one
        // goes to onError.
        Subscription subscription = Observable.zip(oAuthObservable, userInfoObservable, new Func2<LoginRespVo,
                HjyBaseRespVo<HjyUserInfoVoBkp>, LoginRespVo>() {
            @Override
            public LoginRespVo call(LoginRespVo vo, HjyBaseRespVo<HjyUserInfoVoBkp> roleVo) {
                // A null login result, user list, role response or body makes the combined result
                // null.
                if (vo != null && vo.getUserList() != null && roleVo != null && roleVo.getBody() != null) {
                    HjyUserInfoVoBkp role = roleVo.getBody();
                    // For role type 3, the list is cut down to the first user with roleId 4; if
                    // there is none, the type-1 check below fails and null is returned.
                    if (role.getType() == 3) {//只保留角色4的用户
                        for (int i = 0; i < vo.getUserList().size(); i++) {
                            LoginUserVo vo2 = vo.getUserList().get(i);
                            if (vo2.getRoleId() == 4) {
                                vo.getUserList().clear();
                                vo.getUserList().add(vo2);
                                return vo;
                            }
                        }
                    }
                    // For role type 1, every user whose roleId is neither 1 nor 2 is removed, with
                    // i-- to recheck the shifted slot; roleIds [1, 3, 5, 2] become [1, 2], and vo
                    // is returned even if the list ends up empty.
                    if (role.getType() == 1) {//移除角色1、2以外的用户
                        for (int i = 0; i < vo.getUserList().size(); i++) {
                            LoginUserVo vo2 = vo.getUserList().get(i);
                            if (vo2.getRoleId() != 1 && vo2.getRoleId() != 2) {
                                vo.getUserList().remove(vo2);
                                i--;
                            }
                        }
                        return vo;
                    }

                }
                // Role types other than 1 and 3 also end here, and the null reaches onSuccessMain
                // as the result.
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LoginRespVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A YGException is passed on as is; any other throwable is wrapped as RET_OTHER
                // carrying its message.
                if (e instanceof YGException) {
                    callback.onFail((YGException) e);
                } else {
                    callback.onFail(new YGException(YGException.Type.RET_OTHER, e.getMessage()));
                }
            }

            @Override
            public void onNext(LoginRespVo vo) {
                // Drops the result if the caller unsubscribed through the returned Subscription
                // before the main thread delivered it.
                if (isUnsubscribed()) {
                    return;
                }
                callback.onSuccessMain(vo);
            }
        });
        return subscription;
    }
}
