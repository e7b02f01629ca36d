/*
 * Shows one user's profile page, opened with a required user id and an optional group id, and
 * offers only the actions that fit the viewer's relation to that user. Setup reads the extras,
 * first shows any locally cached user, then refreshes from the server. Pull-down refresh and the
 * error view's retry both rerun that same load. The relation (self, friend or not, reached from a
 * group or not) decides which rows and buttons are visible, and it is recomputed when a contacts
 * event for this user arrives. Switch callbacks handle sticky-on-top, strong reminders and group
 * muting, and every click goes through onClick by view id.
 */
package com.bratanor.xst.activity.chat.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.StringUtil;
import com.bratanor.util.T;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.SwitchView;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshScrollView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.conversation.ChatActivity;
import com.bratanor.xst.activity.chat.conversation.ChatFileActivity;
import com.bratanor.xst.activity.publics.ImagePreviewActivity;
import com.bratanor.xst.dao.ContactsDao;
import com.bratanor.xst.dao.UserDao;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.dialog.CircleInputDialog;
import com.bratanor.xst.eventbus.ContactsEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.BaseJiGuangHelper;
import com.bratanor.xst.helper.ChatHelper;
import com.bratanor.xst.helper.ContactsHelper;
import com.bratanor.xst.helper.GroupHelper;
import com.bratanor.xst.helper.ImHelper;
import com.bratanor.xst.helper.UserInfoHelper;
import com.bratanor.xst.model.ChildGroupVo;
import com.bratanor.xst.model.GroupInfo;
import com.bratanor.xst.model.GroupMemberInfo;
import com.bratanor.xst.model.ParentVo;
import com.bratanor.xst.model.TopCoverVo;
import com.bratanor.xst.model.UserVo;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.utils.ImageLoaderUtils;
import com.bratanor.ygbase.view.ProgressLayout;
import com.ypy.eventbus.EventBus;

import java.util.Collections;
import java.util.List;

/**
 * 某用户详情
 */
public class DetailActivity extends YGFrameBaseActivity implements View.OnClickListener, SwitchView
        .OnStateChangedListener {
    /**
     * These fields are bound by the generated injector from the content layout, not from the
     * activity layout. They stay null until initContent inflates that layout and injects it.
     */
    ImageView mIvHead;
    ImageView mIvMuted;
    TextView mTvName;
    TextView mTvGroupNickname;
    Button mBtnAddFriend;
    Button mBtnSendMsg;
    Button mBtnDeleteFriend;
    LinearLayout mLlAlbum;
    SwitchView mSvChatStickyOnTop;
    LinearLayout llTopChatMessage;
    SwitchView mSvMute;
    LinearLayout mRootMute;
    SwitchView mSvStrongRemind;
    LinearLayout mRootStrongRemind;

    LinearLayout llChatFile;
    LinearLayout llCleanChatMessage;
    ImageView ivRemark;
    TextView tv_role;
    /**
     * Three album thumbnails. getTopCoverList fills them in place by cover index.
     */
    ImageView[] mIvAlbums;

    /**
     * 展示类型：按是否来自群聊、是否为好友、是否是自己区分
     */
    public static final int TYPE_NOT_FROM_GROUP_CHAT_NOT_FRIEND = 1;
    public static final int TYPE_NOT_FROM_GROUP_CHAT_IS_FRIEND = 2;
    public static final int TYPE_FROM_GROUP_CHAT_NOT_FRIEND = 3;
    public static final int TYPE_FROM_GROUP_CHAT_IS_FRIEND = 4;
    public static final int TYPE_IS_MINE = 5;

    /**
     * Result code passed back to the caller after a successful friend deletion, just before the
     * page finishes.
     */
    public static final int RESULT_DELETE_USER = 20;

    /**
     * Intent extra keys written by start and read back in initViews.
     */
    private static final String EXTRA_USER_ID = "name_key";
    private static final String EXTRA_GROUP_ID = "name_key_2";

    private PullToRefreshScrollView mPullToRefreshScrollView;
    private View mViewContent;

    /**
     * The user id is required. A null group id means the page was not opened from a group chat,
     * which changes the view type, the name shown and whether muting can appear.
     */
    private String mUserId = null;
    private String mGroupId = null;
    private UserVo mUserVo;
    /**
     * Mute state of this user within mGroupId. loadServerData fills it before fillUserData reads
     * it, and it stays false outside groups.
     */
    private boolean mMuted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for ContactsEvent delivery to onEventMainThread. onDestroy unregisters before
        // calling super.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * groupId may be null for a plain contact view. The user id must be non-empty, or initViews
     * stops on the error state.
     */
    public static void start(Context context, String userId, String groupId) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        context.startActivity(intent);
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_detail;
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle(getString(R.string.detail));
        showLoading();

        mUserId = getIntent().getStringExtra(EXTRA_USER_ID);
        mGroupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        // Without a user id there is nothing to look up, so the page stays on the error state.
        // initContent never runs in that case, which leaves every injected view null.
        if (TextUtils.isEmpty(mUserId)) {
            showError(ProgressLayout.ErrType.ERR_OTHER, "没有指定展示类型\n或\n没有指定目标ID");
            return;
        }

        // Local copy of the user, possibly null. It lets the page render before the server
        // answers.
        mUserVo = UserDao.getInstance().getUser(mUserId);
        initContent();
    }

    @Override
    public void initEvent() {
        // The error view's retry reruns loadServerData, the same path that pull-down refresh
        // takes.
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadServerData();
            }
        });
    }

    /**
     * The order of steps matters here. The content view must be inflated and injected before
     * initViewByType and fillUserData touch the bound fields. The content starts hidden, and
     * fillUserData reveals it once user data exists.
     */
    private void initContent() {
        mPullToRefreshScrollView = (PullToRefreshScrollView) this.findViewById(R.id.pull_to_refresh_scroll_view);
        // Only pull-down refresh is used, so the pull-up callback below is empty.
        mPullToRefreshScrollView.setEnableLoadmore(false);
        mPullToRefreshScrollView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                loadServerData();
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
            }
        });

        // The cover callback writes into mIvAlbums, which the inject call below assigns.
        getTopCoverList();
        ScrollView scrollView = mPullToRefreshScrollView.getRefreshableView();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing the scroll view as parent with attach set to false gives the content proper
        // layout params without adding it. The next lines then add it explicitly.
        mViewContent = inflater.inflate(R.layout.activity_detail_content, scrollView, false);
        ButterKnife.inject(this, mViewContent);
        scrollView.addView(mViewContent);
        mViewContent.setVisibility(View.GONE);
        initViewByType();
        // A cached user is shown immediately. The server load below then replaces mUserVo and
        // fills the views again.
        if (mUserVo != null) {
            fillUserData();
        }
        loadServerData();
    }

    /**
     * Cover i is loaded into mIvAlbums[i]. A null response leaves the thumbnails untouched, and
     * failures are ignored.
     */
    private void getTopCoverList() {
        addToSubscriptionList(UserInfoHelper.getTopCoverList(mUserId, new BaseHttpHelper.DataCallback<TopCoverVo>
                () {

            @Override
            public void onSuccessMain(TopCoverVo vo) {
                if (vo != null) {
                    for (int i = 0; i < vo.getCoverList().size(); i++) {
                        ImageLoaderUtils.displayVidR(UIUtils.getContext(), vo.getCoverList()
                                .get(i).getCoverUrl(), mIvAlbums[i]);
                    }
                }
            }

            @Override
            public void onFail(YGException e) {
            }
        }));
    }

    /**
     * Chooses the type as follows: self when the current user's id equals mUserId; otherwise group
     * or not by mGroupId, and friend or not by the local contacts table. For example, current user
     * u1 viewing u2 from group g1, with u2 in contacts, gives TYPE_FROM_GROUP_CHAT_IS_FRIEND.
     */
    protected void initViewByType() {
        int type = TYPE_IS_MINE;
        if (!TextUtils.isEmpty(CurrUserData.getInstance().getUserID()) && CurrUserData.getInstance().getUserID()
                .equals(mUserId)) {
            type = TYPE_IS_MINE;

        } else if (!TextUtils.isEmpty(mGroupId)) {
            if (ContactsDao.getInstance().checkIfExist(mUserId)) {
                type = TYPE_FROM_GROUP_CHAT_IS_FRIEND;

            } else {
                type = TYPE_FROM_GROUP_CHAT_NOT_FRIEND;
            }
        } else {
            if (ContactsDao.getInstance().checkIfExist(mUserId)) {
                type = TYPE_NOT_FROM_GROUP_CHAT_IS_FRIEND;

            } else {
                type = TYPE_NOT_FROM_GROUP_CHAT_NOT_FRIEND;
            }
        }

        // Each case sets the same nine rows and buttons explicitly. Because of that, rerunning
        // this after a contacts event fully switches between the friend and non-friend layouts.
        switch (type) {

            case TYPE_NOT_FROM_GROUP_CHAT_NOT_FRIEND:
                mRootStrongRemind.setVisibility(View.GONE);
                mTvGroupNickname.setVisibility(View.GONE);
                mBtnSendMsg.setVisibility(View.GONE);
                mBtnDeleteFriend.setVisibility(View.GONE);
                llChatFile.setVisibility(View.GONE);
                llTopChatMessage.setVisibility(View.GONE);
                llCleanChatMessage.setVisibility(View.GONE);
                mBtnAddFriend.setVisibility(View.VISIBLE);
                ivRemark.setVisibility(View.GONE);
                break;

            case TYPE_NOT_FROM_GROUP_CHAT_IS_FRIEND:
                mRootStrongRemind.setVisibility(View.GONE);
                mTvGroupNickname.setVisibility(View.GONE);
                mBtnSendMsg.setVisibility(View.VISIBLE);
                mBtnDeleteFriend.setVisibility(View.VISIBLE);
                llChatFile.setVisibility(View.VISIBLE);
                llChatFile.setOnClickListener(this);
                llTopChatMessage.setVisibility(View.VISIBLE);
                // Sticky-on-top counts as on when the stored value is above zero, so 0 or a
                // negative value shows the switch off. The listener is attached only after the
                // initial state is set.
                mSvChatStickyOnTop.toggleSwitch(!(ChatHelper.getChatStickyOnTop(mUserId, null) <= 0));
                mSvChatStickyOnTop.setOnStateChangedListener(this);
                llCleanChatMessage.setVisibility(View.VISIBLE);
                mBtnAddFriend.setVisibility(View.GONE);
                ivRemark.setVisibility(View.VISIBLE);
                break;

            case TYPE_FROM_GROUP_CHAT_NOT_FRIEND:
                mRootStrongRemind.setVisibility(View.VISIBLE);
                // Strong reminders are keyed by both group and user, so this row appears only on
                // pages opened from a group.
                mSvStrongRemind.toggleSwitch(ChatHelper.isStrongReminder(mGroupId, mUserId));
                mSvStrongRemind.setOnStateChangedListener(this);
                mTvGroupNickname.setVisibility(View.VISIBLE);
                mBtnSendMsg.setVisibility(View.GONE);
                mBtnDeleteFriend.setVisibility(View.GONE);
                llChatFile.setVisibility(View.GONE);
                llTopChatMessage.setVisibility(View.GONE);
                llCleanChatMessage.setVisibility(View.GONE);
                mBtnAddFriend.setVisibility(View.VISIBLE);
                ivRemark.setVisibility(View.GONE);
                break;

            case TYPE_FROM_GROUP_CHAT_IS_FRIEND:
                mRootStrongRemind.setVisibility(View.VISIBLE);
                mSvStrongRemind.toggleSwitch(ChatHelper.isStrongReminder(mGroupId, mUserId));
                mSvStrongRemind.setOnStateChangedListener(this);
                mTvGroupNickname.setVisibility(View.VISIBLE);
                mBtnSendMsg.setVisibility(View.VISIBLE);
                mBtnDeleteFriend.setVisibility(View.VISIBLE);
                llChatFile.setVisibility(View.VISIBLE);
                llChatFile.setOnClickListener(this);
                // Unlike the non-group friend case, sticky-on-top is hidden for a friend reached
                // from a group.
                llTopChatMessage.setVisibility(View.GONE);
                llCleanChatMessage.setVisibility(View.VISIBLE);
                mBtnAddFriend.setVisibility(View.GONE);
                ivRemark.setVisibility(View.VISIBLE);
                break;

            case TYPE_IS_MINE:
                mRootStrongRemind.setVisibility(View.GONE);
                mTvGroupNickname.setVisibility(View.GONE);
                mBtnSendMsg.setVisibility(View.GONE);
                mBtnDeleteFriend.setVisibility(View.GONE);

                llChatFile.setVisibility(View.GONE);
                llTopChatMessage.setVisibility(View.GONE);
                llCleanChatMessage.setVisibility(View.GONE);
                mBtnAddFriend.setVisibility(View.GONE);
                ivRemark.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Renders mUserVo into the content. It runs once for the cached user and again after each
     * successful server load. For group pages it also fetches the member's group info, which
     * drives the nickname and the mute option.
     */
    private void fillUserData() {
        if (mUserVo == null) {
            return;
        }

        mViewContent.setVisibility(View.VISIBLE);

        ImageLoaderUtils.displayHead(this, mUserVo.getHeadUrl(), mIvHead, mUserVo.getRoleId());
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift when the
        // mute state changes.
        mIvMuted.setVisibility(mMuted ? View.VISIBLE : View.INVISIBLE);

        // Only role ids 2 and 5 show the role label. Any other id hides it.
        if (mUserVo.getRoleId() == 2 || mUserVo.getRoleId() == 5) {
            tv_role.setVisibility(View.VISIBLE);
        } else {
            tv_role.setVisibility(View.GONE);
        }

        // A non-empty remark wins. Otherwise the real name is shown, except that for a parent in a
        // group it is replaced by the child names of the child group whose id equals mGroupId,
        // plus a suffix. For example, a parent whose child group g1 lists names A, viewed in g1,
        // shows A with the suffix. With no matching group, the real name stays.
        if (StringUtil.isEmpty(mUserVo.getRemark())) {
            mTvName.setText(mUserVo.getRealName());
            if (mUserVo instanceof ParentVo && mGroupId != null) { // 群聊中家长显示为“孩子名+家长”
                List<ChildGroupVo> childGroupList = ((ParentVo) mUserVo).getChildGroupList();
                if (childGroupList != null) {
                    for (ChildGroupVo childGroupVo : childGroupList) {
                        if (mGroupId.equals(childGroupVo.getGroupId())) {
                            mTvName.setText(childGroupVo.getChildNames() + "家长");
                            break;
                        }
                    }
                }
            }
        } else {
            mTvName.setText(mUserVo.getRemark());
        }

        if (mGroupId != null) {
            // The group nickname is shown only when it is non-empty. The same member info is then
            // handed to checkCanMute.
            GroupHelper.getGroupMember(mGroupId, mUserId, new BaseJiGuangHelper.DataCallback<GroupMemberInfo>() {

                @Override
                public void onSuccessMain(GroupMemberInfo vo) {
                    if (!TextUtils.isEmpty(vo.getMemberNickName())) {
                        mTvGroupNickname.setVisibility(View.VISIBLE);
                        mTvGroupNickname.setText(getString(R.string.user_group_nickname, vo.getMemberNickName()));

                    } else {
                        mTvGroupNickname.setVisibility(View.GONE);
                    }
                    checkCanMute(vo);
                }
            });
        }
    }

    /**
     * 对方是普通成员且我是群主或管理员时，才显示禁言选项
     */
    private void checkCanMute(final GroupMemberInfo groupMemberInfo) {
        // This method only ever reveals the mute row and never hides it. The row appears only when
        // the target's affiliation is 3 and the viewer's own affiliation is 1 or 2, the values
        // this code names owner and admin.
        if (mGroupId != null && groupMemberInfo.getAffiliation() == 3) {
            GroupHelper.getGroupInfo(mGroupId, new BaseJiGuangHelper.DataCallback<GroupInfo>() {

                @Override
                public void onSuccessMain(GroupInfo vo) {
                    boolean isOwner = vo.getMe() != null && vo.getMe().getAffiliation() == 1;
                    boolean isAdmin = vo.getMe() != null && vo.getMe().getAffiliation() == 2;
                    if (isOwner || isAdmin) {
                        // The switch is set from mMuted before the listener is attached, so it
                        // reflects the state fetched in loadServerData.
                        mSvMute.toggleSwitch(mMuted);
                        mRootMute.setVisibility(View.VISIBLE);
                        mSvMute.setOnStateChangedListener(DetailActivity.this);
                    }
                }
            });
        }
    }

    /**
     * Fetches the user from the server. Outside a group the content is shown at once. Inside a
     * group, the member's mute state is fetched first so mMuted is current when fillUserData runs.
     * Every branch ends the pull-down refresh, and a failure at either step shows the error view,
     * whose retry comes back here.
     */
    private void loadServerData() {
        ImHelper.getUserInfo(mUserId, new BaseJiGuangHelper.DataCallback<UserVo>() {

            @Override
            public void onSuccessMain(UserVo vo) {
                mUserVo = vo;
                if (mGroupId == null) {
                    showContent();
                    mPullToRefreshScrollView.onPullDownRefreshComplete();
                    fillUserData();

                } else {
                    GroupHelper.getMemberMuteState(mGroupId, mUserId, new BaseJiGuangHelper.DataCallback<Boolean>() {

                        @Override
                        public void onSuccessMain(Boolean vo) {
                            mMuted = vo;
                            showContent();
                            mPullToRefreshScrollView.onPullDownRefreshComplete();
                            fillUserData();
                        }

                        @Override
                        public void onFail(int errCode, String desc) {
                            mPullToRefreshScrollView.onPullDownRefreshComplete();
                            showError(ProgressLayout.ErrType.ERR_OTHER, getString(R.string.err_code_is, "获取禁言状态失败", errCode));
                        }
                    });
                }
            }

            @Override
            public void onFail(int errCode, String desc) {
                mPullToRefreshScrollView.onPullDownRefreshComplete();
                showError(ProgressLayout.ErrType.ERR_OTHER, getString(R.string.err_code_is, "找不到用户信息", errCode));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_friend:
                // 弹出发送申请好友对话框
                if (mFriendVerifyDlg == null) {
                    // The verify dialog is built once per page and then reused. The prefilled text
                    // below is rebuilt on each show from the current user's real name.
                    mFriendVerifyDlg = ContactsHelper.genFriendVerifyDlg(this, mUserId);
                }

                String inputText = getString(R.string.applyForVerifyHint, CurrUserData.getInstance().getRealName());
                mFriendVerifyDlg.show(inputText);
                break;

            case R.id.btn_send_msg:
                // Opens the chat with the loaded user, then closes this page.
                ChatActivity.start(this, mUserVo, false, -1);
                this.finish();
                break;

            case R.id.btn_delete_friend:
                promptDelete();
                break;

            case R.id.ll_album:
                InfoPageActivity.start(this, mUserId);
                break;

            case R.id.iv_head:
                // The preview opens only when a head URL exists. The tapped image view is passed
                // along with the single URL.
                if (!StringUtil.isEmpty(mUserVo.getHeadUrl())) {
                    ImagePreviewActivity.start(this, new String[]{mUserVo.getHeadUrl()}, 0, 1, (ImageView) v, -1);
                }
                break;

            case R.id.ll_chat_file:
                ChatFileActivity.start(this, mUserId, null, -1);
                break;
            case R.id.ll_clean_chat_message:
                delChatRecord();
                break;
            case R.id.iv_remark:
                showChangeRemarkDlg();
                break;
        }
    }

    @Override
    public void toggleToOn(SwitchView view) {
        // The switches are told apart by identity. Strong reminder and sticky-on-top settings are
        // stored through ChatHelper and reflected at once, with no server round trip here.
        if (view == mSvStrongRemind) {
            ChatHelper.addStrongReminder(mGroupId, mUserId);
            mSvStrongRemind.toggleSwitch(true);

        } else if (view == mSvChatStickyOnTop) {
            ChatHelper.addChatStickyOnTop(mUserId, null);
            mSvChatStickyOnTop.toggleSwitch(true);

        } else if (view == mSvMute) {
            // Muting is applied optimistically: the switch and icon flip first, then the server
            // result confirms them or reverts them on failure.
            mSvMute.toggleSwitch(true);
            mIvMuted.setVisibility(View.VISIBLE);

            GroupHelper.setMemberMute(mGroupId, Collections.singletonList(mUserId), true, new BaseJiGuangHelper
                    .OperateCallback() {

                @Override
                public void onSuccessMain() {
                    mSvMute.toggleSwitch(true);
                    mIvMuted.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFail(int errCode, String desc) {
                    mSvMute.toggleSwitch(false);
                    mIvMuted.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    public void toggleToOff(SwitchView view) {
        if (view == mSvStrongRemind) {
            ChatHelper.removeStrongReminder(mGroupId, mUserId);
            mSvStrongRemind.toggleSwitch(false);

        } else if (view == mSvChatStickyOnTop) {
            ChatHelper.removeChatStickyOnTop(mUserId, null);
            mSvChatStickyOnTop.toggleSwitch(false);

        } else if (view == mSvMute) {
            // Same optimistic pattern for unmuting. On failure the user is shown as muted again.
            mSvMute.toggleSwitch(false);
            mIvMuted.setVisibility(View.INVISIBLE);

            GroupHelper.setMemberMute(mGroupId, Collections.singletonList(mUserId), false, new BaseJiGuangHelper
                    .OperateCallback() {

                @Override
                public void onSuccessMain() {
                    mSvMute.toggleSwitch(false);
                    mIvMuted.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onFail(int errCode, String desc) {
                    mSvMute.toggleSwitch(true);
                    mIvMuted.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Both dialogs are created on first use and kept for the rest of the page's life.
     */
    private CircleInputDialog mFriendVerifyDlg;  // 好友验证编辑框
    private CircleInputDialog mRemarkDlg;    // 修改备注

    /**
     * 备注修改对话框
     */
    private void showChangeRemarkDlg() {
        if (mRemarkDlg == null) {
            // The dialog is built once. Its finish callback sends the new remark to the server
            // and, on success, sets the shown name directly without reloading the user.
            mRemarkDlg = new CircleInputDialog(this, "修改备注名", "", new CircleInputDialog.OnFinishListener() {
                @Override
                public void onFinish(final String text) {
                    ContactsHelper.updateRemark(mUserId, text, new BaseJiGuangHelper.OperateCallback() {

                        @Override
                        public void onSuccessMain() {
                            showYgToast("修改成功", true);
                            mTvName.setText(text);
                        }

                        @Override
                        public void onFail(int errCode, String desc) {
                            showYgToast(getString(R.string.err_code_is, "修改失败", errCode), false);
                        }
                    });
                }

                @Override
                public void dismiss() {
                }
            }, 16);
        }
        mRemarkDlg.show();
    }

    /**
     * 清空后聊天内容和群文件都将删除
     */
    private void delChatRecord() {
        // Only the confirm button clears the records, because the cancel listener is null.
        getYGDialog().setConfirm("清空后聊天内容和群文件都将删除，\n您确定要清空聊天记录吗？", null, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ContactsHelper.delChatRecord(mUserId);
            }
        }).show();
    }

    /**
     * 点击确定将从我的通讯录中删除此好友，
     * 同时也会将我从对方的好友通讯录中删除
     */
    private void promptDelete() {
        // Deletion starts only after the user confirms in the dialog.
        getYGDialog().setConfirm("同时会将我从对方的好友通讯录中删除", null, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                deleteContacts();
            }
        }).show();
    }

    private void deleteContacts() {
        // The button is disabled while the request runs so repeated taps cannot start a second
        // removal. It is re-enabled on failure.
        mBtnDeleteFriend.setEnabled(false);
        ContactsHelper.removeContact(mUserId, new BaseJiGuangHelper.OperateCallback() {

            @Override
            public void onSuccessMain() {
                T.show(R.string.delete_success);
                // RESULT_DELETE_USER tells the caller this contact is gone before the page closes.
                setResult(RESULT_DELETE_USER);
                DetailActivity.this.finish();
            }

            @Override
            public void onFail(int errCode, String desc) {
                showYgToast(getString(R.string.err_code_is, "操作失败", errCode), false);
                mBtnDeleteFriend.setEnabled(true);
            }
        });
    }

    /**
     * EventBus delivers each ContactsEvent here on the main thread. Events for other users are
     * ignored. Add or delete reruns initViewByType, because friendship decides which actions are
     * visible, and other event types change nothing.
     */
    public void onEventMainThread(ContactsEvent event) {
        if (!mUserId.equals(event.getUserInfo().getId())) return;
        switch (event.getType()) {
            case add:
            case delete:
                initViewByType();
                break;
        }
    }
}
