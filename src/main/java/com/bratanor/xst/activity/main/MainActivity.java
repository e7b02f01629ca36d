package com.bratanor.xst.activity.main;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;
import cn.ymex.widget.banner.Banner;
import cn.ymex.widget.banner.callback.BindViewCallBack;
import cn.ymex.widget.banner.callback.OnClickBannerListener;

import com.bratanor.util.EventTools;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.ModuleNameManager;
import com.bratanor.util.ObjectUtils;
import com.bratanor.util.StaticValue;
import com.bratanor.util.StringUtil;
import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.assess.AssessHomeActivity;
import com.bratanor.xst.activity.assess.AssessHomeAdminActivity;
import com.bratanor.xst.activity.chat.ChatHomeActivity;
import com.bratanor.xst.activity.chat.conversation.ChatActivity;
import com.bratanor.xst.activity.classlive.ClsLiveBaseActivity;
import com.bratanor.xst.activity.classreplay.ClsReplayActivity;
import com.bratanor.xst.activity.login.LoginActivity;
import com.bratanor.xst.activity.microlesson.CreateMicroLessonActivity;
import com.bratanor.xst.activity.microlesson.MicroLessonDetailActivity;
import com.bratanor.xst.activity.microlesson.MicroLessonHomeActivity;
import com.bratanor.xst.activity.mien.CreateLiveActivity;
import com.bratanor.xst.activity.mien.MienHomeActivity;
import com.bratanor.xst.activity.mien.PublishMienActivity;
import com.bratanor.xst.activity.my.MyHomeActivity;
import com.bratanor.xst.activity.parentmeeting.ParentMeetingActivity;
import com.bratanor.xst.activity.publics.ProgressWebViewActivity;
import com.bratanor.xst.adapter.MainMenuAdapter;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.dao.NotificationDao;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.data.GlobalData;
import com.bratanor.xst.dialog.ImageAndTextDialog;
import com.bratanor.xst.eventbus.MienInfoEvent;
import com.bratanor.xst.eventbus.UnreadEvent;
import com.bratanor.xst.helper.BannerHelper;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.BaseJiGuangHelper;
import com.bratanor.xst.helper.GlobalDialogHelper;
import com.bratanor.xst.helper.GroupHelper;
import com.bratanor.xst.helper.ImHelper;
import com.bratanor.xst.helper.JPushHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.xst.helper.UnreadHelper;
import com.bratanor.xst.model.BannerVo;
import com.bratanor.xst.model.FirstMenuItem;
import com.bratanor.xst.model.GroupInfo;
import com.bratanor.xst.model.MicroLessonDetailConnVo;
import com.bratanor.xst.model.NotificationDBVo;
import com.bratanor.xst.model.StudentVo;
import com.bratanor.xst.model.UserVo;
import com.bratanor.xst.model.response.BannerRespVo;
import com.bratanor.xst.service.ImService;
import com.bratanor.xst.service.SubmitJobService;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.utils.ImageLoaderUtils;
import com.bratanor.ygbase.view.ProgressLayout;
import com.bratanor.ygbase.view.SwitchClsAdapter;
import com.bratanor.ygbase.view.SwitchClsLayout;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen after login. The menu grid, banner and creation buttons depend on the role id: 1
 * admin, 2 or 5 teacher, 3 student, 4 parent. A role id of 0 sends the user to login.
 */
public class MainActivity extends YGFrameBaseActivity implements View.OnClickListener {
    public static final String EXTRA_USER_ID = "name_key_2";
    public static final String EXTRA_GROUP_ID = "name_key_3";
    /**
     * 0x000c is 12.
     */
    protected static final int REQ_CODE_JUMP = 0x000c;

    ViewGroup mRootMainToolbar;
    ImageView mIvSchLogo;
    TextView mTvSchName;
    TextView mTvClsName;
    Banner mBanner;
    View mVBannerCover;
    RecyclerView mRvMainMenu;
    TextView mTvCreateMicroLesson;
    TextView mTvCreateLive;
    TextView mTvCreateVideo;

    SwitchClsLayout mSwitchCls;

    private MainMenuAdapter mAdapter;
    private GlobalDialogHelper mGlobalDialogHelper;
    private List<StudentVo> mChildList = new ArrayList<>();
    private List<BannerVo> mBannerList = new ArrayList<>();
    private List<FirstMenuItem> mMenuList = new ArrayList<>();

    private StudentVo mCurrChild;

    private SparseArray<FirstMenuItem> mMenuUnreadMap = new SparseArray<>();

    private boolean mReceiversRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A role id of 0 means no logged-in user. Returning here skips the receiver registrations,
        // so onDestroy unregisters only when mReceiversRegistered was set.
        if (CurrUserData.getInstance().getRoleId() == 0) {
            toLogin();
            return;
        }

        JMessageClient.registerEventReceiver(this);
        EventTools.register(this);
        mReceiversRegistered = true;
        initServer();

        // 显示统一消息的弹框
        showSysNoticeDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBanner.startAutoPlay();

        if (CurrUserData.getInstance().getRoleId() != 0) {
            //未读信息更新
            checkUnread();

            if (StaticValue.sOnline) {
                //恢复推送
                if (JPushInterface.isPushStopped(UIUtils.getContext())) {
                    JPushInterface.resumePush(UIUtils.getContext());
                }
            }
        }

        //当前孩子已被切换时，同步选中项
        if (mCurrChild != null && CurrUserData.getInstance().getCurrChildId() != null &&
                !mCurrChild.getId().equals(CurrUserData.getInstance().getCurrChildId())) {
            for (int i = 0; i < mChildList.size(); i++) {
                if (mChildList.get(i).getId().equals(CurrUserData.getInstance().getCurrChildId())) {
                    mSwitchCls.updateSelectedPos(i);
                    fillChildData(i);
                    loadBanner();
                    break;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Autoplay is stopped before the base pause runs, mirroring startAutoPlay in onResume.
        mBanner.stopAutoPlay();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Mirrors the early return in onCreate. Receivers were registered only when
        // mReceiversRegistered was set.
        if (mReceiversRegistered) {
            mReceiversRegistered = false;
            JMessageClient.unRegisterEventReceiver(this);
            EventTools.unregister(this);
        }
        super.onDestroy();
    }

    private void showSysNoticeDialog() {
        // Module 10015 is the system notice. The dialog is shown only while that module has unread
        // items and a stored notification exists.
        if (UnreadHelper.getUnreadNum(10015) <= 0) return;

        final NotificationDBVo data = NotificationDao.getInstance().getSelectModuleNotification(10015);
        if (data == null) return;

        //已读
        UnreadHelper.updateUnread(10015, 0);
        cleanPush();


        String close = UIUtils.getString(R.string.content_iknow);
        // Content type 1 opens nothing in toItemDetail, so the second button gets null text. Every
        // other type gets the "to see" label.
        String toSee = ObjectUtils.convertToInt(Integer.valueOf(data.getContentType()), 1) != 1 ? UIUtils.getString(R.string.content_tosee) : null;
        new ImageAndTextDialog(this, R.drawable.img_notification_bg, data.getTitle(), toSee, close, data.getSystemContent(), new ImageAndTextDialog.OnDismissListener() {
            @Override
            public void toSee() {
                toItemDetail(MainActivity.this,
                        data.getContentType(), data.getContentId(), data.getContentUrl());
            }

            @Override
            public void onClose() {

            }
        }).show();
    }

    /**
     * 同步模块未读消息数据到首页
     */
    private void cleanPush() {
        int[] moduleId = getResources().getIntArray(R.array.module_id);
        int unReadNumber = 0;
        for (int i = 0; i < moduleId.length; i++) {
            if (UnreadHelper.getUnreadNum(moduleId[i]) > 0) {
                unReadNumber += UnreadHelper.getUnreadNum(moduleId[i]);
            }

            if (i == moduleId.length - 1) {
                UnreadHelper.updateUnread(90000, unReadNumber);
                EventBus.getDefault().post(new UnreadEvent(90000));
            }
        }
    }

    @Override
    protected void initViews() {
        showContent();

        mGlobalDialogHelper = new GlobalDialogHelper(this);
        UIHelper.adjustToolBar(mRootMainToolbar);

        initBanner();

        // Each role fills mMenuList in its own order, and the grid shows items in insertion order.
        // Any other role id returns here, so the grid, adapter, creation buttons, banner and
        // registration id are never set up.
        if (isAdmin()) {
            initForAdmin();
        } else if (isTch()) {
            initForTeacher();
        } else if (isStu()) {
            initForStudent();
        } else if (isPar()) {
            initForParent();
        } else {
            return;
        }

        // Three columns, so a role's items wrap in rows of three in the order they were added.
        final GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        mRvMainMenu.setLayoutManager(layoutManager);
        mAdapter = new MainMenuAdapter(mMenuList);
        mRvMainMenu.setAdapter(mAdapter);

        mTvCreateMicroLesson.setOnClickListener(this);
        mTvCreateLive.setOnClickListener(this);
        mTvCreateVideo.setOnClickListener(this);

        loadBanner();

        updateRegistrationId();
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(this);
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    public boolean isSwipeBack() {
        return false;
    }

    private void initBanner() {
        mBanner.bindView(new BindViewCallBack<AppCompatImageView, BannerVo>() {
            @Override
            public void bindView(AppCompatImageView holder, BannerVo data, int position) {
                ImageLoaderUtils.displayPic(getApplicationContext(), data.getPicUrl(), holder);
            }
        });
        mBanner.setOnClickBannerListener(new OnClickBannerListener<View, BannerVo>() {
            @Override
            public void onClickBanner(View holder, BannerVo data, int position) {
                toItemDetail(MainActivity.this, data.getContentType(), data.getContentId(), data.getContentUrl());
            }
        });
    }

    private void updateRegistrationId() {
        if (!StaticValue.sOnline) return;
        addToSubscriptionList(JPushHelper.registrationId(true, JPushHelper.TYPE_LOGIN,
                new BaseHttpHelper.DataCallback<>()));
    }

    private void initForAdmin() {
        String schLogo = CurrUserData.getInstance().getSchLogo();
        if (StringUtil.isEmpty(schLogo)) {
            mIvSchLogo.setVisibility(View.GONE);
        } else {
            mIvSchLogo.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayThumbnail(getApplicationContext(), schLogo, mIvSchLogo);
        }
        mTvSchName.setText(CurrUserData.getInstance().getSchName());
        mTvClsName.setText(CurrUserData.getInstance().getRealName());
        // Clearing the compound drawables drops the switch indicator, because admins have no child
        // list to switch.
        mTvClsName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        addClsLiveMenu();
        addClsReplayMenu();
        addTeachingRankingMenu();
        addAssessClsMenu();
        addMsgMenu();
        addMicroLessonMenu();
        addMienMenu();
        addMyMenu();

        mTvCreateMicroLesson.setVisibility(View.GONE);
    }

    private void initForTeacher() {
        String schLogo = CurrUserData.getInstance().getSchLogo();
        if (StringUtil.isEmpty(schLogo)) {
            mIvSchLogo.setVisibility(View.GONE);
        } else {
            mIvSchLogo.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayThumbnail(getApplicationContext(), schLogo, mIvSchLogo);
        }
        mTvSchName.setText(CurrUserData.getInstance().getSchName());
        mTvClsName.setText(CurrUserData.getInstance().getRealName());
        mTvClsName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        addClsLiveMenu();
        addClsReplayMenu();
        addMicroLessonMenu();
        addAssessClsMenu();
        addMsgMenu();
        addParMeetingMenu();
        addMienMenu();
        addMyMenu();
    }

    /**
     * Students get no menu items, so the grid they see is empty.
     */
    private void initForStudent() {
        mTvCreateMicroLesson.setVisibility(View.GONE);
        mTvCreateLive.setVisibility(View.GONE);
        mTvCreateVideo.setVisibility(View.GONE);
    }

    private void initForParent() {
        // The parent header and banner come from the selected child's school, not from the user's
        // own school.
        mChildList.addAll(CurrUserData.getInstance().getChildList());
        // With no children the parent sees an error page. Its button is relabelled and routed to
        // toLogin by onClick, through the btn_yg_err branch. The menu stays empty.
        if (ListUtils.isEmpty(mChildList)) {
            showError(ProgressLayout.ErrType.ERR_OTHER, getString(R.string.content_empty_class1));

            TextView button = (TextView) findViewById(R.id.btn_yg_err);
            button.setText("返回登录");
            return;
        }

        fillChildData(0);

        // Tapping the name opens the switcher only when there are at least two children. With one
        // child the indicator drawable is cleared instead.
        if (mChildList.size() > 1) {
            mTvClsName.setOnClickListener(this);
        } else {
            mTvClsName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        addMicroLessonMenu();
        addClsLiveMenu();
        // Class replay is shown to parents only when the user data allows it.
        if (CurrUserData.getInstance().isShowClsReplay()) {
            addClsReplayMenu();
        }
        addAttendanceMenu();
        addMsgMenu();
        addParMeetingMenu();
        addMienMenu();
        addMyMenu();

        mTvCreateMicroLesson.setVisibility(View.GONE);
        mTvCreateLive.setVisibility(View.GONE);

        initSwitchCls();
    }

    /**
     * Besides updating the header, this writes the child id and school id into CurrUserData.
     * loadBanner reads the school id back for parents, so this must run before loadBanner.
     */
    private void fillChildData(int pos) {
        mCurrChild = mChildList.get(pos);
        CurrUserData.getInstance().setCurrChildId(mCurrChild.getId());
        CurrUserData.getInstance().setCurrChildSchId(mCurrChild.getSchoolId());
        String schLogo = mCurrChild.getSchoolLogo();
        if (StringUtil.isEmpty(schLogo)) {
            mIvSchLogo.setVisibility(View.GONE);
        } else {
            mIvSchLogo.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayThumbnail(getApplicationContext(), schLogo, mIvSchLogo);
        }
        mTvSchName.setText(mCurrChild.getSchoolName());
        mTvClsName.setText(mCurrChild.getRealName());
    }

    private void initSwitchCls() {
        // With a single child the switcher stays in its default layout visibility and no adapter
        // is set.
        if (mChildList.size() > 1) {
            mSwitchCls.setVisibility(View.VISIBLE);
            mSwitchCls.setAdapter(new SwitchClsAdapter<StudentVo>(mSwitchCls, mChildList) {
                @Override
                protected String getText(int pos) {
                    return mChildList.get(pos).getRealName();
                }

                @Override
                protected void onClick(int pos) {
                    fillChildData(pos);

                    //跟随 班级切换才变化的内容：Banner
                    loadBanner();
                }
            });
        }
    }

    private void loadBanner() {
        // Parents load banners for the current child's school, and everyone else for their own
        // school.
        String schId = isPar() ? CurrUserData.getInstance().getCurrChildSchId() : CurrUserData.getInstance().getSchId();
        addToSubscriptionList(BannerHelper.getBannerList(schId, new BaseHttpHelper.DataCallback<BannerRespVo>() {
            @Override
            public void onSuccessMain(BannerRespVo data) {
                // A null or empty list hides both the banner and its cover. The previous
                // mBannerList is then kept and not cleared.
                if (!ListUtils.isEmpty(data.getList())) {
                    mBannerList.clear();
                    mBannerList.addAll(data.getList());

                    mBanner.setVisibility(View.VISIBLE);
                    mVBannerCover.setVisibility(View.VISIBLE);

                    mBanner.execute(mBannerList);
                } else {
                    mBanner.setVisibility(View.GONE);
                    mVBannerCover.setVisibility(View.GONE);
                }
            }
        }));
    }

    @Override
    protected void initGlobalProgressBar() {
        mPbGlobal = (ProgressBar) findViewById(R.id.pb_yg_global);

        // All four callbacks share notification id 10000, so each new state replaces the previous
        // one.
        mJobReceiver = new SubmitJobService.SubmitJobReceiver() {
            @Override
            protected void onStart(int subJobId) {
                Notification.Builder builder = new Notification.Builder(getApplicationContext());
                builder.setWhen(System.currentTimeMillis());
                builder.setSmallIcon(R.drawable.logo);
                builder.setContentTitle(EduSunApp.getInstance().getString(R.string.app_name));
                builder.setContentText("发送中…");
                Notification notification = builder.build();
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                EduSunApp.getInstance().mNotificationManager.notify(10000, notification);
            }

            @Override
            protected void onSucc(int subJobId) {
                mPbGlobal.setVisibility(View.GONE);

                Notification.Builder builder = new Notification.Builder(getApplicationContext());
                builder.setWhen(System.currentTimeMillis());
                builder.setSmallIcon(R.drawable.logo);
                builder.setContentTitle(EduSunApp.getInstance().getString(R.string.app_name));
                builder.setContentText("发布成功");
                Notification notification = builder.build();
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                EduSunApp.getInstance().mNotificationManager.notify(10000, notification);
                // The success notification is removed after 4 × 1000 = 4000 ms. It has auto-cancel
                // set, so tapping it also dismisses it.
                mSafeHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EduSunApp.getInstance().mNotificationManager.cancel(10000);
                    }
                }, 4 * 1000);


                MienInfoEvent mienInfoEvent = new MienInfoEvent(MienInfoEvent.Type.add);
                EventBus.getDefault().post(mienInfoEvent);
            }

            @Override
            protected void onFail(int subJobId, String errMsg) {
                mPbGlobal.setVisibility(View.GONE);
                EduSunApp.getInstance().mNotificationManager.cancel(10000);
                // On failure the notification is removed at once and the error text is shown in
                // DialogActivity.
                DialogActivity.start(MainActivity.this, errMsg);
            }

            @Override
            protected void onProgress(int subJobId, double progress) {
                mPbGlobal.setVisibility(View.VISIBLE);
                // Progress arrives as a fraction and the bar takes whole percent, so 0.37 becomes
                // 37.
                mPbGlobal.setProgress((int) (progress * 100));
            }
        };

        IntentFilter filter = new IntentFilter("intent.action.SUBMIT_JOB");
        // A priority of -100 is below the default of 0. For an ordered broadcast, receivers with
        // default priority run before this one.
        filter.setPriority(-100);
        registerReceiver(mJobReceiver, filter);
    }

    private void initServer() {
        // Posting to the handler starts ImService on a later turn of the main looper, after
        // onCreate has returned.
        mSafeHandler.post(new Runnable() {
            @Override
            public void run() {
                startService(ImService.getIntent(MainActivity.this));
            }
        });
    }

    /**
     * Caches each item's current count in mUnreadNum, then notifies the adapter once for the whole
     * list. This runs on every resume and on every UnreadEvent.
     */
    private void checkUnread() {
        for (FirstMenuItem item : mMenuList) {
            item.mUnreadNum = item.getUnreadNum();
        }
        mAdapter.notifyDataListChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any positive error code returns after its handling, so the chat extras below are
        // ignored. A code other than 20, 22 or 24 does nothing at all.
        int errorCode = intent.getIntExtra("name_key_4", 0);
        if (errorCode > 0) {
            switch (errorCode) {
                case 20:
                    toLogin();
                    break;
                // Code 22 also turns off auto-login, clears the cached user and stops ImService
                // before going to login. Codes 20 and 24 only go to login.
                case 22:
                    GlobalData.getInstance().setIsAutoLogin(false);
                    CurrUserData.getInstance().clear();
                    EduSunApp.getInstance().stopService(ImService.getIntent(EduSunApp.getInstance()));
                    toLogin();
                    break;
                case 24:
                    toLogin();
                    break;
            }
            return;
        }

        // A user id and a group id may both be present. Each one starts its own ChatActivity once
        // its info loads.
        String userId = intent.getStringExtra(EXTRA_USER_ID);
        if (userId != null) {
            ImHelper.getUserInfo(userId, new BaseJiGuangHelper.DataCallback<UserVo>() {
                @Override
                public void onSuccessMain(UserVo vo) {
                    ChatActivity.start(MainActivity.this, vo, true, -1);
                }
            });
        }

        String groupId = intent.getStringExtra(EXTRA_GROUP_ID);
        if (groupId != null) {
            GroupHelper.getGroupInfo(groupId, new BaseJiGuangHelper.DataCallback<GroupInfo>() {
                @Override
                public void onSuccessMain(GroupInfo vo) {
                    ChatActivity.start(MainActivity.this, vo, -1);
                }
            });
        }
    }

    public void toLogin() {
        // Finishing here removes the home screen, so pressing back from login does not return to
        // it.
        L.i(TAG, "登出，跳到登录界面");
        LoginActivity.start(this, true, -1);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == mTvClsName) {
            mSwitchCls.expand();
        } else if (v == mTvCreateMicroLesson) {
            CreateMicroLessonActivity.start(this);
        } else if (v == mTvCreateLive) {
            CreateLiveActivity.start(this, null, null, 0L);
        } else if (v == mTvCreateVideo) {
            //录制视频
            int target = PublishMienActivity.FLAG_CAMERA;
            PublishMienActivity.start(this, target);
        } else if (v.getId() == R.id.btn_yg_err) {
            toLogin();
        }
    }

    @Override
    public void onBackPressedSupport() {
        //如果是主页：按键返回，是进入后台。结束程序进入方式：从后台结束
        moveTaskToBack(false);
    }

    @Override
    public void showContent() {
        // The toolbar is hidden before the base class shows the content. The screen uses
        // mRootMainToolbar instead, as isShowToolBar returns false.
        mToolbar.setVisibility(View.GONE);//隐藏 ToolBar

        super.showContent();
    }

    public void onEventMainThread(UnreadEvent event) {
        checkUnread();
    }

    public void onEventMainThread(LoginStateChangeEvent event) {
        LoginStateChangeEvent.Reason reason = event.getReason();
        switch (reason) {
            case user_deleted:
                mGlobalDialogHelper.showAccountError("账号已被删除");
                break;
            case user_disabled:
                mGlobalDialogHelper.showAccountError("账号已被禁用");
                break;
            case user_login_status_unexpected:
                mGlobalDialogHelper.showAccountError("账号状态异常，请重新登录");
                break;
            case user_password_change:
                mGlobalDialogHelper.showAccountError("账号密码已修改，请重新登录");
                break;
            // user_logout shows the kicked dialog. Reasons not listed here are ignored.
            case user_logout:
                mGlobalDialogHelper.showBeKicked();
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(MessageEvent event) {
        L.i(TAG, "收到极光IM在线消息 code:" + event.getResponseCode() + " desc:" + event.getResponseDesc());
        // A nonzero response code means the message did not arrive normally, so nothing is shown.
        if (event.getResponseCode() != 0) {
            return;
        }

        Message message = event.getMessage();
        if (message == null) {
            return;
        }

        ContentType contentType = message.getContentType();
        // Only group event notifications are handled here. Chat content is left to other
        // receivers.
        if (contentType != ContentType.eventNotification) {
            return;
        }

        EventNotificationContent eventNotificationContent = (EventNotificationContent) message.getContent();
        switch (eventNotificationContent.getEventNotificationType()) {
            case group_member_removed:
                // Removal shows a dialog only when this user is among the removed members. A
                // dissolved group always shows one.
                if (GroupHelper.isIncludeMe(eventNotificationContent)) {
                    // The IM SDK GroupInfo has to be fully qualified because the imported
                    // GroupInfo is the app model.
                    String groupName = ((cn.jpush.im.android.api.model.GroupInfo) message.getTargetInfo()).getGroupName();
                    mGlobalDialogHelper.showGroupBeKicked(groupName);
                }
                break;
            case group_dissolved:
                String groupName = ((cn.jpush.im.android.api.model.GroupInfo) message.getTargetInfo()).getGroupName();
                mGlobalDialogHelper.showGroupDelete(groupName);
                break;
            default:
                break;
        }
    }

    protected void addClsLiveMenu() {
        FirstMenuItem item = new FirstMenuItem() {
            {
                if (isAdmin()) {
                    mIconResId = R.drawable.ic_cls_live_admin;
                } else if (isTch()) {
                    mIconResId = R.drawable.ic_cls_live;
                } else if (isPar()) {
                    mIconResId = R.drawable.ic_cls_live_par;
                }
                // Labels for the live, replay, micro-lesson and message entries come from
                // ModuleNameManager by index: 0, 1, 4 and 3.
                mLabel = ModuleNameManager.getModuleTitle(ModuleNameManager.CLASSROOM_LIVE);
            }

            @Override
            public void onClick() {
                ClsLiveBaseActivity.start(MainActivity.this, -1);
            }

            @Override
            public int getUnreadNum() {
                return 0;
            }
        };
        mMenuList.add(item);
    }

    protected void addClsReplayMenu() {
        FirstMenuItem item = new FirstMenuItem() {
            {
                if (isPar()) {
                    mIconResId = R.drawable.ic_cls_replay_par;
                } else {
                    mIconResId = R.drawable.ic_cls_replay;
                }
                mLabel = ModuleNameManager.getModuleTitle(ModuleNameManager.CLASSROOM_PLAYBACK);
            }

            @Override
            public void onClick() {
                startActivity(new Intent(MainActivity.this, ClsReplayActivity.class));
            }

            @Override
            public int getUnreadNum() {
                return 0;
            }
        };
        mMenuList.add(item);
    }

    protected void addMicroLessonMenu() {
        FirstMenuItem item = new FirstMenuItem() {
            {
                if (isPar()) {
                    mIconResId = R.drawable.ic_micro_lesson_par;
                } else {
                    mIconResId = R.drawable.ic_micro_lesson;
                }
                mLabel = ModuleNameManager.getModuleTitle(ModuleNameManager.MICRO_LESSON);
            }

            @Override
            public void onClick() {
                MicroLessonHomeActivity.start(MainActivity.this, -1);
            }

            @Override
            public int getUnreadNum() {
                return 0;
            }
        };
        mMenuList.add(item);
    }

    protected void addAssessClsMenu() {
        FirstMenuItem item = new FirstMenuItem() {
            {
                mIconResId = R.drawable.ic_assess_cls;
                mLabel = getString(R.string.assess_class);
            }

            @Override
            public void onClick() {
                // Module 1001's unread count is cleared before navigating, so the badge is gone
                // when the user returns.
                UnreadHelper.deleteUnread(1001);//清除未读
                if (isAdmin()) {
                    startActivity(new Intent(MainActivity.this, AssessHomeAdminActivity.class));
                } else {
                    AssessHomeActivity.start(MainActivity.this);
                }
            }

            @Override
            public int getUnreadNum() {
                return UnreadHelper.getUnreadNum(1001);
            }
        };
        mMenuList.add(item);
        // mMenuUnreadMap is keyed by module id. The message item is stored under 90000, the
        // aggregate id, even though its own count comes from chat unread.
        mMenuUnreadMap.put(1001, item);
    }

    protected void addMsgMenu() {
        FirstMenuItem item = new FirstMenuItem() {
            {
                mIconResId = R.drawable.ic_msg;
                mLabel = ModuleNameManager.getModuleTitle(ModuleNameManager.MSG);
            }

            @Override
            public void onClick() {
                ChatHomeActivity.start(MainActivity.this, REQ_CODE_JUMP);
            }

            @Override
            public int getUnreadNum() {
                return UnreadHelper.getChatUnread();
            }
        };
        mMenuList.add(item);
        mMenuUnreadMap.put(90000, item);
    }

    protected void addParMeetingMenu() {
        FirstMenuItem item = new FirstMenuItem() {
            {
                mIconResId = R.drawable.ic_par_meeting;
                mLabel = getString(R.string.parentmeeting_title);
            }

            @Override
            public void onClick() {
                ParentMeetingActivity.start(MainActivity.this);
            }

            @Override
            public int getUnreadNum() {
                return UnreadHelper.getUnreadNum(1002);
            }
        };
        mMenuList.add(item);
        mMenuUnreadMap.put(1002, item);
    }

    protected void addMienMenu() {
        FirstMenuItem item = new FirstMenuItem() {
            {
                mIconResId = R.drawable.ic_mien;
                mLabel = getString(R.string.mien);
            }

            @Override
            public void onClick() {
                MienHomeActivity.start(MainActivity.this, -1);
            }

            @Override
            public int getUnreadNum() {
                return UnreadHelper.getUnreadNum(70001);
            }
        };
        mMenuList.add(item);
        mMenuUnreadMap.put(70001, item);
    }

    protected void addMyMenu() {
        FirstMenuItem item = new FirstMenuItem() {
            {
                mIconResId = R.drawable.ic_my;
                mLabel = getString(R.string.my);
            }

            @Override
            public void onClick() {
                MyHomeActivity.start(MainActivity.this, -1);
            }

            @Override
            public int getUnreadNum() {
                // "My" shows the 90000 aggregate that cleanPush writes.
                return UnreadHelper.getUnreadNum(90000);
            }
        };
        mMenuList.add(item);
    }

    protected void addTeachingRankingMenu() {
        FirstMenuItem item = new FirstMenuItem() {
            {
                mIconResId = R.drawable.ic_teaching_ranking;
                mLabel = getString(R.string.teaching_ranking);
            }

            @Override
            public void onClick() {
                startActivity(new Intent(MainActivity.this, TeachingRankingActivity.class));
            }

            @Override
            public int getUnreadNum() {
                return 0;
            }
        };
        mMenuList.add(item);
    }

    protected void addAttendanceMenu() {
        FirstMenuItem item = new FirstMenuItem() {
            {
                mIconResId = R.drawable.ic_attendance;
                mLabel = getString(R.string.video_attendance);
            }

            @Override
            public void onClick() {
                VideoAttendanceActivity.start(MainActivity.this, -1);
            }

            @Override
            public int getUnreadNum() {
                return UnreadHelper.getUnreadNum(60000);
            }
        };
        mMenuList.add(item);
        mMenuUnreadMap.put(60000, item);
    }

    /**
     * Content type 1 does nothing, 2 opens contentUrl in a web view, and 3 and 4 open the home
     * list when contentId is empty or the detail page otherwise. Any other type is ignored.
     */
    public void toItemDetail(Activity activity, int contentType, String contentId, String contentUrl) {
        switch (contentType) {
            case 1:
                break;
            case 2:
                ProgressWebViewActivity.start(activity, null, contentUrl);
                break;
            case 3:
                if (TextUtils.isEmpty(contentId)) {
                    MicroLessonHomeActivity.start(activity, -1);
                } else {
                    // A contentId that does not parse as an int becomes 0.
                    MicroLessonDetailActivity.start(activity,
                            new MicroLessonDetailConnVo(ObjectUtils.convertToInt(contentId, 0), 0, null),
                            null, -1);
                }
                break;
            case 4:
                if (TextUtils.isEmpty(contentId)) {
                    MienHomeActivity.start(this, -1);
                } else {
                    MienHelper.checkStatus(contentId, -1, -1, null, 0L, null,
                            getYGDialog(), getSubscriptionList(), activity);
                }
                break;
        }
    }

    protected boolean isAdmin() {
        return CurrUserData.getInstance().getRoleId() == 1;
    }

    protected boolean isTch() {
        return CurrUserData.getInstance().getRoleId() == 2
                || CurrUserData.getInstance().getRoleId() == 5;
    }

    protected boolean isPar() {
        return CurrUserData.getInstance().getRoleId() == 4;
    }

    protected boolean isStu() {
        return CurrUserData.getInstance().getRoleId() == 3;
    }
}
