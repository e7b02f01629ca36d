/*
 * Runs start-up setup once in onCreate and then serves as the app-wide IM event receiver and
 * emoticon table. onCreate first sets up local storage and UI helpers. It then sets server
 * addresses, networking, the IM helper, the notification service, cache directories and the
 * current user's database, and finally registers a lifecycle tracker. The tracker keeps
 * mResumedActivity current, and the message handler reads it to skip notifications for the chat
 * already on screen. IM events arrive only after registerImEvent registers this object with
 * JMessageClient. Each event is handed to ChatHelper or ContactsHelper. The emoticon map is built
 * lazily, by reflection over drawable resources.
 */
package com.bratanor.xst.application;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.event.ContactNotifyEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;

import com.bratanor.httpclient.HttpCon;
import com.bratanor.util.L;
import com.bratanor.util.SP;
import com.bratanor.util.StaticValue;
import com.bratanor.util.StringUtil;
import com.bratanor.util.UIUtils;
import com.bratanor.xst.BuildConfig;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.conversation.ChatActivity;
import com.bratanor.xst.data.ConstData;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.db.DbUtil;
import com.bratanor.xst.helper.ChatHelper;
import com.bratanor.xst.helper.ContactsHelper;
import com.bratanor.xst.helper.ImHelper;
import com.bratanor.xst.model.ChatInfo;
import com.bratanor.xst.model.GroupInfo;
import com.bratanor.xst.model.UserVo;
import com.bratanor.xst.servicesImpl.NotifierMsgDeal;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 应用入口：启动时初始化存储、服务器地址、网络请求、数据库、IM等
 */
public class EduSunApp extends Application {
    private static final String TAG = EduSunApp.class.getSimpleName();
    /**
     * 表情图片资源名的格式：f001、f002……
     */
    private static final String FACE_RES_FORMAT = "f%03d";
    /**
     * 表情最多个数
     */
    private static final int FACE_MAX = 999;

    /**
     * Assigned at the start of onCreate; before that getInstance returns null.
     */
    private static EduSunApp sInstance;

    /**
     * 通知管理
     */
    public NotificationManager mNotificationManager;

    /**
     * 表情：文字代码（如"[f001]"）-> 图片资源id，按资源编号排列
     */
    private Map<String, Integer> mFaceMap;

    /**
     * IM事件是否已注册
     */
    private boolean mImEventRegistered;

    /**
     * 在前台的页面（onResume 到 onPause 之间），没有时为 null
     */
    private Activity mResumedActivity;

    public static EduSunApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup so code run during initialisation can already reach
        // getInstance.
        sInstance = this;

        // 本地存储和全局Context，后面的初始化都依赖它们
        SP.init(this);
        UIUtils.init(this);

        // 服务器地址（读取assets中的地址配置，开发/测试环境可用GlobalData中保存的选择）
        StaticValue.init(BuildConfig.FLAVOR_envi);
        StaticValue.VERSION_CODE = BuildConfig.VERSION_CODE;
        StaticValue.VERSION_NAME = BuildConfig.VERSION_NAME;
        L.i(TAG, "服务器地址：" + StaticValue.sServerHost + " 直播地址：" + StaticValue.sLiveHost);

        // 网络请求：HttpCon加载时初始化NoHttp
        new HttpCon();

        // IM用户名前缀
        ImHelper.init(BuildConfig.FLAVOR_envi);

        // Kept in a public field so other classes can post or cancel notifications through it.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        initCacheDirs();
        initDb();
        registerActivityLifecycleCallbacks(new ResumedActivityTracker());
    }

    /**
     * 创建本地缓存目录
     */
    private void initCacheDirs() {
        for (String path : ConstData.CACHE_PATHS) {
            File dir = new File(path);
            // An existing directory is skipped. If mkdirs fails for a missing one, the failure is
            // logged and start-up continues.
            if (!dir.exists() && !dir.mkdirs()) {
                L.w(TAG, "创建缓存目录失败：" + path);
            }
        }
    }

    /**
     * 已登录过时打开该用户的数据库
     */
    private void initDb() {
        // Without a stored user id, for example before the first login, there is no user database
        // to open.
        if (StringUtil.isEmpty(CurrUserData.getInstance().getUserID())) {
            return;
        }
        // A failure to open the database is logged and swallowed so the application still starts.
        try {
            DbUtil.getInstance().getDb();
        } catch (Exception e) {
            L.e(TAG, "打开数据库", e);
        }
    }

    /**
     * 注册IM事件（消息、离线消息、通知栏点击、好友变更），重复调用只注册一次
     */
    public synchronized void registerImEvent() {
        // The flag, read and set under synchronized, keeps the receiver from being registered
        // twice when several callers or threads invoke this.
        if (mImEventRegistered) {
            return;
        }
        JMessageClient.registerEventReceiver(this);
        mImEventRegistered = true;
    }

    /**
     * 在线消息：记录@我、强提示和文件消息；不属于前台聊天的新消息发通知
     */
    public void onEventMainThread(MessageEvent event) {
        ChatHelper.handleEvent(event);
        // Every message goes to ChatHelper, but only text messages can raise a notification here.
        if (event.getMessage().getContentType() != ContentType.text) {
            return;
        }
        ChatInfo info = new ChatInfo(event.getMessage());
        // If the matching chat page is in front, the user already sees the message and no
        // notification is posted.
        if (!isChatInFront(info)) {
            // 单聊 sender 为空，群聊为群 id
            new NotifierMsgDeal(this).update(10000, null, info.getContent(), info.getUserId(), info.getGid());
        }
    }

    /**
     * 前台是不是这条消息所在会话的聊天页
     */
    private boolean isChatInFront(ChatInfo info) {
        // A null value, meaning no page is resumed, also fails this check.
        if (!(mResumedActivity instanceof ChatActivity)) {
            return false;
        }
        Intent intent = mResumedActivity.getIntent();
        UserVo userVo = (UserVo) intent.getSerializableExtra(ChatActivity.EXTRA_USER_INFO);
        GroupInfo groupInfo = (GroupInfo) intent.getSerializableExtra(ChatActivity.EXTRA_GROUP_INFO);
        // A single chat matches when the message sid equals the page's user id, and a group chat
        // when the gids match. Because && binds tighter than ||, each side is one complete case.
        return userVo != null && userVo.getId().equals(info.getSid())
                || groupInfo != null && groupInfo.getId().equals(info.getGid());
    }

    /**
     * 离线消息
     */
    public void onEventMainThread(OfflineMessageEvent event) {
        ChatHelper.handleEvent(event);
    }

    /**
     * 点击消息通知
     */
    public void onEventMainThread(NotificationClickEvent event) {
        ChatHelper.handleEvent(event);
    }

    /**
     * 好友变更
     */
    public void onEventMainThread(ContactNotifyEvent event) {
        ContactsHelper.handleEvent(event);
    }

    /**
     * 记下在前台的页面
     */
    private class ResumedActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            // A later resume simply overwrites the earlier page.
            mResumedActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // The field is cleared only when the paused page is still the recorded one, so a page
            // resumed in between is not lost.
            if (mResumedActivity == activity) {
                mResumedActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * 表情列表，首次使用时从图片资源f001、f002……依次读取，遇到不存在的编号结束
     */
    public synchronized Map<String, Integer> getFaceMap() {
        // Built once under the lock; later calls return the same unmodifiable map.
        if (mFaceMap == null) {
            Map<String, Integer> map = new LinkedHashMap<>();
            for (int i = 1; i <= FACE_MAX; i++) {
                // Numbers are padded to three digits: 7 becomes f007, with key "[f007]".
                String name = String.format(FACE_RES_FORMAT, i);
                try {
                    // Looks up the generated R.drawable field by name and reads its static int id.
                    Field field = R.drawable.class.getField(name);
                    map.put("[" + name + "]", field.getInt(null));
                } catch (Exception e) {
                    // The first missing number ends the scan. With f001 to f120 present the map
                    // holds 120 entries, and faces after any gap are never read.
                    break;
                }
            }
            // LinkedHashMap keeps resource-number order for display, and the wrapper stops callers
            // from changing the shared map.
            mFaceMap = Collections.unmodifiableMap(map);
        }
        return mFaceMap;
    }
}
