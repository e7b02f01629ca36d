package com.bratanor.xst.activity.chat.addfriend;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bratanor.util.ListUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.NewFriendAdapter;
import com.bratanor.xst.dao.NewFriendDao;
import com.bratanor.xst.eventbus.UnreadEvent;
import com.bratanor.xst.helper.BaseJiGuangHelper;
import com.bratanor.xst.helper.ContactsHelper;
import com.bratanor.xst.helper.GroupHelper;
import com.bratanor.xst.helper.UnreadHelper;
import com.bratanor.xst.model.GroupInfo;
import com.bratanor.xst.model.NewFriend;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 新朋友
 * 1. 包含群聊
 */
public class NewFriendActivity extends YGFrameBaseActivity implements NewFriendAdapter.OnAgreeListener {
    /**
     * List of friend and group-join requests, hidden while empty.
     */
    ListView mLvNewFriend;

    private List<NewFriend> mNewFriendList = new ArrayList<>();
    private NewFriendAdapter mAdapter;

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_new_friend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so UnreadEvents also reload the list while
        // paused.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        // Clears unread type 10001 on leaving; the same type triggers a reload in
        // onEventMainThread.
        UnreadHelper.deleteUnread(10001);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle(getString(R.string.new_friend));

        mAdapter = new NewFriendAdapter(this, mNewFriendList, this);
        mLvNewFriend.setAdapter(mAdapter);
        mLvNewFriend.setVisibility(View.GONE);

        fillData(false);
    }

    /**
     * Statuses 2, 4 and 3 are the filter for both query and delete. isDelete true removes them
     * from the DAO and empties the list; false reloads.
     */
    private void fillData(boolean isDelete) {
        // 查询/删除的新朋友状态
        NewFriend nf1 = new NewFriend();
        nf1.setStatus(2);
        NewFriend nf2 = new NewFriend();
        nf2.setStatus(4);
        NewFriend nf3 = new NewFriend();
        nf3.setStatus(3);
        if (isDelete) {
            NewFriendDao.getInstance().deleteNewFriend(new NewFriend[]{nf1, nf2, nf3});
            mNewFriendList.clear();
            mAdapter.notifyDataListChanged();
            mLvNewFriend.setVisibility(View.GONE);
        } else {
            // Cleared now; refilled only when the group callback arrives.
            mNewFriendList.clear();
            // 1. 查询所有新朋友/新群聊消息
            final List<NewFriend> list = NewFriendDao.getInstance().getNewFriendList(new NewFriend[]{nf1, nf2, nf3});
            // 2. 查询群聊是否存在并且在群组中
            GroupHelper.getGroupList(new BaseJiGuangHelper.DataCallback<List<GroupInfo>>() {
                @Override
                public void onSuccessMain(List<GroupInfo> listGroups) {
                    // An empty group list is handled like a failure, so every group entry is
                    // dropped.
                    if (ListUtils.isEmpty(listGroups)) {
                        onFail(0, null);
                        return;
                    }
                    // Index loop with i-- after a removal, so the element shifted into slot i is
                    // still checked; e.g. removing index 1 of [a,b,c] leaves c at index 1.
                    for (int i = 0; i < list.size(); i++) {
                        String gid = list.get(i).getGroupId();
                        if (!StringUtil.isEmpty(gid)) {
                            GroupInfo g = null;
                            // 群组列表中不存在或已不在群中则移除
                            for (GroupInfo g2 : listGroups) {
                                if (gid.equals(g2.getId())) {
                                    g = g2;
                                    break;
                                }
                            }
                            // Dropped when the group is not in the list or affiliation is 3; kept
                            // entries get the group name for display.
                            if (g == null || g.getMe().getAffiliation() == 3) {
                                list.remove(i);
                                i--;
                            } else {
                                list.get(i).setGroupName(g.getName());
                            }
                        }
                    }

                    mNewFriendList.addAll(list);
                    mAdapter.notifyDataListChanged();
                    mLvNewFriend.setVisibility(mNewFriendList.size() == 0 ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    // Without group data only plain friend requests, those with an empty groupId,
                    // survive.
                    for (int i = 0; i < list.size(); i++) {
                        String gid = list.get(i).getGroupId();
                        if (!StringUtil.isEmpty(gid)) {
                            // 没有可用的群组信息，移除群聊消息
                            list.remove(i);
                            i--;
                        }
                    }
                    mNewFriendList.addAll(list);
                    mAdapter.notifyDataListChanged();
                    mLvNewFriend.setVisibility(mNewFriendList.size() == 0 ? View.GONE : View.VISIBLE);
                }
            });

        }
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onAgree(final NewFriend newFriend) {
        // An empty groupId marks a friend request; any other value is a group-join request.
        if (StringUtil.isEmpty(newFriend.getGroupId())) {
            ContactsHelper.agreeBeFriend(newFriend, new BaseJiGuangHelper.OperateCallback() {
                @Override
                public void onSuccessMain() {
                    // Only redraws the rows; the DAO is not queried again.
                    mAdapter.notifyDataListChanged();
                    getYGDialog().setAlert("你们已是好友").show();
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    showYgToast(getString(R.string.err_code_is, "操作失败", errorCode), false);
                }
            });
        } else {
            GroupHelper.agreeJoinGroup(newFriend, new BaseJiGuangHelper.OperateCallback() {
                @Override
                public void onSuccessMain() {
                    mAdapter.notifyDataListChanged();
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    showYgToast(getString(R.string.err_code_is, "操作失败", errorCode), false);
                }
            });
        }

    }

    /**
     * EventBus main-thread callback; only type 10001 reloads the list.
     */
    public void onEventMainThread(UnreadEvent unreadEvent) {
        if (unreadEvent.getType() == 10001) {
            fillData(false);
        }
    }
}
