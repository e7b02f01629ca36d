/*
 * Sends login, registration and password-reset requests and turns the server's numeric status in
 * each reply into success or a user-facing failure. Login is built as an RxJava Observable so
 * other chains can reuse it; login() only subscribes to it and forwards results to a DataCallback.
 * Registration and reset each take one reply object from getDataListFirst and map its status onto
 * OperateCallback. They pass the step value back, so one screen can drive several steps with the
 * same method. A successful reset at step "2" also stores the new password in GlobalData.
 */
package com.bratanor.xst.helper;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.comparator.LoginRoleComparator;
import com.bratanor.xst.data.GlobalData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.model.BaseRespVo;
import com.bratanor.xst.model.LoginRespVo;
import com.bratanor.xst.model.RegisterRespVo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class LoginHelper extends BaseHttpHelper {

    public static Subscription login(String lona, String pwd, final DataCallback<LoginRespVo> dataCallback) {
        return login(lona, pwd, false, dataCallback);
    }

    /**
     * Adapts the caller's DataCallback to the BaseRequestCallback that createSubscription expects;
     * both outcomes are passed straight through.
     */
    public static Subscription login(String lona, String pwd, boolean isLoginAgain, final DataCallback<LoginRespVo> dataCallback) {
        BaseRxHelper.BaseRequestCallback<LoginRespVo> callback = new BaseRxHelper.BaseRequestCallback<LoginRespVo>() {
            @Override
            public void onSuccessMain(LoginRespVo loginRespVo) {
                dataCallback.onSuccessMain(loginRespVo);
            }

            @Override
            public void onFail(YGException e) {
                dataCallback.onFail(e);
            }
        };

        return createSubscription(createLoginObservable(lona, pwd, isLoginAgain), callback);
    }

    public static Observable<LoginRespVo> createLoginObservable(String lona, String pwd, boolean isLoginAgain) {
        Map<String, String> map = new HashMap<>();
        map.put("LONA", lona);
        map.put("PWD", pwd);
        // IMMED=1 is added only for a repeated login; otherwise the key is absent from the
        // request.
        if (isLoginAgain)
            map.put("IMMED", "1");
        Observable<List<LoginRespVo>> loginObservable = createDataListObservable(map, "XST10001", LoginRespVo.class);
        // flatMap turns the server's list reply into a single LoginRespVo or an error, so
        // subscribers never see the raw list.
        return loginObservable.flatMap(new Func1<List<LoginRespVo>, Observable<LoginRespVo>>() {
            @Override
            public Observable<LoginRespVo> call(final List<LoginRespVo> list) {
                return Observable.create(new Observable.OnSubscribe<LoginRespVo>() {
                    @Override
                    public void call(Subscriber<? super LoginRespVo> subscriber) {
                        // An empty or missing list is reported as RET_NO_DATA instead of failing
                        // on the index access below.
                        if (ListUtils.isEmpty(list)) {
                            subscriber.onError(new YGException(YGException.Type.RET_NO_DATA));
                            return;
                        }
                        LoginRespVo vo = list.get(0);
                        // Status 0 is the only success. 1, 2 and 3 map to specific string
                        // resources and any other value to a generic one, all as RET_OPERATE_FAIL
                        // carrying a localized message.
                        if (vo.getStatus() == 0) {
                            // The role list is sorted in place with LoginRoleComparator before
                            // delivery, so callers receive it already ordered.
                            Collections.sort(vo.getUserList(), new LoginRoleComparator());
                            subscriber.onNext(vo);
                            subscriber.onCompleted();
                        } else if (vo.getStatus() == 1) {
                            subscriber.onError(new YGException(YGException.Type.RET_OPERATE_FAIL, EduSunApp.getInstance().getString(R.string.account_not_exist)));
                        } else if (vo.getStatus() == 2) {
                            subscriber.onError(new YGException(YGException.Type.RET_OPERATE_FAIL, EduSunApp.getInstance().getString(R.string.pwd_not_correct)));
                        } else if (vo.getStatus() == 3) {
                            subscriber.onError(new YGException(YGException.Type.RET_OPERATE_FAIL, EduSunApp.getInstance().getString(R.string.user_not_active)));
                        } else {
                            subscriber.onError(new YGException(YGException.Type.RET_OPERATE_FAIL, EduSunApp.getInstance().getString(R.string.other_error)));
                        }
                    }
                });
            }
        });
    }

    /**
     * Called once per step; the step string is sent as STEP and echoed back to
     * operateCallback.onSuccessMain together with the account name from the reply.
     */
    public static Subscription register(String rena, String pwd, String lona, String vacd, final String step, final OperateCallback operateCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("RENA", rena);
        map.put("PWD", pwd);
        map.put("LONA", lona);
        map.put("VACD", vacd);
        map.put("STEP", step);
        return getDataListFirst(map, "XST1002", RegisterRespVo.class, new DataCallback<RegisterRespVo>() {
            @Override
            public void onSuccessMain(RegisterRespVo vo) {
                // Status 0 succeeds; each other known status maps to a fixed Chinese message and
                // unknown ones to a generic failure, all routed through the private
                // onFail(String).
                if (vo.getStatus() == 0) {
                    operateCallback.onSuccessMain(step, vo.getLona());
                } else if (vo.getStatus() == 3) {
                    onFail("验证码无效");
                } else if (vo.getStatus() == 4) {
                    onFail("验证码不正确");
                } else if (vo.getStatus() == 5) {
                    onFail("已存在相同用户类型(教师或家长)的用户");
                } else if (vo.getStatus() == 6) {
                    onFail("发送验证码失败");
                } else if (vo.getStatus() == 7) {
                    onFail("发送短信数已达上限");
                } else if (vo.getStatus() == 8) {
                    onFail("该帐号已存在家长和教师角色，不能再注册");
                } else if (vo.getStatus() == 9) {
                    onFail("两分钟之内不可重新发送");
                } else if (vo.getStatus() == 10) {
                    onFail("名字过长");
                } else {
                    onFail("注册失败");
                }
            }

            @Override
            public void onFail(YGException e) {
                // Request errors are reduced to their message text, so OperateCallback only ever
                // receives strings.
                onFail(e.getMessage());
            }

            // This onFail(String) is a separate overload. DataCallback's onFail(YGException) is
            // overridden above, so request failures reach operateCallback through it.
            private void onFail(String msg) {
                operateCallback.onFail(msg);
            }
        });
    }

    /**
     * Works like register: the caller runs it once per step, and on success step is returned to
     * operateCallback with a null account name.
     */
    public static Subscription resetPassword(String lona, final String npwd, String vacd, final String step,
                                             final OperateCallback operateCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("LONA", lona);
        map.put("NPWD", npwd);
        map.put("VACD", vacd);
        map.put("STEP", step);
        return getDataListFirst(map, "XST1108", BaseRespVo.class, new DataCallback<BaseRespVo>() {

            // Stores the new password only when step is "2" and the server reports status 0, so
            // earlier steps never overwrite the saved password.
            @Override
            public void onSuccessSub(BaseRespVo baseRespVo) {
                if ("2".equals(step)) {
                    if (baseRespVo.getStatus() == 0) {
                        GlobalData.getInstance().setPasswd(npwd);
                    }
                }
            }

            @Override
            public void onSuccessMain(BaseRespVo vo) {
                // Status numbers mean different things than in register: 3 is a code error in
                // both, but 4 here is a send failure while in register it is a wrong code.
                if (vo.getStatus() == 0) {
                    operateCallback.onSuccessMain(step, null);
                } else if (vo.getStatus() == 2) {
                    onFail("验证码已失效");
                } else if (vo.getStatus() == 3) {
                    onFail("验证码错误");
                } else if (vo.getStatus() == 4) {
                    onFail("发送验证码失败");
                } else if (vo.getStatus() == 5) {
                    onFail("验证码超出日发送量");
                } else if (vo.getStatus() == 6) {
                    onFail("用户不存在");
                } else if (vo.getStatus() == 7) {
                    onFail("两分钟之内不可重新发送");
                } else {
                    onFail("操作失败");
                }
            }

            @Override
            public void onFail(YGException e) {
                onFail(e.getMessage());
            }

            private void onFail(String msg) {
                operateCallback.onFail(msg);
            }
        });
    }

    /**
     * Default no-op callback; subclasses override only the outcomes they need.
     */
    public static class OperateCallback {
        public void onSuccessMain(String step, String lona) {
        }

        ;

        public void onFail(String msg) {
        }

        ;

    }
}
