/*
 * Shows one chat group's details and settings and lets the current user act on the group according
 * to membership, role and group type. initViews reads the GroupInfo passed by start and wires
 * visibility and clicks in initContent. It then loads the announcement plus the member and muted
 * lists; if the reload finds the user's role is new or changed, initContent runs again. Clicks and
 * switch toggles go to GroupHelper and ChatHelper calls or open other screens, whose results
 * return through onActivityResult. mGroupInfo, mMemberList and mMutedIdList are shared by the
 * adapter, the loaders and the event handlers, and group events either trigger reloads or close
 * the screen.
 */
package com.bratanor.xst.activity.chat.group;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.event.GroupAnnouncementChangedEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.GroupAnnouncement;
import cn.jpush.im.android.api.model.Message;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.bratanor.util.DensityUtil;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.widget.SwitchView;
import com.bratanor.widget.UniversalItemDecoration;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.QrActivity;
import com.bratanor.xst.activity.chat.conversation.ChatFileActivity;
import com.bratanor.xst.activity.chat.conversation.ChatMoreBackgroundActivity;
import com.bratanor.xst.activity.publics.SelectGalleryListActivity;
import com.bratanor.xst.adapter.GroupMemberAdapter;
import com.bratanor.xst.comparator.GroupMemberComparator;
import com.bratanor.xst.data.ConstData;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.dialog.CircleInputDialog;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.xst.helper.BaseJiGuangHelper;
import com.bratanor.xst.helper.ChatHelper;
import com.bratanor.xst.helper.GroupHelper;
import com.bratanor.xst.helper.OSSHelper;
import com.bratanor.xst.model.GroupInfo;
import com.bratanor.xst.model.GroupMemberInfo;
import com.bratanor.xst.model.request.ShowQrRequest;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.utils.ImageLoaderUtils;
import com.bratanor.ygbase.view.ProgressLayout;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Implements both listener interfaces itself. Every row click and switch change therefore arrives
 * at onClick, toggleToOn or toggleToOff and is told apart by comparing the source view.
 */
public class GroupInfoActivity extends YGFrameBaseActivity implements View.OnClickListener, SwitchView.OnStateChangedListener {
    /**
     * Intent extra key under which start stores the serialized GroupInfo and initViews reads it
     * back. onActivityResult also reads the gallery selection list under this same key.
     */
    private static final String EXTRA_GROUP_INFO = "name_key";
    /**
     * Request codes passed to startActivityForResult. onActivityResult tells the returning screens
     * apart only by these values, so each must stay distinct.
     */
    private static final int REQ_SEL_IMG = 1;
    private static final int REQ_CLIP_IMG = 2;
    private static final int REQ_ADD_MEMBER = 3;
    private static final int REQ_KICK_MEMBER = 4;
    private static final int REQ_CHANGE_OWNER = 6;
    private static final int REQ_CODE_BG = 5;
    /**
     * Result code set by exitGroup after a successful exit. The value 10 differs from the
     * platform's RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can distinguish it.
     */
    public static final int RESULT_EXIT = 10;

    /**
     * Views bound by id through the view injector, which assigns these fields directly, so none of
     * them may be private.
     */
    @InjectView(R.id.iv_group_head)
    ImageView mIvGroupHead;
    @InjectView(R.id.root_group_head)
    ViewGroup mRootGroupHead;
    @InjectView(R.id.root_group_name)
    LinearLayout mRootGroupName;
    @InjectView(R.id.iv_group_name_arrow)
    ImageView mIvGroupNameArrow;
    @InjectView(R.id.root_group_qr)
    LinearLayout mRootGroupQr;

    @InjectView(R.id.root_group_desc)
    LinearLayout mRootGroupDesc;
    @InjectView(R.id.tv_group_desc)
    TextView mTvGroupDesc;
    @InjectView(R.id.iv_group_desc_arrow)
    ImageView mIvGroupDescArrow;
    @InjectView(R.id.root_group_notification)
    ViewGroup mRootGroupNotification;

    @InjectView(R.id.tv_my_group_nickname)
    TextView mTvMyGroupNickname;
    @InjectView(R.id.root_my_group_nickname)
    LinearLayout mRootMyGroupNickname;

    @InjectView(R.id.rv_group_member)
    RecyclerView mRvMember;
    @InjectView(R.id.root_all_member)
    ViewGroup mRootAllMember;
    @InjectView(R.id.tv_all_member)
    TextView mTvAllMember;

    @InjectView(R.id.root_chat_sticky_on_top)
    ViewGroup mRootChatStickyOnTop;
    @InjectView(R.id.sv_chat_sticky_on_top)
    SwitchView mSvChatStickyOnTop;

    @InjectView(R.id.root_mute_mode)
    ViewGroup mRootMuteMode;
    @InjectView(R.id.sv_mute_mode)
    SwitchView mSvMuteMode;

    @InjectView(R.id.root_chat_file)
    LinearLayout mRootChatFile;
    @InjectView(R.id.root_del_chat_record)
    LinearLayout mRootDelChatRecord;

    @InjectView(R.id.root_group_manage)
    LinearLayout mRootGroupManage;
    @InjectView(R.id.root_group_sms)
    LinearLayout mRootGroupSms;

    @InjectView(R.id.root_change_owner)
    LinearLayout mRootChangeOwner;
    @InjectView(R.id.root_exit_group)
    LinearLayout mRootExitGroup;
    @InjectView(R.id.root_dissolve_group)
    LinearLayout mRootDissolveGroup;

    @InjectView(R.id.tv_group_name)
    TextView mTvGroupName;
    @InjectView(R.id.root_group_name_head)
    ViewGroup mRootGroupNameHead;
    @InjectView(R.id.iv_group_head_2)
    ImageView mIvGroupHead2;
    @InjectView(R.id.tv_group_name_2)
    TextView mTvGroupName2;
    @InjectView(R.id.tv_group_notification)
    TextView mTvGroupNotification;

    @InjectView(R.id.v_1)
    View mV1;
    @InjectView(R.id.btn_group_verify)
    Button mBtnGroupVerify;

    /**
     * The group being shown. It is set once from the intent and then changed in place by the
     * loaders and dialogs (name, description, members, owner, admins, me), so views read it for
     * current values.
     */
    private GroupInfo mGroupInfo;

    /**
     * Created on the first initContent call only. Later calls reuse it together with the same
     * backing lists.
     */
    private GroupMemberAdapter mAdapter;
    private GroupMemberComparator mMemberComparator = new GroupMemberComparator();

    /**
     * File name joined to ConstData.CACHE_OTHER_PATH to form the temp avatar path. It is used both
     * when deleting an old copy and when uploading after a crop result.
     */
    private String mTempHead = "IMG-temp-group_head.jpg";
    /**
     * Each input dialog is created on first use and then kept, so its listener is built once and
     * the dialog is reused on later clicks.
     */
    private CircleInputDialog mChangeGroupNameDlg;
    private CircleInputDialog mChangeGroupDescDlg;
    private CircleInputDialog mChangeMyGroupNicknameDlg;

    /**
     * Kept in a field so that loadMemberData can remove it from the grid on failure and attach it
     * again on success.
     */
    private UniversalItemDecoration mItemDecoration;
    /**
     * Members shown in the grid, limited to the first 20 of the sorted list. The adapter holds
     * this same list object, so it is cleared and refilled in place and never replaced.
     */
    private List<GroupMemberInfo> mMemberList;
    /**
     * Ids of muted members, shared with the adapter and passed on to GroupMemberActivity. It is
     * refilled in place for the same reason as mMemberList.
     */
    private List<String> mMutedIdList;
    private CircleInputDialog mGroupVerifyDlg;


    @Override
    protected void onDestroy() {
        // Undoes both registrations made at the end of initViews, so no further group events reach
        // this activity once it is destroyed.
        JMessageClient.unRegisterEventReceiver(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Accepts an Activity or support Fragment and starts this screen for a result on that same
     * object, so the result returns to it with reqCode. Any other type returns without starting
     * anything. Example: start(fragment, info, 7) builds the intent with fragment.getContext() and
     * calls fragment.startActivityForResult(intent, 7).
     */
    public static <T> void start(@NonNull T from, GroupInfo groupInfo, int reqCode) {
        Context appContext;
        boolean isActivity = from instanceof Activity;
        if (isActivity) {
            appContext = ((Activity) from).getApplicationContext();
        } else if (from instanceof Fragment) {
            appContext = ((Fragment) from).getContext();
        } else {
            return;
        }

        Intent intent = new Intent(appContext, GroupInfoActivity.class);
        // The GroupInfo is stored as a Serializable extra, which initViews reads back with
        // getSerializableExtra.
        intent.putExtra(EXTRA_GROUP_INFO, groupInfo);
        if (isActivity) {
            ((Activity) from).startActivityForResult(intent, reqCode);
        } else {
            ((Fragment) from).startActivityForResult(intent, reqCode);
        }
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle(getString(R.string.group_info));
        // If the group info is missing, setup stops right after the error view. Nothing below
        // runs, including loading and event registration.
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra(EXTRA_GROUP_INFO);
        if (mGroupInfo == null) {
            showError(ProgressLayout.ErrType.ERR_OTHER, "无法获取群信息");
            return;
        }

        // Both lists are created before initContent, so the adapter built there holds these exact
        // instances.
        mMemberList = new ArrayList<>();
        mMutedIdList = new ArrayList<>();

        // 刷新视图
        initContent();

        loadGroupNotification();
        // mAdapter exists only once initContent has run above. The waiting state set here is
        // replaced when loadMemberData reports either success or an error.
        mAdapter.notifyWaiting();
        loadMemberData();

        // 注册极光消息事件与EventBus
        JMessageClient.registerEventReceiver(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Sets each row's visibility and click listener from three facts: membership (getMe non-null),
     * ownership (affiliation 1) and system group (room type 1). Example: a non-owner member of a
     * system group sees the name/head header, notification, nickname, sticky-on-top, chat file and
     * clear-history rows. The QR, rename arrow, mute, change-owner, exit and dissolve rows stay
     * hidden. It can run again after a role change, because the adapter block runs only once.
     */
    private void initContent() {
        GroupMemberInfo me = mGroupInfo.getMe();
        /** 是否是本群成员 */
        boolean isMember = me != null;
        /** 是否群主 */
        boolean isOwner = isMember && mGroupInfo.getMe().getAffiliation() == 1;
        /** 在本群中的角色 */
        int myAffiliation = isMember ? mGroupInfo.getMe().getAffiliation() : 0;
        /** 是否是系统群 */
        boolean isSysGroup = mGroupInfo.getRoomType() == 1;

        // 非群主显示群名称与头像
        mRootGroupNameHead.setVisibility(isOwner ? View.GONE : View.VISIBLE);
        // The name is set regardless of role; only the header's visibility depends on ownership.
        mTvGroupName.setText(mGroupInfo.getName());
        if (!isOwner) {
            // The default icon depends on the group type. It is replaced by the remote avatar only
            // when a photo URL exists, so an empty URL leaves the placeholder in place.
            mIvGroupHead.setImageResource(isSysGroup ? R.drawable.ic_group_sys : R.drawable.ic_group_normal);
            if (!StringUtil.isEmpty(mGroupInfo.getPhotoUrl())) {
                ImageLoaderUtils.displayHead(this, mGroupInfo.getPhotoUrl(), mIvGroupHead);
            }
        }

        // Owners get the separate head row instead, whose click opens image selection through
        // onClick.
        mRootGroupHead.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        mRootGroupHead.setOnClickListener(isOwner ? this : null);
        if (isOwner) {
            mIvGroupHead2.setImageResource(isSysGroup ? R.drawable.ic_group_sys : R.drawable.ic_group_normal);
            if (!StringUtil.isEmpty(mGroupInfo.getPhotoUrl())) {
                ImageLoaderUtils.displayHead(this, mGroupInfo.getPhotoUrl(), mIvGroupHead2);
            }
        }

        // 是群主且非系统群可改群名；非系统群显示群二维码入口
        mRootGroupName.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        // An owner of a system group still sees the name row, but with no listener and no arrow,
        // so the name cannot be changed from here.
        mRootGroupName.setOnClickListener(isOwner && !isSysGroup ? this : null);
        mTvGroupName2.setText(mGroupInfo.getName());
        mIvGroupNameArrow.setVisibility(isOwner && !isSysGroup ? View.VISIBLE : View.GONE);

        // The QR row is offered for every non-system group, whether or not the user is a member.
        mRootGroupQr.setVisibility(isSysGroup ? View.GONE : View.VISIBLE);
        mRootGroupQr.setOnClickListener(isSysGroup ? null : this);

        // 群主可修改群简介
        mRootGroupDesc.setOnClickListener(isOwner ? this : null);
        // The description row is always visible. Only its listener and arrow depend on ownership,
        // so non-owners see it read-only.
        mTvGroupDesc.setText(mGroupInfo.getDescription());
        mIvGroupDescArrow.setVisibility(isOwner ? View.VISIBLE : View.GONE);

        // 是群成员才显示
        mRootGroupNotification.setVisibility(isMember ? View.VISIBLE : View.GONE);
        mRootGroupNotification.setOnClickListener(isMember ? this : null);

        // 是群成员才显示
        if (isMember) {
            // 我的群昵称
            mRootMyGroupNickname.setVisibility(View.VISIBLE);
            mRootMyGroupNickname.setOnClickListener(this);
            mTvMyGroupNickname.setText(mGroupInfo.getMe().getMemberNickName());
        } else {
            mRootMyGroupNickname.setVisibility(View.GONE);
        }

        // 是群成员才显示
        if (isMember) {
            mRootChatStickyOnTop.setVisibility(View.VISIBLE);
            // The stored sticky value counts as on when it is greater than zero. The switch is set
            // to that state before this activity is attached as its listener.
            boolean chatStickyOnTop = ChatHelper.getChatStickyOnTop(null, mGroupInfo.getId()) > 0;
            mSvChatStickyOnTop.toggleSwitch(chatStickyOnTop);
            mSvChatStickyOnTop.setOnStateChangedListener(this);
        } else {
            mRootChatStickyOnTop.setVisibility(View.GONE);
        }

        // 群主可设置且系统群可设置
        if (isOwner && isSysGroup) {
            // Only the owner of a system group gets the mute switch. Its on/off state is set
            // later, in the zip step of loadMemberData, once the muted list is known.
            mRootMuteMode.setVisibility(View.VISIBLE);
            mSvMuteMode.setOnStateChangedListener(this);
        } else {
            mRootMuteMode.setVisibility(View.GONE);
        }

        // 是群成员才显示
        mRootChatFile.setVisibility(isMember ? View.VISIBLE : View.GONE);
        mRootChatFile.setOnClickListener(isMember ? this : null);
        // 是群成员才显示
        mRootDelChatRecord.setVisibility(isMember ? View.VISIBLE : View.GONE);
        mRootDelChatRecord.setOnClickListener(isMember ? this : null);

        // 群主可显示
        mRootGroupManage.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        mRootGroupManage.setOnClickListener(this);

        // Roles 2 and 5 are compared as raw numbers from CurrUserData. Together with a system
        // group, they decide whether the SMS row shows.
        boolean isJxSmsUser = CurrUserData.getInstance().getRoleId() == 2
                || CurrUserData.getInstance().getRoleId() == 5;
        // 系统群且当前用户角色为2或5时可操作
        mRootGroupSms.setVisibility(isSysGroup && isJxSmsUser ? View.VISIBLE : View.GONE);
        mRootGroupSms.setOnClickListener(this);

        // 非成员可申请加入群
        mBtnGroupVerify.setVisibility(!isMember ? View.VISIBLE : View.GONE);
        mBtnGroupVerify.setOnClickListener(this);

        // 是群主且非系统群可显示
        mRootChangeOwner.setVisibility(isOwner && !isSysGroup ? View.VISIBLE : View.GONE);
        mRootChangeOwner.setOnClickListener(isOwner && !isSysGroup ? this : null);
        // 是群成员且不是群主且非系统群可显示
        mRootExitGroup.setVisibility(isMember && !isOwner && !isSysGroup ? View.VISIBLE : View.GONE);
        // Exit is offered only to a non-owner member of a non-system group. The owner of such a
        // group gets the change-owner and dissolve rows instead.
        mRootExitGroup.setOnClickListener(this);
        // 群主且非系统群可显示
        mRootDissolveGroup.setVisibility(isOwner && !isSysGroup ? View.VISIBLE : View.GONE);
        mRootDissolveGroup.setOnClickListener(isOwner && !isSysGroup ? this : null);

        // 若上面show了任何项，则显示V1（分隔符）, 否则不显示
        if (mBtnGroupVerify.getVisibility() == View.VISIBLE
                || mRootChangeOwner.getVisibility() == View.VISIBLE
                || mRootExitGroup.getVisibility() == View.VISIBLE
                || mRootDissolveGroup.getVisibility() == View.VISIBLE) {
            // Example: the owner of a system group has the verify, change-owner, exit and dissolve
            // rows all hidden, so this separator is hidden too.
            mV1.setVisibility(View.VISIBLE);
        } else {
            mV1.setVisibility(View.GONE);
        }

        // The adapter and decoration are built only on the first call. Re-running initContent
        // therefore neither creates a second adapter nor adds the decoration twice.
        if (mAdapter == null) {
            // 群成员列表
            GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 5);
            mRvMember.setLayoutManager(manager); // 设置5列

            // 列表项上下间距为7dp
            int offset = DensityUtil.dp2px(getApplicationContext(), 12);
            // Each grid cell gets dp7 of space above and below, with decoration colour 0.
            int dp7 = DensityUtil.dp2px(getApplicationContext(), 7);
            mItemDecoration = new UniversalItemDecoration() {
                @Override
                public Decoration getItemOffsets(int itemPosition) {
                    ColorDecoration decoration = new ColorDecoration();
                    decoration.bottom = decoration.top = dp7;
                    decoration.decorationColor = 0;
                    return decoration;
                }
            };
            mRvMember.addItemDecoration(mItemDecoration);
            // The adapter's add and delete cells open member pickers. Their results come back as
            // REQ_ADD_MEMBER and REQ_KICK_MEMBER, and on RESULT_OK they trigger a member reload.
            mAdapter = new GroupMemberAdapter(this, mMemberList, mMutedIdList, new GroupMemberAdapter.OperateCallback() {
                @Override
                public void onAdd() {
                    SelFriendActivity.start(GroupInfoActivity.this, mGroupInfo, REQ_ADD_MEMBER);
                }

                @Override
                public void onDelete() {
                    SelGroupMemberActivity.start(GroupInfoActivity.this, "移除群成员", mGroupInfo, SelGroupMemberActivity.TYPE_KICK, REQ_KICK_MEMBER);
                }
            });
            mAdapter.removeWaitingIcon();
        }

        // Runs on every call, so the add and kick permissions follow any role change found by the
        // member reload.
        checkCanOperateMember();

        mRvMember.setAdapter(mAdapter);

        // 查看更多成员
        mRootAllMember.setOnClickListener(this);
        // Hidden on each call; loadMemberData shows it again when more than 20 members are loaded.
        mRootAllMember.setVisibility(View.GONE);
    }

    /**
     * Derives the adapter's add and kick permissions from mGroupInfo.getMe and the room type.
     * Example: an admin (affiliation 2) of a room type 2 group may add and kick. The same admin in
     * a room type 1 group may do neither, and a plain member of a type 2 group may only add.
     */
    private void checkCanOperateMember() {
        GroupMemberInfo me = mGroupInfo.getMe();
        /** 是否是本群成员 */
        boolean isMember = me != null;
        /** 是否群主 */
        boolean isOwner = isMember && mGroupInfo.getMe().getAffiliation() == 1;
        /** 是否管理员 */
        boolean isAdmin = isMember && mGroupInfo.getMe().getAffiliation() == 2;
        /** 是否是普通群 */
        boolean isNormalGroup = mGroupInfo.getRoomType() == 2;

        // 是群成员且是普通群可添加
        mAdapter.setCanAdd(isMember && isNormalGroup);
        // 是群成员、群主或群管理员、普通群可踢人
        mAdapter.setCanKick(isMember && isNormalGroup && (isOwner || isAdmin));
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_group_info;
    }

    private void receiveMsg(int msgConst) {

    }

    /**
     * Routes returning results by request code. For the chat background screen, result 1 just
     * closes this screen and result 2 passes the chosen path back to the caller as RESULT_OK.
     * Unmatched codes, and add, kick or owner-change results without RESULT_OK, fall through to
     * super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选择聊天背景
        if (requestCode == REQ_CODE_BG) {
            if (resultCode == 1) {
                finish();
            } else if (resultCode == 2) {
                String path = null;
                if (data.getExtras() != null)
                    path = data.getExtras().getString("path");
                Intent intent = new Intent();
                intent.putExtra("path", path);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else if (requestCode == REQ_SEL_IMG && data != null) {
            // Only the first selected file's path is uploaded. An empty or null selection returns
            // early and leaves the avatar unchanged.
            List<FileInfo> list = data.getParcelableArrayListExtra(EXTRA_GROUP_INFO);
            if (ListUtils.isEmpty(list)) return;
            // 删除旧的临时头像文件
            File temp = new File(ConstData.CACHE_OTHER_PATH + mTempHead);
            if (temp.exists()) {
                temp.delete();
            }
            updateHead(list.get(0).getPath());
        } else if (requestCode == REQ_CLIP_IMG) {
            // The crop result's data is not read; the image is taken from the fixed temp path, and
            // updateHead does nothing if that file is absent.
            updateHead(ConstData.CACHE_OTHER_PATH + mTempHead);
        } else if (requestCode == REQ_ADD_MEMBER && resultCode == RESULT_OK) {
            showYgToast("加群邀请已发出", true);
            // Reloading refreshes the grid, the counts and the role-based rows. An owner change,
            // by contrast, only shows a toast and keeps the screen open without reloading.
            loadMemberData();
        } else if (requestCode == REQ_KICK_MEMBER && resultCode == RESULT_OK) {
            showYgToast("已将其移出群聊", true);
            loadMemberData();
        } else if (requestCode == REQ_CHANGE_OWNER && resultCode == RESULT_OK) {
            showYgToast("操作成功", true);
            // 转让成功时界面不关闭
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Each click is matched by identity against the injected fields, and the first match wins.
        if (v == mRootGroupHead) {
            SelectGalleryListActivity.startSelectPic(this, 1, true, SelectGalleryListActivity.CROP_TYPE_NATIVE, REQ_SEL_IMG);
        } else if (v == mRootGroupName) {
            showChangeGroupNameDialog();
        } else if (v == mRootGroupQr) {
            requestQr();
        } else if (v == mRootGroupDesc) {
            showChangeGroupDescDialog();
        } else if (v == mRootGroupNotification) {
            GroupNotificationActivity.start(this, mGroupInfo.getId(), -1);
        } else if (v == mRootMyGroupNickname) {
            ShowChangeMyGroupNicknameDialog();
        } else if (v == mRootAllMember) {
            // This cast holds because mMutedIdList is only ever assigned an ArrayList, in
            // initViews.
            GroupMemberActivity.start(this, mGroupInfo, (ArrayList<String>) mMutedIdList, -1);
        } else if (v == mRootChatFile) {
            ChatFileActivity.start(this, null, mGroupInfo.getId(), -1);
        } else if (v == mRootDelChatRecord) {
            delChatRecord();
        } else if (v == mRootGroupManage) {
            GroupManageActivity.start(this, mGroupInfo, -1);
        } else if (v == mRootGroupSms) {
            GroupSmsActivity.start(this, mGroupInfo, -1);
        } else if (v == mBtnGroupVerify) {
            showGroupVerifyDialog();
        } else if (v == mRootChangeOwner) {
            changeOwner();
        } else if (v == mRootExitGroup) {
            exitGroup();
        } else if (v == mRootDissolveGroup) {
            dissolveGroup();
        } else if (v.getId() == R.id.layout_setting) {
            startActivityForResult(new Intent(this, ChatMoreBackgroundActivity.class)
                    .putExtra("id", mGroupInfo.getId()), REQ_CODE_BG);
        }
    }

    /**
     * Uploads a local image and, if that succeeds, sets it as the group avatar. A missing file
     * returns silently without showing a dialog. The wait dialog appears after the upload has
     * started; cancelling it cancels the upload task, and every success or failure callback
     * dismisses it.
     */
    private void updateHead(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) return;
        final OSSAsyncTask task = OSSHelper.uploadLocal(file.getAbsolutePath(), new OSSHelper.Listener() {
            @Override
            public void onSuccess(String remotePath) {
                // 修改群头像
                GroupHelper.updateGroupHead(mGroupInfo, remotePath, new BaseJiGuangHelper.OperateCallback() {
                    @Override
                    public void onSuccessMain() {
                        getYGDialog().dismiss();
                        // 显示新的群头像
                        ImageLoaderUtils.displayHead(getApplicationContext(), mGroupInfo.getPhotoUrl(), mIvGroupHead);
                        ImageLoaderUtils.displayHead(getApplicationContext(), mGroupInfo.getPhotoUrl(), mIvGroupHead2);
                    }

                    @Override
                    public void onFail(int errCode, String errDesc) {
                        getYGDialog().dismiss();
                        showYgToast(getString(R.string.err_code_is, "修改失败", errCode), false);
                    }
                });
            }

            @Override
            public void onFailed(String errMsg) {
                getYGDialog().dismiss();
                L.e(TAG, "群头像上传失败：" + errMsg);
                showYgToast("图像上传失败", false);
            }

            @Override
            public void onProgress(double progress) {

            }
        });

        getYGDialog().setWait(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (task != null) {
                    task.cancel();
                }
            }
        }).show();
    }

    /**
     * The row that opens this dialog is clickable only for members, so getMe is non-null here. On
     * success, the model and the label are updated, and the member grid is refreshed through a
     * full reload.
     */
    private void ShowChangeMyGroupNicknameDialog() {
        if (mChangeMyGroupNicknameDlg == null) {
            mChangeMyGroupNicknameDlg = new CircleInputDialog(this, "修改我在本群的昵称", null, new CircleInputDialog.OnFinishListener() {
                @Override
                public void onFinish(final String s) {
                    GroupHelper.setMemberNickname(mGroupInfo, CurrUserData.getInstance().getUserID(), s, new BaseJiGuangHelper.OperateCallback() {
                        @Override
                        public void onSuccessMain() {
                            showYgToast("修改成功", true);
                            mGroupInfo.getMe().setMemberNickName(s);
                            mTvMyGroupNickname.setText(s);
                            loadMemberData();
                        }

                        @Override
                        public void onFail(int errCode, String errDesc) {
                            showYgToast(getString(R.string.err_code_is, "修改失败", errCode), false);
                        }
                    });
                }

                @Override
                public void dismiss() {

                }
            }, 16);
        }
        mChangeMyGroupNicknameDlg.show(mGroupInfo.getMe().getMemberNickName());
    }

    private void showChangeGroupNameDialog() {
        if (mChangeGroupNameDlg == null) {
            mChangeGroupNameDlg = new CircleInputDialog(this, "修改群名", null, new CircleInputDialog.OnFinishListener() {
                @Override
                public void onFinish(final String s) {
                    // Empty input is ignored without any message. Otherwise the model and both
                    // name labels change only after the server call succeeds.
                    if (StringUtil.isEmpty(s)) return;
                    GroupHelper.updateGroupName(mGroupInfo.getId(), s, new BaseJiGuangHelper.OperateCallback() {
                        @Override
                        public void onSuccessMain() {
                            showYgToast("修改成功", true);
                            mGroupInfo.setName(s);
                            mTvGroupName.setText(s);
                            mTvGroupName2.setText(s);
                        }

                        @Override
                        public void onFail(int errCode, String errDesc) {
                            showYgToast(getString(R.string.err_code_is, "修改失败", errCode), false);
                        }
                    });
                }

                @Override
                public void dismiss() {
                }
            }, 20);
        }
        mChangeGroupNameDlg.show(mGroupInfo.getName());
    }

    private void showChangeGroupDescDialog() {
        if (mChangeGroupDescDlg == null) {
            mChangeGroupDescDlg = new CircleInputDialog(this, "修改群简介", null, new CircleInputDialog.OnFinishListener() {
                @Override
                public void onFinish(final String s) {
                    // Unlike the name, the description is sent even when empty, and this dialog
                    // opens without a prefilled value.
                    GroupHelper.updateGroupDesc(mGroupInfo, s, new BaseJiGuangHelper.OperateCallback() {
                        @Override
                        public void onSuccessMain() {
                            showYgToast("修改成功", true);
                            mGroupInfo.setDescription(s);
                            mTvGroupDesc.setText(s);
                        }

                        @Override
                        public void onFail(int errCode, String errDesc) {
                            showYgToast(getString(R.string.err_code_is, "修改失败", errCode), false);
                        }
                    });
                }

                @Override
                public void dismiss() {

                }
            }, 30);
        }
        mChangeGroupDescDlg.show();
    }

    //----------------------------------------- 以下是自定义开关 回调 start

    @Override
    public void toggleToOn(SwitchView v) {
        // 聊天置顶
        if (v == mSvChatStickyOnTop) {
            // addChatStickyOnTop returns nothing here, so the switch is simply set on afterwards
            // to match.
            ChatHelper.addChatStickyOnTop(null, mGroupInfo.getId());
            mSvChatStickyOnTop.toggleSwitch(true);
        }
        // 群禁言
        else if (v == mSvMuteMode) {
            // 显示提示
            getYGDialog().setConfirm("群禁言", "群禁言生效后，所有家长成员将不能发送消息。你确定执行吗？", null, new View.OnClickListener() {
                // Cancelling puts the switch back to off, so it reflects that no mute request was
                // sent.
                @Override
                public void onClick(View v) {
                    // 关闭禁言模式
                    mSvMuteMode.toggleSwitch(false);
                }
            }, null, new View.OnClickListener() {
                // On confirm, the switch is set on straight away and then set again from the
                // server outcome. It stays on when muteAllParent succeeds, and turns back off with
                // the error text when it fails.
                @Override
                public void onClick(View v) {
                    // 打开禁言模式
                    mSvMuteMode.toggleSwitch(true);
                    // 执行禁言命令（开启）
                    GroupHelper.muteAllParent(mGroupInfo.getId(), new BaseJiGuangHelper.OperateCallback() {
                        @Override
                        public void onSuccessMain() {
                            mSvMuteMode.toggleSwitch(true);
                        }

                        @Override
                        public void onFail(int errCode, String errDesc) {
                            showYgToast("操作失败(" + errDesc + ")", false);
                            mSvMuteMode.toggleSwitch(false);
                        }
                    });
                }
            }).show();
        }
    }

    /**
     * Turning a switch off acts at once with no confirmation dialog, unlike turning mute on.
     */
    @Override
    public void toggleToOff(SwitchView v) {
        // 聊天置顶
        if (v == mSvChatStickyOnTop) {
            // removeChatStickyOnTop returns nothing here, so the switch is simply set off
            // afterwards.
            ChatHelper.removeChatStickyOnTop(null, mGroupInfo.getId());
            mSvChatStickyOnTop.toggleSwitch(false);
        }
        // 群禁言
        else if (v == mSvMuteMode) {
            // 关闭禁言模式
            mSvMuteMode.toggleSwitch(false);
            // 执行禁言命令（关闭）
            GroupHelper.unmuteAllParent(mGroupInfo.getId(), new BaseJiGuangHelper.OperateCallback() {
                // On success, the local muted list is cleared and the adapter refreshed from it.
                // On failure, the switch is restored to on.
                @Override
                public void onSuccessMain() {
                    mSvMuteMode.toggleSwitch(false);
                    // 清空禁言成员id列表
                    mMutedIdList.clear();
                    mAdapter.notifyDataListChanged();
                }

                @Override
                public void onFail(int errCode, String errDesc) {
                    showYgToast("操作失败(" + errDesc + ")", false);
                    mSvMuteMode.toggleSwitch(true);
                }
            });
        }
    }

    //----------------------------------------- 以下是自定义开关 回调 end

    private void delChatRecord() {
        // After confirmation, the history is cleared through GroupHelper with no callback, so no
        // success or failure message appears.
        getYGDialog().setConfirm("清空后聊天内容和群文件都将 删除，您确定要清空聊天记录吗？", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupHelper.delChatRecord(mGroupInfo.getId());
            }
        }).show();
    }

    /**
     * The dialog is prefilled with a hint formatted with the user's real name. The button that
     * opens it is shown only to non-members.
     */
    private void showGroupVerifyDialog() {
        if (mGroupVerifyDlg == null) {
            mGroupVerifyDlg = new CircleInputDialog(this, "输入验证消息", null, new CircleInputDialog.OnFinishListener() {
                @Override
                public void onFinish(String s) {
                    GroupHelper.sendGroupVerify(mGroupInfo.getId(), s, new BaseJiGuangHelper.OperateCallback() {
                        @Override
                        public void onSuccessMain() {
                            showYgToast(getString(R.string.sent), true);
                        }

                        @Override
                        public void onFail(int errCode, String errDesc) {
                            showYgToast(getString(R.string.err_code_is, "发送失败", errCode), false);
                        }
                    });
                }

                @Override
                public void dismiss() {

                }
            }, 20);
        }
        mGroupVerifyDlg.show(getString(R.string.applyForVerifyHint, CurrUserData.getInstance().getRealName()));
    }

    private void changeOwner() {
        // The new owner is picked in SelGroupMemberActivity; this screen only shows a toast when
        // that returns RESULT_OK.
        SelGroupMemberActivity.start(this, "转让该群", mGroupInfo, SelGroupMemberActivity.TYPE_CHANGE_OWNER, REQ_CHANGE_OWNER);
    }

    /**
     * On a successful exit, RESULT_EXIT is set before finish so the caller receives it in
     * onActivityResult. A failure leaves the screen open and shows the error code.
     */
    private void exitGroup() {
        getYGDialog().setConfirm("确认退出该群？", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupHelper.exitGroup(mGroupInfo.getId(), new BaseJiGuangHelper.OperateCallback() {
                    @Override
                    public void onSuccessMain() {
                        showYgToast("退群成功", true);
                        setResult(RESULT_EXIT); // 通知调用方已退群
                        finish();
                    }

                    @Override
                    public void onFail(int errCode, String errDesc) {
                        showYgToast(getString(R.string.err_code_is, "操作失败", errCode), false);
                    }
                });
            }
        }).show();
    }

    /**
     * Unlike exitGroup, a successful dissolve calls finish without setResult here. A failure keeps
     * the screen open and shows the error code.
     */
    private void dissolveGroup() {
        getYGDialog().setConfirm("解散该群后，聊天内容也将删除。\n您确定要解散该群吗？", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupHelper.dissolveGroup(mGroupInfo.getId(), new BaseJiGuangHelper.OperateCallback() {
                    @Override
                    public void onSuccessMain() {
                        finish();
                    }

                    @Override
                    public void onFail(int errCode, String errDesc) {
                        showYgToast(getString(R.string.err_code_is, "操作失败", errCode), false);
                    }
                });
            }
        }).show();
    }

    /**
     * Builds the QR request from the group's room type, id, photo URL and name, then hands it to
     * QrActivity. The row that calls this is clickable only for non-system groups.
     */
    private void requestQr() {
        ShowQrRequest showQrRequest = new ShowQrRequest("2", mGroupInfo.getRoomType(), mGroupInfo.getId(),
                mGroupInfo.getPhotoUrl(), mGroupInfo.getName());
        QrActivity.start(this, showQrRequest);
    }

    /**
     * Shows the first announcement returned by getGroupNotification, or a placeholder when the
     * list is null or empty. A failure writes its error code into the same text view. Called at
     * start and again on each announcement change event for this group.
     */
    private void loadGroupNotification() {
        GroupHelper.getGroupNotification(mGroupInfo.getId(), new BaseJiGuangHelper.DataCallback<List<GroupAnnouncement>>() {
            @Override
            public void onSuccessMain(List<GroupAnnouncement> data) {
                if (ListUtils.isEmpty(data)) {
                    mTvGroupNotification.setText(R.string.no_group_notification);
                } else {
                    GroupAnnouncement announcement = data.get(0);
                    mTvGroupNotification.setText(announcement.getText());
                }
            }

            @Override
            public void onFail(int errCode, String errDesc) {
                mTvGroupNotification.setText(getString(R.string.err_code_is, "获取群公告失败", errCode));
            }
        });
    }

    // 加载群成员与禁言成员（同步进行，均完成时进行下一步）
    private void loadMemberData() {
        // Runs the member load and the muted-list load as two Singles joined by zip. The combiner
        // runs only after both succeed, and an error from either goes to onError. The member
        // Single emits the current user's entry, or null if the user is absent; the muted Single
        // emits null only as a completion signal. The subscription is kept through
        // addToSubscriptionList.
        this.addToSubscriptionList(Single.zip(
                Single.create(new Single.OnSubscribe<GroupMemberInfo>() {
                    @Override
                    public void call(final SingleSubscriber<? super GroupMemberInfo> singleSubscriber) {
                        // 调用极光接口获取群成员列表
                        GroupHelper.getGroupMemberList(mGroupInfo.getId(), new BaseJiGuangHelper.DataCallback<List<GroupMemberInfo>>() {
                            @Override
                            public void onSuccessMain(List<GroupMemberInfo> memberInfoList) {
                                // The model and grid lists are cleared before the empty check. An
                                // empty result therefore leaves them empty and the load ends in
                                // onError.
                                mGroupInfo.getMemberList().clear();
                                if (mGroupInfo.getAdminList() != null) {
                                    mGroupInfo.getAdminList().clear();
                                }
                                mMemberList.clear();
                                if (ListUtils.isEmpty(memberInfoList)) {
                                    singleSubscriber.onError(null);
                                    return;
                                }
                                // 重新刷新群主、管理员
                                sortMember(memberInfoList);
                                // The whole sorted list goes into the model, but only the first 20
                                // entries enter mMemberList. Example: 35 members gives 20 grid
                                // entries, a view-all label built with 35, and the view-all row
                                // made visible.
                                mGroupInfo.getMemberList().addAll(memberInfoList);
                                GroupMemberInfo me = null;
                                for (int i = 0; i < memberInfoList.size(); i++) {
                                    GroupMemberInfo data = memberInfoList.get(i);
                                    if (i < 20) {
                                        mMemberList.add(data);
                                    }
                                    // Matching uses the logged-in user's id. If no entry matches,
                                    // me stays null and onSuccess leaves mGroupInfo.getMe
                                    // unchanged.
                                    if (CurrUserData.getInstance().getUserID().equals(data.getMemberId())) {
                                        me = data;
                                    }
                                    // 群主
                                    if (data.getAffiliation() == 1) {
                                        // The owner is set again on each reload. Admins are
                                        // appended in sorted order to a list that is created when
                                        // the first admin is found.
                                        mGroupInfo.setOwner(data);
                                    }
                                    // 管理员
                                    else if (data.getAffiliation() == 2) {
                                        if (mGroupInfo.getAdminList() == null) {
                                            mGroupInfo.setAdminList(new ArrayList<>());
                                        }
                                        mGroupInfo.getAdminList().add(data);
                                    }
                                }
                                final boolean isMoreThan20 = memberInfoList.size() > 20;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isMoreThan20) {
                                            mTvAllMember.setText(getString(R.string.view_all_group_member, memberInfoList.size()));
                                        }
                                        mRootAllMember.setVisibility(isMoreThan20 ? View.VISIBLE : View.GONE);
                                    }
                                });
                                singleSubscriber.onSuccess(me);
                            }

                            @Override
                            public void onFail(int errCode, String errDesc) {
                                // The decoration is removed while the adapter shows its error, and
                                // onSuccess attaches it again after a later successful load.
                                mRvMember.removeItemDecoration(mItemDecoration);
                                mAdapter.notifyError(getString(R.string.error_get_group_member_data));
                                singleSubscriber.onError(null);
                            }
                        });
                    }
                }),

                // 获取禁言群成员
                Single.create(new Single.OnSubscribe<Void>() {
                    @Override
                    public void call(final SingleSubscriber<? super Void> singleSubscriber) {
                        GroupHelper.getMutedList(mGroupInfo.getId(), new BaseJiGuangHelper.DataCallback<List<String>>() {
                            @Override
                            public void onSuccessMain(List<String> data) {
                                mMutedIdList.clear();
                                if (!ListUtils.isEmpty(data)) {
                                    mMutedIdList.addAll(data);
                                }
                                singleSubscriber.onSuccess(null);
                            }

                            @Override
                            public void onFail(int errCode, String errDesc) {
                                singleSubscriber.onError(null);
                            }
                        });
                    }
                }), new Func2<GroupMemberInfo, Void, GroupMemberInfo>() {
                    @Override
                    public GroupMemberInfo call(GroupMemberInfo groupMemberInfo, Void aVoid) {
                        // Runs only after both loads have finished, so the mute switch is set from
                        // a complete muted list.
                        final boolean muteMode = GroupHelper.isMuteMode(mGroupInfo, mMutedIdList);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mSvMuteMode.toggleSwitch(muteMode);
                            }
                        });
                        return groupMemberInfo;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<GroupMemberInfo>() {
                    @Override
                    public void onSuccess(GroupMemberInfo me) {
                        // initContent reruns only when the user's role is new or has changed, for
                        // example when an owner change makes an admin (2) the owner (1).
                        // Otherwise, only the permissions and the grid are refreshed.
                        if (me != null && (mGroupInfo.getMe() == null || me.getAffiliation() != mGroupInfo.getMe().getAffiliation())) {
                            mGroupInfo.setMe(me);
                            initContent();
                        }

                        checkCanOperateMember();
                        // Restore the grid spacing in case an earlier failed load removed it.
                        mRvMember.removeItemDecoration(mItemDecoration);
                        mRvMember.addItemDecoration(mItemDecoration);
                        mAdapter.notifyDataListChanged();
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Both loads end here on failure. After a member-load failure, the adapter
                        // was already given the same message in onFail.
                        mAdapter.notifyError(getString(R.string.error_get_group_member_data));
                    }
                })
        );
    }

    // 成员排序
    private void sortMember(List<GroupMemberInfo> memberInfoList) {
        // Sorts in place, so the caller's list itself is reordered according to
        // GroupMemberComparator; an empty or null list is left untouched.
        if (ListUtils.isEmpty(memberInfoList)) return;
        Collections.sort(memberInfoList, mMemberComparator);
    }

    /**
     * Receives JMessage events once initViews has registered this activity; the onEventMainThread
     * name selects delivery on the main thread. Events with a nonzero response code, no message, a
     * non-group target or another group's id are ignored.
     */
    public void onEventMainThread(MessageEvent event) {
        // 本界面只侦听本群成员关系变动消息
        L.i(TAG, "收到极光IM在线消息 code:" + event.getResponseCode() + " desc:" + event.getResponseDesc());
        if (event.getResponseCode() != 0) return;
        Message message = event.getMessage();
        if (message == null) return;

        Object targetInfo = message.getTargetInfo();
        if (!(targetInfo instanceof cn.jpush.im.android.api.model.GroupInfo) || mGroupInfo == null) return;
        cn.jpush.im.android.api.model.GroupInfo jgGroupInfo = (cn.jpush.im.android.api.model.GroupInfo) targetInfo;
        // The JMessage group id is numeric, so it is turned into a String before comparing it with
        // mGroupInfo's id.
        if (!String.valueOf(jgGroupInfo.getGroupID()).equals(mGroupInfo.getId()))
            return;

        if (message.getContentType() == ContentType.eventNotification) {
            EventNotificationContent eventNotification = (EventNotificationContent) message.getContent();
            // Membership and role changes reload the members, while dissolution closes the screen.
            // Other notification types fall through the switch and change nothing.
            switch (eventNotification.getEventNotificationType()) {
                case group_member_added:
                case group_member_exit:
                case group_owner_changed:
                case group_keeper_added:
                case group_keeper_removed:
                case group_member_keep_silence:
                case group_member_keep_silence_cancel:
                    loadMemberData();
                    break;
                case group_member_removed:
                    // A removal that includes the current user closes the screen. Removal of
                    // anyone else only reloads the member data.
                    if (GroupHelper.isIncludeMe(eventNotification)) {
                        finish();
                    } else {
                        loadMemberData();
                    }
                    break;
                case group_dissolved:
                    finish();
                    break;
            }
        }
    }


    /**
     * 群公告变更事件
     */
    public void onEventMainThread(GroupAnnouncementChangedEvent event) {
        // Matches the group by id the same way the message handler does, then fetches the
        // announcement text again.
        if (!String.valueOf(event.getGroupID()).equals(mGroupInfo.getId())) return;
        loadGroupNotification();
    }

}
