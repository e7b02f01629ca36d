/*
 * Logs a user in with a token. createLoginObservable requests "XST11002?ydToken=" plus the token
 * through the inherited createDataListObservable, then flatMaps the returned list into a single
 * LoginRespVo by checking its status. login subscribes that observable with a callback that
 * forwards success and failure to the caller. On status 0 the user list is filtered and sorted
 * before it is emitted. Other statuses become RET_OPERATE_FAIL errors carrying a message from the
 * app's string resources.
 */
package com.bratanor.xst.helper;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.comparator.LoginRoleComparator;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.model.LoginRespVo;
import com.bratanor.xst.model.LoginUserVo;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class HjyLoginHelper extends LoginHelper {

    public static Subscription login(String code, final DataCallback<LoginRespVo> dataCallback) {
        BaseRequestCallback<LoginRespVo> networkCallback = new BaseRequestCallback<LoginRespVo>() {

            @Override
            public void onSuccessMain(LoginRespVo data) {
                dataCallback.onSuccessMain(data);
            }

            @Override
            public void onFail(YGException e) {
                dataCallback.onFail(e);
            }
        };
        // The observable comes first and the callback second. onSuccessSub is not overridden, so
        // only main-stage success and failure reach dataCallback.
        return createSubscription(createLoginObservable(code), networkCallback);
    }

    public static Observable<LoginRespVo> createLoginObservable(String ydToken) {
        // The token is appended to the action path by plain concatenation, and the parameter map
        // is null.
        return createDataListObservable(null, "XST11002?ydToken=" + ydToken, LoginRespVo.class).flatMap(new Func1<List<LoginRespVo>, Observable<LoginRespVo>>() {
            @Override
            public Observable<LoginRespVo> call(List<LoginRespVo> list) {

                return Observable.create(new Observable.OnSubscribe<LoginRespVo>() {

                    @Override
                    public void call(Subscriber<? super LoginRespVo> subscribe) {
                        // An empty result fails with RET_NO_DATA. Otherwise only the first element
                        // of the list is used.
                        if (ListUtils.isEmpty(list)) {
                            subscribe.onError(new YGException(YGException.Type.RET_NO_DATA));
                            return;
                        }

                        LoginRespVo vo = list.get(0);

                        if (vo.getStatus() == 0) {
                            List<LoginUserVo> loginUserVoList = vo.getUserList();
                            if (loginUserVoList != null) {
                                // 去掉角色为3的用户
                                for (int i = 0; i < loginUserVoList.size(); i++) {

                                    if (loginUserVoList.get(i).getRoleId() == 3) {
                                        loginUserVoList.remove(i);
                                        i--;
                                    }
                                }

                                // The remaining users are ordered by LoginRoleComparator. A null
                                // list skips both the filtering and the sort.
                                Collections.sort(loginUserVoList, new LoginRoleComparator());
                            }

                            subscribe.onNext(vo);
                            subscribe.onCompleted();
                        } else if (vo.getStatus() == 1) {
                            subscribe.onError(new YGException(YGException.Type.RET_OPERATE_FAIL, EduSunApp.getInstance().getString(R.string.account_not_exist)));
                        } else if (vo.getStatus() == 2) {
                            subscribe.onError(new YGException(YGException.Type.RET_OPERATE_FAIL, EduSunApp.getInstance().getString(R.string.pwd_not_correct)));
                        } else if (vo.getStatus() == 3) {
                            subscribe.onError(new YGException(YGException.Type.RET_OPERATE_FAIL, EduSunApp.getInstance().getString(R.string.user_not_active)));
                        } else {
                            subscribe.onError(new YGException(YGException.Type.RET_OPERATE_FAIL, EduSunApp.getInstance().getString(R.string.other_error)));
                        }
                    }
                });
            }
        });
    }


}
