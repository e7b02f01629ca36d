/*
 * Lets the user pick friends from an alphabetised contact list, either to open a one-to-one chat,
 * to create a new group, or to add members to an existing group passed in the intent. The friend
 * list is loaded asynchronously and bucketed by the first pinyin letter into mUserMap. The
 * adapter, the scroll listener and the side bar all read the same map. Check state lives in
 * mCbMap, shared with the adapter: existing group members are marked 2, and the user's own picks
 * are marked 1. Only entries marked 1 are counted to enable the done button and are submitted when
 * it is pressed.
 */
package com.bratanor.xst.activity.chat.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bratanor.util.ListUtils;
import com.bratanor.widget.sidebar.SideBar;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.conversation.ChatActivity;
import com.bratanor.xst.adapter.SelFriendAdapter;
import com.bratanor.xst.comparator.UserComparator;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.helper.BaseJiGuangHelper;
import com.bratanor.xst.helper.ContactsHelper;
import com.bratanor.xst.helper.GroupHelper;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.xst.model.GroupInfo;
import com.bratanor.xst.model.GroupMemberInfo;
import com.bratanor.xst.model.UserVo;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelFriendActivity extends YGFrameBaseActivity implements SelFriendAdapter.Callback, TextWatcher {
    EditText mEtSearchBar;
    ExpandableListView mListView;
    TextView mTvCatalog;
    SideBar mSideBar;

    /**
     * Intent extra key under which start stores the GroupInfo and initData reads it back.
     */
    private static final String EXTRA_GROUP_INFO = "name_key";
    /**
     * Pinyin initial to friends under it; the adapter's groups are built from this map.
     */
    private Map<String, List<UserVo>> mUserMap;
    /**
     * Friend id to check state: 2 for members already in the group, 1 for friends ticked here;
     * unticked friends have no entry.
     */
    private Map<String, Integer> mCbMap;
    private SelFriendAdapter mAdapter;
    private UserComparator mUserComparator;
    private GroupInfo mGroupInfo;

    /**
     * @param context Activity或Fragment
     * @param info    群信息
     */
    public static <T> void start(T context, GroupInfo info, int requestCode) {
        // An Activity launches through its own startActivityForResult, a support Fragment through
        // the fragment's, so the result returns to the caller with requestCode.
        boolean isActicity = context instanceof Activity;
        Context ctx;
        if (isActicity) {
            ctx = ((Activity) context).getApplicationContext();
        } else if (context instanceof Fragment) {
            ctx = ((Fragment) context).getContext();
        } else {
            // Any other caller type is ignored and nothing is launched.
            return;
        }
        Intent intent = new Intent(ctx, SelFriendActivity.class);
        intent.putExtra(EXTRA_GROUP_INFO, info);
        if (isActicity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            ((Fragment) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void initViews() {
        // initData must run first because initContent hands mUserMap and mCbMap to the adapter,
        // and loadData needs the adapter, list and side bar set up by initContent.
        initData();
        initActionBar();
        initContent();
        loadData();
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error view's click retries the whole load.
                loadData();
            }
        });
    }

    private void loadData() {
        showLoading();
        ContactsHelper.getFiendList(new BaseJiGuangHelper.DataCallback<List<UserVo>>() {
            @Override
            public void onSuccessMain(List<UserVo> userList) {
                if (ListUtils.isEmpty(userList)) {
                    showError(ProgressLayout.ErrType.ERR_NULL, "暂无好友");
                } else {
                    // Sorting before bucketing means each letter's list is already in order, and
                    // the LinkedHashMap keeps the letters in first-seen order.
                    Collections.sort(userList, mUserComparator);
                    for (int i = 0; i < userList.size(); i++) {
                        // The bucket key is the first character of the pinyin name, e.g. a name
                        // whose pinyin starts with "z" goes into group "z".
                        char catalog = userList.get(i).getNamePy().charAt(0);
                        List<UserVo> users = mUserMap.get(String.valueOf(catalog));
                        if (users == null) {
                            users = new ArrayList<>();
                            mUserMap.put(String.valueOf(catalog), users);
                        }
                        users.add(userList.get(i));
                    }
                    mAdapter.notifyDataSetChanged();
                    // Groups are expanded after the adapter is refreshed, so getGroupCount
                    // reflects the new buckets.
                    for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                        mListView.expandGroup(i);
                    }
                    mSideBar.setVisibility(View.VISIBLE);
                    // The side bar shows only letters that actually have friends, in the same
                    // order as the list groups.
                    mSideBar.setData(mUserMap.keySet().toArray(new String[0]));
                    mSideBar.requestLayout();
                    showContent();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                showError(ProgressLayout.ErrType.ERR_NULL, errMsg);
            }
        });
    }

    private void initData() {
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra(EXTRA_GROUP_INFO);
        mUserMap = new LinkedHashMap<>();
        mCbMap = new HashMap<>();
        mUserComparator = new UserComparator();
        if (mGroupInfo != null) {
            for (GroupMemberInfo member : mGroupInfo.getMemberList()) {
                // Members already in the group are marked 2, which addUser never overwrites and
                // which checkSubmit and the done button do not count.
                mCbMap.put(member.getMemberId(), 2);
            }
        }
    }

    private void initContent() {
        mEtSearchBar.addTextChangedListener(this); // 搜索框
        // 好友列表
        UIHelper.makeListViewPure(mListView);
        mListView.setDividerHeight(0);
        mListView.setChildDivider(null);
        mListView.setGroupIndicator(null);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() { // 好友列表滚动监听，设置导航条位置
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // With no visible rows there is no first item to map to a group.
                if (visibleItemCount > 0) {
                    setSideBarSelected(firstVisibleItem);
                }
            }
        });
        // The adapter gets the same map objects, so later changes to mUserMap and mCbMap reach it
        // through notifyDataSetChanged.
        mAdapter = new SelFriendAdapter(getApplicationContext(), mListView, mUserMap, mCbMap);
        mAdapter.setCallback(this);
        mListView.setAdapter(mAdapter);
        // Returning true consumes the header click, so the groups expanded after loading or
        // filtering cannot be collapsed by tapping them.
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // 拦截分组的点击事件
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // 不做任何操作
                return true;
            }
        });
        // 联系人列表索引导航
        mSideBar.setVisibility(View.INVISIBLE);
        mSideBar.setTextView(mTvCatalog);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter resolves the touched letter to a group position and returns -1 when
                // no group starts with it.
                int group = mAdapter.getPositionForSection(s.charAt(0));
                if (group != -1) {
                    mListView.setSelection(group);
                }
            }
        });
    }

    /**
     * 设置联系人列表索引导航位置
     */
    private void setSideBarSelected(int firstVisibleItem) {
        // 获取第一个可见项的扩展包位置
        long pos = mListView.getExpandableListPosition(firstVisibleItem);
        // 获取分组位置
        int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
        // The side bar highlights by group index. For example, if the first visible row is a child
        // of the third group, index 2 is chosen.
        mSideBar.setChoose(groupPosition);
    }

    private void initActionBar() {
        mToolbar.setTitle("选择好友");
        mToolbar.setRightBtn(-1, getString(R.string.done), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each friend id marked 1 is matched back to its UserVo by scanning every letter
                // bucket.
                List<UserVo> userSelectedList = new ArrayList<>();
                for (String key : mCbMap.keySet()) {
                    if (mCbMap.get(key) == 1) {
                        for (String str : mUserMap.keySet()) {
                            List<UserVo> list = mUserMap.get(str);
                            for (UserVo u : list) {
                                if (key.equals(u.getId())) {
                                    userSelectedList.add(u);
                                    break;
                                }
                            }
                        }
                    }
                }
                // Without a group, one pick opens a direct chat and several picks create a new
                // group. With a group, the picks are invited into it.
                if (mGroupInfo == null && userSelectedList.size() == 1) {
                    ChatActivity.start(SelFriendActivity.this, userSelectedList.get(0), true, -1);
                    finish();
                } else if (mGroupInfo == null) { // 新建群
                    createGroup(userSelectedList);
                } else { // 邀请成员入群
                    inviteUser(userSelectedList);
                }
            }
        });
        // Starts disabled until checkSubmit sees at least one pick.
        mToolbar.getRightBtn().setEnabled(false);
    }

    private void createGroup(final List<UserVo> userSelectedList) {
        showWait();
        StringBuilder nameBuilder = new StringBuilder(CurrUserData.getInstance().getRealName());
        nameBuilder.append("、");
        for (UserVo user : userSelectedList) {
            nameBuilder.append(user.getRealName()).append("、");
        }
        // The name is the current user plus every pick, joined by "、". For example, "AB、CD、EF、" (9
        // characters) loses its trailing separator, while a 25-character string keeps its first 19
        // characters plus "…", giving 20.
        if (nameBuilder.length() > 20) {
            nameBuilder.delete(19, nameBuilder.length()).append("…");
        } else {
            nameBuilder.deleteCharAt(nameBuilder.length() - 1);
        }
        // 创建群
        GroupHelper.createGroup(nameBuilder.toString(), null, new BaseJiGuangHelper.DataCallback<GroupInfo>() {
            @Override
            public void onSuccessMain(final GroupInfo groupInfo) {
                // 邀请好友
                GroupHelper.addMember(groupInfo.getId(), userSelectedList, new BaseJiGuangHelper.OperateCallback() {
                    @Override
                    public void onSuccessMain() {
                        // 获取新群信息
                        GroupHelper.getGroupInfo(groupInfo.getId(), new BaseJiGuangHelper.DataCallback<GroupInfo>() {
                            @Override
                            public void onSuccessMain(GroupInfo groupInfo) {
                                ChatActivity.start(SelFriendActivity.this, groupInfo, -1);
                                finish();
                            }

                            @Override
                            public void onFail(int errCode, String errMsg) {
                                // Any failing step of the chain shows its error code and calls
                                // hideWait, which re-enables the button so the user can retry.
                                showYgToast(getString(R.string.err_code_is, "操作失败", errCode), false);
                                hideWait();
                            }
                        });
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        showYgToast(getString(R.string.err_code_is, "操作失败", errCode), false);
                        hideWait();
                    }
                });
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                showYgToast(getString(R.string.err_code_is, "操作失败", errCode), false);
                hideWait();
            }
        });
    }

    private void showWait() {
        // Disabling the button while a request runs keeps a second tap from starting another
        // create or invite.
        mToolbar.getRightBtn().setEnabled(false);
        showLoading();
    }

    private void hideWait() {
        mToolbar.getRightBtn().setEnabled(true);
        showContent();
    }

    private void inviteUser(final List<UserVo> userSelectedList) {
        showWait();
        GroupHelper.addMember(mGroupInfo.getId(), userSelectedList, new BaseJiGuangHelper.OperateCallback() {
            @Override
            public void onSuccessMain() {
                // The caller gets RESULT_OK through the requestCode given to start, and no data is
                // attached.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                showYgToast(getString(R.string.err_code_is, "操作失败", errCode), false);
                hideWait();
            }
        });
    }

    @Override
    public void onUserSelect(int groupPosition, int childPosition, UserVo user, boolean checked) {
        if (checked) {
            addUser(user);
        } else {
            removeUser(user);
        }
        checkSubmit();
    }

    private void addUser(UserVo user) {
        // A friend already in the map keeps its value, so an existing member marked 2 is not
        // turned into a pick.
        if (!mCbMap.containsKey(user.getId())) {
            mCbMap.put(user.getId(), 1);
        }
    }

    private void removeUser(UserVo user) {
        mCbMap.remove(user.getId());
    }

    private void checkSubmit() {
        int count = 0;
        // Only picks made here are counted, not existing members marked 2.
        for (String key : mCbMap.keySet()) {
            if (mCbMap.get(key) == 1) {
                count++;
            }
        }
        mToolbar.getRightBtn().setEnabled(count > 0);
        // The numbered label is used from two picks up. For example, 3 picks use confirm_with_num
        // with 3, and 1 pick uses the plain confirm label.
        mToolbar.getRightBtn().setText(count > 1 ? getString(R.string.confirm_with_num, count) : getString(R.string.confirm));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The keyword is passed to the adapter, and all resulting groups are expanded again
        // because the refresh can change the group set.
        String keyword = mEtSearchBar.getText().toString();
        mAdapter.notifyDataSetChanged(keyword);
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }
        if (mAdapter.getGroupCount() > 0) {
            mSideBar.setVisibility(View.VISIBLE);
            // After filtering, the side bar letters come from the adapter's current groups rather
            // than mUserMap, so they match what is shown.
            mSideBar.setData(mAdapter.getListViewGroupList().toArray(new String[0]));
            mSideBar.requestLayout();
        } else {
            // With no matching groups, the side bar is hidden.
            mSideBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_sel_friend;
    }
}
