/*
 * Shows a group's admin list and lets the user add or remove admins. start launches the screen for
 * a result with a GroupInfo extra. initViews reads it and hands the GroupInfo's admin list to
 * GroupManageAdapter, whose callbacks either open member selection or remove an admin through
 * GroupHelper. Removing a member whose role id is 4 first refetches the member list and the muted
 * id list. If the group is then in mute mode, that member is muted once the removal succeeds.
 * Local state follows each result: a removed admin and its matching member get affiliation 3, and
 * after a successful add the admin list is refetched and matching members get affiliation 2.
 */
package com.bratanor.xst.activity.chat.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.GroupManageAdapter;
import com.bratanor.xst.comparator.GroupMemberComparator;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseJiGuangHelper;
import com.bratanor.xst.helper.GroupHelper;
import com.bratanor.xst.model.GroupInfo;
import com.bratanor.xst.model.GroupMemberInfo;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 管理员页面
 */
public class GroupManageActivity extends YGFrameBaseActivity {

    /**
     * Request code for the add-admin selection screen; onActivityResult only syncs admins when
     * this code comes back with RESULT_OK.
     */
    private static final int REQ_ADD_ADMIN = 1;
    /**
     * Set by GroupManageActivity$$ViewInjector from rv_group_member before initViews uses it.
     */
    RecyclerView mRvMember;

    /**
     * 成员排序用的比较器
     */
    private GroupMemberComparator mMemberComparator = new GroupMemberComparator();

    /**
     * 启动当前activity的Intent所需要的key参数
     */
    private final static String EXTRA_GROUP_INFO = "name_key";

    /**
     * 群组对象
     */
    private GroupInfo mGroupInfo;

    /**
     * 管理员集合
     */
    private List<GroupMemberInfo> mAdminList;

    /**
     * 管理员列表适配器
     */
    private GroupManageAdapter mAdapter;

    /**
     * 启动当前activity的Intent的封装方法,需要获取返回值
     *
     * @param t         activity或者Fragment
     * @param groupInfo 群组的参数
     */
    public static <T> void start(T t, GroupInfo groupInfo, int requestCode) {
        // T is unconstrained, so the caller type is checked at runtime; anything that is neither
        // an Activity nor a support Fragment returns without launching.
        Context context;
        boolean isActivity = t instanceof Activity;
        if (isActivity) {
            context = (Activity) t;
            context = context.getApplicationContext();
        } else if (t instanceof Fragment) {
            Fragment fragment = (Fragment) t;
            context = fragment.getContext();
        } else {
            return;
        }

        Intent intent = new Intent(context, GroupManageActivity.class);
        // Read back in initViews with getSerializableExtra under the same key.
        intent.putExtra(EXTRA_GROUP_INFO, groupInfo);

        // The result goes to whichever caller started the screen, so an Activity or a Fragment
        // gets onActivityResult with this requestCode.
        if (isActivity) {
            ((Activity) t).startActivityForResult(intent, requestCode);
        } else {
            ((Fragment) t).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_group_manage;
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle(getString(R.string.group_manage));
        this.mGroupInfo = (GroupInfo) getIntent().getSerializableExtra(EXTRA_GROUP_INFO);
        // Without a GroupInfo the screen shows an error and returns before the adapter is built,
        // so mAdminList and mAdapter stay unset.
        if (mGroupInfo == null) {
            showError(ProgressLayout.ErrType.ERR_OTHER, getString(R.string.error_get_group_data));
            return;
        }
        // A missing admin list is replaced by an empty one, so the adapter and the add and remove
        // handlers always get a list.
        if (mGroupInfo.getAdminList() == null)
            mGroupInfo.setAdminList(new ArrayList<GroupMemberInfo>());

        mAdminList = mGroupInfo.getAdminList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mRvMember.setLayoutManager(layoutManager);
        mAdapter = new GroupManageAdapter(this, mAdminList, new GroupManageAdapter.Callback() {
            @Override
            public void onAdd() {
                // Opens member selection in add-admin mode; its RESULT_OK comes back under
                // REQ_ADD_ADMIN and triggers the admin resync.
                SelGroupMemberActivity.start(GroupManageActivity.this, getString(R.string.add_group_admin), mGroupInfo,
                        SelGroupMemberActivity.TYPE_ADD_ADMIN, REQ_ADD_ADMIN);
            }

            @Override
            public void onRemove(final GroupMemberInfo info) {
                // The wait dialog is shown once here, and both removal paths dismiss it on every
                // success and failure branch.
                getYGDialog().setWait(null).show();
                // Role id 4 goes through the mute-mode check before removal; every other role is
                // removed directly.
                if (info.getRoleId() != 4) {
                    removeGroupAdmin(info);
                } else {
                    checkNeedMute(info);
                }
            }
        });
        mRvMember.setAdapter(mAdapter);
    }

    /**
     * 踢出管理员
     */
    private void removeGroupAdmin(final GroupMemberInfo member) {
        // The helper takes a list of member ids, so the single id is wrapped in a one-element
        // list.
        List<String> adminList = Collections.singletonList(member.getMemberId());
        GroupHelper.removeGroupAdmin(mGroupInfo.getId(), adminList, new BaseJiGuangHelper.OperateCallback() {
            @Override
            public void onSuccessMain() {
                // On success the member leaves the local admin list, and both the member object
                // and its first id match in the group member list get affiliation 3 before the
                // adapter refreshes.
                getYGDialog().dismiss();
                mAdminList.remove(member);
                member.setAffiliation(3);
                for (GroupMemberInfo memberInfo : mGroupInfo.getMemberList()) {
                    //重置成员状态
                    if (member.getMemberId().equals(memberInfo.getMemberId())) {
                        memberInfo.setAffiliation(3);
                        break;
                    }
                }
                mAdapter.notifyDataListChanged();
            }

            @Override
            public void onFail(int error, String extra) {
                getYGDialog().dismiss();
                // The error code is formatted into the err_code_is string together with the
                // failure text.
                showYgToast(getString(R.string.err_code_is, "操作失败", error), false);
            }
        });
    }

    @Override
    public void initEvent() {

    }

    /**
     * 刷新群成员列表与禁言列表，判断群是否处于禁言模式后移除管理员，
     * 若群处于禁言模式，则将被移除的管理员禁言
     *
     * @param member 被移除管理员
     */
    private void checkNeedMute(final GroupMemberInfo member) {
        // Single.zip waits for both fetches; if either fails, onError runs and no removal is
        // attempted.
        addToSubscriptionList(Single.zip(Single.create(new Single.OnSubscribe<Void>() {
            @Override
            public void call(final SingleSubscriber<? super Void> subscriber) {
                GroupHelper.getGroupMemberList(mGroupInfo.getId(), new BaseJiGuangHelper.DataCallback<List<GroupMemberInfo>>() {
                    @Override
                    public void onSuccessMain(List<GroupMemberInfo> data) {
                        // The member list is cleared before checking the result. An empty or
                        // missing result therefore leaves it empty and fails the zip.
                        mGroupInfo.getMemberList().clear();
                        if (!ListUtils.isEmpty(data)) {
                            mGroupInfo.getMemberList().addAll(data);
                            subscriber.onSuccess(null);
                        } else {
                            subscriber.onError(null);
                        }
                    }

                    @Override
                    public void onFail(int error, String extra) {
                        subscriber.onError(new YGException(YGException.Type.RET_OTHER, extra));
                    }
                });
            }
        }), Single.create(new Single.OnSubscribe<List<String>>() {
            @Override
            public void call(final SingleSubscriber<? super List<String>> subscriber) {
                // The muted id list is passed straight to the combiner and is not stored on the
                // screen.
                GroupHelper.getMutedList(mGroupInfo.getId(), new BaseJiGuangHelper.DataCallback<List<String>>() {
                    @Override
                    public void onSuccessMain(List<String> data) {
                        subscriber.onSuccess(data);
                    }

                    @Override
                    public void onFail(int error, String extra) {
                        subscriber.onError(null);
                    }
                });
            }
        }), new Func2<Void, List<String>, Boolean>() {
            @Override
            public Boolean call(Void aVoid, List<String> muteMemberIdList) {
                // Runs only after both fetches succeed, so isMuteMode sees the refreshed member
                // list together with the current muted ids.
                return GroupHelper.isMuteMode(mGroupInfo, muteMemberIdList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<Boolean>() {

            @Override
            public void onSuccess(final Boolean isMuteMode) {
                // The admin is removed only after the mute check, so isMuteMode reflects the group
                // state before removal.
                List<String> memberIdList = Collections.singletonList(member.getMemberId());
                GroupHelper.removeGroupAdmin(mGroupInfo.getId(), memberIdList, new BaseJiGuangHelper.OperateCallback() {
                    @Override
                    public void onSuccessMain() {
                        getYGDialog().dismiss();
                        mAdminList.remove(member);
                        member.setAffiliation(3);
                        for (GroupMemberInfo memberInfo : mGroupInfo.getMemberList()) {
                            //重置成员状态
                            if (member.getMemberId().equals(memberInfo.getMemberId())) {
                                memberInfo.setAffiliation(3);
                                break;
                            }
                        }
                        mAdapter.notifyDataListChanged();

                        //如果群处于禁言状态，将移除管理员的成员禁言
                        if (isMuteMode) {
                            GroupHelper.setMemberMute(mGroupInfo.getId(), Collections.singletonList(member.getMemberId()), true, new BaseJiGuangHelper.OperateCallback() {
                                @Override
                                public void onFail(int error, String extra) {
                                    showYgToast("无法禁言" + member.getMemberDisplayName() + "，请重新开启禁言模式", false);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(int error, String extra) {
                        getYGDialog().dismiss();
                        showYgToast(getString(R.string.err_code_is, "操作失败", error), false);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // Any failure in either fetch ends here: the dialog closes, a generic failure
                // toast shows and the admin is kept.
                getYGDialog().dismiss();
                showYgToast("操作失败", false);
            }
        }));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and a cancelled add, fall through to the base class.
        if (requestCode == REQ_ADD_ADMIN && resultCode == Activity.RESULT_OK) {
            //同步已添加的成员
            GroupHelper.getGroupAdminList(mGroupInfo.getId(), new BaseJiGuangHelper.DataCallback<List<GroupMemberInfo>>() {
                @Override
                public void onSuccessMain(List<GroupMemberInfo> data) {
                    // The local admin list is replaced in place by the server's list rather than
                    // merged.
                    mAdminList.clear();
                    mAdminList.addAll(data);
                    // For each admin, the first member with the same id gets affiliation 2.
                    // Members not in the new admin list keep their current affiliation.
                    for (GroupMemberInfo adminInfo : mAdminList) {
                        for (GroupMemberInfo memberInfo : mGroupInfo.getMemberList()) {
                            if (adminInfo.getMemberId().equals(memberInfo.getMemberId())) {
                                memberInfo.setAffiliation(2);
                                break;
                            }
                        }
                    }
                    //通过适配器通知数据加载完毕了
                    mAdapter.notifyDataListChanged();
                }
            });
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
