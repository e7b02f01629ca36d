/*
 * Runs the instant-messaging login and the first data sync for the signed-in user as a started,
 * unbound service. On each start while the app is online, it clears the static isDataSync flag,
 * registers IM events on the application, and logs in with an IM username built from the current
 * user ID and the stored password. A successful login fetches the friend list. Every outcome is
 * posted as an ImStatusEvent on the default EventBus: authFail, syncSuccess or syncFail. HTTP
 * subscriptions are collected so onDestroy can cancel them, and onDestroy also removes the network
 * receiver if one was registered.
 */
package com.bratanor.xst.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.GroupMemberInfo;

import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.StaticValue;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.dao.UserDao;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.db.DbUtil;
import com.bratanor.xst.eventbus.ImStatusEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.BaseJiGuangHelper;
import com.bratanor.xst.helper.ContactsHelper;
import com.bratanor.xst.helper.ImHelper;
import com.bratanor.xst.helper.UserHelper;
import com.bratanor.xst.model.UserVo;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ImService extends Service {
    private static final String TAG = ImService.class.getSimpleName();

    /**
     * Created lazily by addToSubscriptionList; clearing it in onDestroy unsubscribes every pending
     * request, so their callbacks no longer run after the service is gone.
     */
    private CompositeSubscription mCompositeSubscription = null;
    private BroadcastReceiver mBrNetState;
    /**
     * A new set is made on each successful login, so it is null before the first login succeeds,
     * and IDs from an earlier login do not carry over.
     */
    private Set<String> mUidSet;

    /**
     * Readable from anywhere. It is reset to false at each online start and set to true only when
     * a sync step succeeds; the failure paths leave it false.
     */
    public static boolean isDataSync;

    public static Intent getIntent(Context context) {
        return new Intent(context, ImService.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.i(TAG, "onCreate完毕");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When offline the service only logs and returns, so any earlier value of isDataSync stays
        // as it was.
        if (StaticValue.sOnline) {
            // Cleared before login begins, so readers do not see true left over from an earlier
            // run while the new sync is still pending.
            isDataSync = false;

            ((EduSunApp) getApplication()).registerImEvent();

            /*登录*/
            ImHelper.login(ImHelper.toImUsername(CurrUserData.getInstance().getUserID()), CurrUserData.getInstance().getUserPWD(), new BaseJiGuangHelper.OperateCallback() {
                @Override
                public void onSuccessMain() {
                    mUidSet = new HashSet<>();
                    saveFriend();
                }

                @Override
                public void onFail(int errorCode, String description) {
                    // The authFail event carries the description returned by the IM SDK so
                    // subscribers can show it.
                    ImStatusEvent event = new ImStatusEvent(ImStatusEvent.Type.authFail);
                    event.setMessage(description);
                    EventBus.getDefault().post(event);
                }
            });
        }
        L.i(TAG, "onStartCommand完毕");
        // START_NOT_STICKY: if the system kills the process, the service is not recreated until
        // someone calls startService again.
        return START_NOT_STICKY;
    }

    private void saveFriend() {
        // The callback only reports status. The returned friend list is not stored here, and
        // reaching onSuccessMain is enough to mark the sync done.
        ContactsHelper.getFiendList(new BaseJiGuangHelper.DataCallback<List<UserVo>>() {
            @Override
            public void onSuccessMain(List<UserVo> data) {
                // The flag is set before the event is posted, so a subscriber that reads
                // isDataSync while handling syncSuccess already sees true.
                isDataSync = true;
                ImStatusEvent event = new ImStatusEvent(ImStatusEvent.Type.syncSuccess);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFail(int errorCode, String description) {
                L.e(TAG, "saveFriend() " + description);
                ImStatusEvent event = new ImStatusEvent(ImStatusEvent.Type.syncFail);
                EventBus.getDefault().post(event);
            }
        });
    }

    private void addWifiListener() {
        // The null check makes this register the connectivity receiver at most once, and the
        // stored reference is what lets onDestroy unregister it.
        if (mBrNetState == null) {
            mBrNetState = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mBrNetState, intentFilter);
        }
    }

    /**
     * Asks the IM SDK for the user's group IDs, then, for each group, asks for its members and
     * adds each member's user ID, converted from the IM username, to mUidSet.
     */
    private void fillGroupMemberUid() {
        JMessageClient.getGroupIDList(new GetGroupIDListCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, List<Long> groupIDList) {
                L.i(TAG, "极光IM获取群组列表 responseCode:" + responseCode + " responseMessage:" + responseMessage);
                if (responseCode == 0 && !ListUtils.isEmpty(groupIDList)) {
                    for (Long groupId : groupIDList) {
                        JMessageClient.getGroupMembers(groupId, new RequestCallback<List<GroupMemberInfo>>() {
                            @Override
                            public void gotResult(int responseCode, String responseMessage, List<GroupMemberInfo> groupMemberInfos) {
                                L.i(TAG, "极光IM获取群组成员列表 responseCode:" + responseCode + " responseMessage:" + responseMessage);
                                if (responseCode == 0 && !ListUtils.isEmpty(groupMemberInfos)) {
                                    for (GroupMemberInfo groupMemberInfo : groupMemberInfos) {
                                        mUidSet.add(ImHelper.toUserId(groupMemberInfo.getUserInfo().getUserName()));
                                    }
                                }
                            }
                        });
                    }
                } else if (responseCode != 0) {
                    L.e(TAG, responseMessage);
                }
                // Runs whether the group query succeeded, failed or returned no groups.
                loadUserInfo();
            }
        });
    }

    private void loadUserInfo() {
        // The current user is always included. childId is split on commas, so "12,34" adds "12"
        // and "34"; because it is a set, repeated IDs are stored once.
        mUidSet.add(CurrUserData.getInstance().getUserID());
        String childId = CurrUserData.getInstance().getChildId();
        if (!StringUtil.isEmpty(childId)) {
            String[] split = childId.split(",");
            mUidSet.addAll(Arrays.asList(split));
        }

        // The set is copied into a list for the request, and the returned subscription is tracked
        // so onDestroy can cancel it.
        Subscription userSub = UserHelper.getUser(new ArrayList<>(mUidSet), new BaseHttpHelper.DataListCallback<UserVo>() {
            @Override
            public void onSuccessMain(List<UserVo> response) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        dealReturnData(response);
                    }
                };
                // The database write runs on a new thread instead of the callback's own thread.
                new Thread(runnable).start();
            }

            @Override
            public void onFail(YGException e) {
                ImStatusEvent event = new ImStatusEvent(ImStatusEvent.Type.syncFail);
                // The message is built from the err_code_is resource with a fixed description and
                // the exception's error code.
                event.setMessage(getString(R.string.err_code_is, "同步用户数据失败", e.getType().getCode()));
                EventBus.getDefault().post(event);
            }
        });
        addToSubscriptionList(userSub);
    }

    /**
     * Writes every user in one transaction. On any exception it deletes the per-user database
     * file, named DB_NAME plus the user ID, and posts no event; only a clean write sets isDataSync
     * and posts syncSuccess.
     */
    private void dealReturnData(List<? extends UserVo> data) {
        DbUtil.getInstance().beginTransaction();
        try {
            UserDao.getInstance().addOrUpdateUserList(data);
            DbUtil.getInstance().successTransaction();
        } catch (Exception e) {
            L.e(TAG, "存储DB", e);

            //删除数据库
            EduSunApp.getInstance().deleteDatabase(StaticValue.DB_NAME + CurrUserData.getInstance().getUserID());
            // The return skips the success flag and event, but the finally block still ends the
            // transaction.
            return;
        } finally {
            DbUtil.getInstance().endTransaction();
        }
        isDataSync = true;
        ImStatusEvent event = new ImStatusEvent(ImStatusEvent.Type.syncSuccess);
        EventBus.getDefault().post(event);
    }

    public void addToSubscriptionList(Subscription subscription) {
        if (null == mCompositeSubscription) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        L.d(TAG, "啊啊啊被kill掉了………………");
        // Guarded because unregisterReceiver throws IllegalArgumentException for a receiver that
        // was never registered.
        if (mBrNetState != null) {
            unregisterReceiver(mBrNetState);
        }
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
        super.onDestroy();
    }
}
