/*
 * Fetches user profiles from the server and joins them onto parent and student records, as
 * reactive observables or through callback wrappers. The id requests go through UserRequestConfig
 * or SyncUserRequestConfig. Each request builds three configs that share one parameter map and
 * differ only in the retryCount argument, 0, 1 and 2, and hands them to createObservable. The fill
 * methods chain these requests with flatMap. Each one first fetches ids, then fetches full UserVo
 * records for those ids. It swaps the matching entries into the caller's lists and emits the
 * owning parent or student object. The lists are changed in place when a subscriber runs the
 * chain, not when the observable is built.
 */
package com.bratanor.xst.helper;

import android.text.TextUtils;

import com.bratanor.httpclient.HttpCon;
import com.bratanor.httpclient.ResponseUserBean;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.model.ParentVo;
import com.bratanor.xst.model.StudentVo;
import com.bratanor.xst.model.UserVo;
import com.bratanor.xst.model.response.HomePageUserInfoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class UserHelper extends BaseHttpHelper {
    private static final String TAG = UserHelper.class.getSimpleName();

    /**
     * 首页获取首页登录用户信息数据
     *
     * @param userId
     */
    public static Subscription getHomePageData(String userId, DataCallback<HomePageUserInfoVo> callback) {
        Map<String, String> map = new HashMap<>();
        // When userId is null or empty, accessUserId is left out of the map and the request is
        // sent with no parameters.
        if (!TextUtils.isEmpty(userId)) {
            map.put("accessUserId", String.valueOf(userId));
        }
        return UserHelper.getDataListFirstWithRetry(map, "homepage!getUserInfo", HomePageUserInfoVo.class, callback);
    }

    /**
     * 获取用户信息
     *
     * @param uid      用户id
     * @param callback
     * @return
     */
    public static Subscription getUser(String uid, final DataCallback<UserVo> callback) {
        // createSubscription takes a BaseRequestCallback, so this adapter forwards each of the
        // three callbacks to the caller's DataCallback unchanged.
        return createSubscription(createGetUserObservable(uid), new BaseRequestCallback<UserVo>() {
            @Override
            public void onSuccessSub(UserVo user) {
                callback.onSuccessSub(user);
            }

            @Override
            public void onSuccessMain(UserVo data) {
                callback.onSuccessMain(data);
            }

            @Override
            public void onFail(YGException e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * 获取多个用户信息
     *
     * @param uids     用户id
     * @param callback
     * @return
     */
    public static Subscription getUser(List<String> uids, final DataListCallback<UserVo> callback) {
        // Same adapter as the single-id overload, but it passes the whole result list through,
        // including an empty one.
        return createSubscription(createGetUserObservable(uids), new BaseRequestCallback<List<UserVo>>() {
            @Override
            public void onSuccessSub(List<UserVo> users) {
                callback.onSuccessSub(users);
            }

            @Override
            public void onSuccessMain(List<UserVo> data) {
                callback.onSuccessMain(data);
            }

            @Override
            public void onFail(YGException e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * 创建一个用于获取用户信息的Observable对象
     *
     * @param uid 用户id
     * @return
     */
    public static Observable<UserVo> createGetUserObservable(String uid) {
        Map<String, String> map = new HashMap<>();
        map.put("UID", uid);
        // The single id is sent as the UID value. Whatever list comes back is narrowed to one
        // UserVo by the flatMap below.
        return createObservable(new UserRequestConfig(map, 0), new UserRequestConfig(map, 1), new UserRequestConfig(map, 2))
                .flatMap(new Func1<List<UserVo>, Observable<UserVo>>() {
                    @Override
                    public Observable<UserVo> call(final List<UserVo> list) {
                        return Observable.create(new Observable.OnSubscribe<UserVo>() {

                            @Override
                            public void call(Subscriber<? super UserVo> subscriber) {
                                // Only the first element is emitted and any others are ignored. An
                                // empty result becomes a RET_NO_DATA error instead of completing
                                // with no item, so subscribers get either one user or an error.
                                if (!ListUtils.isEmpty(list)) {
                                    subscriber.onNext(list.get(0));
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new YGException(YGException.Type.RET_NO_DATA, "获取不到用户信息"));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 创建一个用于获取多个用户信息的Observable对象
     *
     * @param uids 用户id
     * @return
     */
    public static Observable<List<UserVo>> createGetUserObservable(List<String> uids) {
        Map<String, String> map = new HashMap<>();
        // All ids are joined by ListUtils.join into one UID value, so one request covers every id.
        // The returned list may be shorter or in a different order than uids.
        map.put("UID", ListUtils.join(uids));
        return createObservable(new UserRequestConfig(map, 0), new UserRequestConfig(map, 1), new UserRequestConfig(map, 2));
    }

    /**
     * 创建一个用于获取同步时多个用户信息的Observable对象
     *
     * @param uids 用户id
     * @return
     */
    public static Observable<List<UserVo>> createSyncUserObservable(List<String> uids) {
        Map<String, String> map = new HashMap<>();
        map.put("UID", ListUtils.join(uids));
        // Same request as createGetUserObservable(List), but SyncUserRequestConfig remaps failures
        // to USER_* error types, rejects empty results and permits a retry only on timeouts.
        return createObservable(new SyncUserRequestConfig(map, 0), new SyncUserRequestConfig(map, 1), new SyncUserRequestConfig(map, 2));
    }

    /**
     * 为家长填充孩子资料
     *
     * @param parentVo
     * @return
     */
    public static Observable<UserVo> createFillChildListObservable(final ParentVo parentVo) {
        // parentVo must not be null. A null or empty child list skips the network entirely and
        // goes to the plain emit at the bottom.
        final List<StudentVo> studentList = parentVo.getChildVoList();
        if (!ListUtils.isEmpty(studentList)) {
            List<String> cids = new ArrayList<>();
            for (StudentVo studentVo : studentList) {
                cids.add(studentVo.getId());
            }
            // Worked case: children with ids a, b, c and a server reply with users for a and c.
            // Slots 0 and 2 are replaced, and b keeps its original StudentVo.
            return createGetUserObservable(cids)
                    .flatMap(new Func1<List<UserVo>, Observable<UserVo>>() {
                        @Override
                        public Observable<UserVo> call(List<UserVo> userList) {
                            // 替换studentList中id相等的项
                            for (int index = 0; index < studentList.size(); index++) {
                                for (UserVo userVo : userList) {
                                    if (studentList.get(index).getId().equals(userVo.getId())) {
                                        // Each matching UserVo must really be a StudentVo at
                                        // runtime, because the cast here throws ClassCastException
                                        // otherwise.
                                        studentList.set(index, (StudentVo) userVo);
                                        // Removing the matched user shortens the scan for later
                                        // children. The break right after remove ends the for-each
                                        // before it walks the changed list again.
                                        userList.remove(userVo);
                                        break;
                                    }
                                }
                            }
                            return Observable.create(new Observable.OnSubscribe<UserVo>() {

                                @Override
                                public void call(Subscriber<? super UserVo> subscriber) {
                                    subscriber.onNext(parentVo);
                                    subscriber.onCompleted();
                                }
                            });
                        }
                    });
        }

        // No children to fill: parentVo is emitted as is and no request is made.
        return Observable.create(new Observable.OnSubscribe<UserVo>() {

            @Override
            public void call(Subscriber<? super UserVo> subscriber) {
                subscriber.onNext(parentVo);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 为学生填充家长资料
     *
     * @param studentVo
     * @return
     */
    public static Observable<UserVo> createFillParentListObservable(final StudentVo studentVo) {
        Map map = new HashMap<>();
        // The student's id goes out as CID. XST1503 returns the linked parents, each carrying
        // relation and main-flag values.
        map.put("CID", studentVo.getId());

        return createObservable(new HttpDataListRetryRequestConfig<ParentVo>(map, "XST1503", ParentVo.class, 0),
                new HttpDataListRetryRequestConfig<ParentVo>(map, "XST1503", ParentVo.class, 1),
                new HttpDataListRetryRequestConfig<ParentVo>(map, "XST1503", ParentVo.class, 2))
                .flatMap(new Func1<List<ParentVo>, Observable<List<ParentVo>>>() {
                    @Override
                    public Observable<List<ParentVo>> call(final List<ParentVo> parentList) {
                        // 给parentList填充用户资料
                        if (!ListUtils.isEmpty(parentList)) {
                            List<String> uids = new ArrayList<>();
                            for (ParentVo parentVo : parentList) {
                                uids.add(parentVo.getId());
                            }
                            // A second request, this time for the parents' full user records,
                            // matched back by id below.
                            return createGetUserObservable(uids)
                                    .flatMap(new Func1<List<UserVo>, Observable<List<ParentVo>>>() {
                                        @Override
                                        public Observable<List<ParentVo>> call(List<UserVo> userList) {
                                            // 替换parentList中id相等的项
                                            for (int index = 0; index < parentList.size(); index++) {
                                                for (UserVo userVo : userList) {
                                                    if (parentList.get(index).getId().equals(userVo.getId())) {
                                                        // The fetched record replaces the XST1503 entry, so
                                                        // relation and isMain are copied from the old entry
                                                        // first to keep them. Parents with no matching user
                                                        // keep their XST1503 entry. The cast requires the
                                                        // UserVo to be a ParentVo.
                                                        ParentVo parentVo = (ParentVo) userVo;
                                                        parentVo.setRelation(parentList.get(index).getRelation());
                                                        parentVo.setMain(parentList.get(index).isMain());
                                                        parentList.set(index, parentVo);
                                                        break;
                                                    }
                                                }
                                            }

                                            return Observable.create(new Observable.OnSubscribe<List<ParentVo>>() {

                                                @Override
                                                public void call(Subscriber<? super List<ParentVo>> subscriber) {
                                                    subscriber.onNext(parentList);
                                                    subscriber.onCompleted();
                                                }
                                            });
                                        }
                                    });
                        }
                        return Observable.create(new Observable.OnSubscribe<List<ParentVo>>() {

                            @Override
                            public void call(Subscriber<? super List<ParentVo>> subscriber) {
                                subscriber.onNext(parentList);
                                subscriber.onCompleted();
                            }
                        });
                    }
                }).flatMap(new Func1<List<ParentVo>, Observable<UserVo>>() {
                    @Override
                    public Observable<UserVo> call(final List<ParentVo> parentList) {
                        return Observable.create(new Observable.OnSubscribe<UserVo>() {

                            @Override
                            public void call(Subscriber<? super UserVo> subscriber) {
                                // The parent list is attached to studentVo only when this inner
                                // observable is subscribed. studentVo itself is emitted, as a
                                // UserVo.
                                studentVo.setParentVoList(parentList);
                                subscriber.onNext(studentVo);
                                subscriber.onCompleted();
                            }
                        });
                    }
                });
    }

    /**
     * Sends code XST1101 and parses the raw JSON with ResponseUserBean instead of the default
     * parsing of the generic config.
     */
    private static class UserRequestConfig extends HttpDataListRetryRequestConfig<UserVo> {

        UserRequestConfig(Map<String, String> param, int retryCount) {
            super(param, "XST1101", UserVo.class, retryCount);
        }

        @Override
        public List<UserVo> doAction() throws Exception {
            // mParam and mImplCode are the inherited fields set by the constructor above. 60000 is
            // passed straight to HttpCon.getJson.
            String json = HttpCon.getJson(mParam, mImplCode, 60000);
            return new ResponseUserBean(json).getList();
        }
    }

    /**
     * Wraps the XST1101 request with logging of the calling thread, error remapping, an
     * empty-result check and a timeout-only retry rule.
     */
    private static class SyncUserRequestConfig extends UserRequestConfig {
        SyncUserRequestConfig(Map<String, String> param, int retryCount) {
            super(param, retryCount);
        }

        @Override
        public List<UserVo> doAction() throws Exception {
            L.i(TAG, "----------HTTP请求查询用户资料 " + "线程ID=" + Thread.currentThread().getId() + "，name=" + Thread.currentThread().getName());
            List<UserVo> dataList = null;
            // Only YGException is caught here. Any other exception thrown by super.doAction
            // propagates unchanged.
            try {
                dataList = super.doAction();
            } catch (YGException e) {
                // default shares a branch with RET_NO_DATA, so any type not listed becomes
                // USER_PARSE_JSON_ERR. Example: RET_TIMEOUT becomes USER_TIMEOUT, and
                // RET_PARSE_JSON_ERR becomes USER_SERVER_ERR.
                switch (e.getType()) {
                    case RET_NO_DATA:
                    default:
                        throw new YGException(YGException.Type.USER_PARSE_JSON_ERR);
                    case RET_NO_NET:
                    case RET_TIMEOUT:
                        throw new YGException(YGException.Type.USER_TIMEOUT);
                    case RET_SERVER_ERR:
                    case RET_PARSE_JSON_ERR:
                        throw new YGException(YGException.Type.USER_SERVER_ERR);
                }
            }

            // A successful but empty reply becomes USER_NO_DATA. That is not USER_TIMEOUT, so
            // needRetry rejects it.
            if (ListUtils.isEmpty(dataList)) {
                throw new YGException(YGException.Type.USER_NO_DATA, "获取不到用户信息");
            }

            return dataList;
        }

        @Override
        public boolean needRetry(Exception e) {
            // Returns true only for USER_TIMEOUT, which doAction produces from RET_NO_NET or
            // RET_TIMEOUT.
            if (e instanceof YGException && ((YGException) e).getType() == YGException.Type.USER_TIMEOUT) {
                return true;
            }
            return false;
        }
    }
}
