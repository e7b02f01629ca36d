/*
 * Lets the user pick group members for one of four tasks chosen by an int extra: mentioning
 * members, removing them, making them admins, or handing over ownership. initViews runs the
 * matching setup, which fills mMemberList and mCbMap and installs the toolbar's right-button
 * handler, and then initList hands both collections to the adapter. The adapter and this class
 * share mCbMap, and getSelectedList reads the current choice from it. Server-side tasks go through
 * GroupHelper callbacks that finish with RESULT_OK on success or re-enable the button on failure.
 */
package com.bratanor.xst.activity.chat.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.SelGroupMemberAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.helper.BaseJiGuangHelper;
import com.bratanor.xst.helper.GroupHelper;
import com.bratanor.xst.model.GroupInfo;
import com.bratanor.xst.model.GroupMemberInfo;
import com.bratanor.ygbase.YGFrameBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择群成员
 */
public class SelGroupMemberActivity extends YGFrameBaseActivity implements TextWatcher {

    /**
     * Values for the EXTRA_TYPE extra; any other value leaves the list empty and the right button
     * disabled with no handler.
     */
    public static final int TYPE_AT_MEMBER = 1;
    public static final int TYPE_KICK = 2;
    public static final int TYPE_ADD_ADMIN = 3;
    public static final int TYPE_CHANGE_OWNER = 4;

    private static final String EXTRA_TITLE = "name_key";
    private static final String EXTRA_GROUP_INFO = "name_key_2";
    private static final String EXTRA_TYPE = "name_key_3";

    /**
     * Reuses the title key for the result intent; this does not clash, because the result is a
     * separate Intent from the one that launched the screen.
     */
    public static final String EXTRA_GROUP_MEMBER_SELECTED_LIST = EXTRA_TITLE;

    /**
     * Rows shown by the adapter, in group order; filled once during initViews before initList
     * reads it.
     */
    private List<GroupMemberInfo> mMemberList = new ArrayList<>();
    // 成员的勾选状态：1 为已选中，2 为不可选
    private Map<GroupMemberInfo, Integer> mCbMap = new HashMap<>();

    EditText mEtSearchBar;
    RecyclerView mRvMember;

    protected boolean mMultiChoice; // 是否是多选
    private int mToolbarTextResId;
    private int mToolbarTextResId2;
    protected SelGroupMemberAdapter mAdapter;

    /**
     * Only an Activity or a Fragment can launch the screen; any other caller returns silently
     * without starting anything. An Activity supplies its application context to the Intent, a
     * Fragment its own context, and the result comes back to whichever object called it, under
     * requestCode.
     */
    public static <T> void start(T t, String title, GroupInfo groupInfo, int type, int requestCode) {
        Context applicationContext;
        boolean isActivity = t instanceof Activity;
        if (isActivity) {
            applicationContext = ((Activity) t).getApplicationContext();
        } else if (t instanceof Fragment) {
            applicationContext = ((Fragment) t).getContext();
        } else {
            return;
        }
        Intent intent = new Intent(applicationContext, SelGroupMemberActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_GROUP_INFO, groupInfo);
        intent.putExtra(EXTRA_TYPE, type);
        if (isActivity) {
            ((Activity) t).startActivityForResult(intent, requestCode);
        } else {
            ((Fragment) t).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_group_member;
    }

    @Override
    protected void initViews() {
        // The button starts disabled and is only enabled by the adapter callback once something is
        // selected.
        mToolbar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        mToolbar.getRightBtn().setEnabled(false);
        // The type setup must run before initList, because the adapter constructor reads
        // mMultiChoice, mCbMap and mMemberList at that point.
        int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        if (type == TYPE_AT_MEMBER) {
            initForAtMember();
        } else if (type == TYPE_KICK) {
            initForKickMember();
        } else if (type == TYPE_ADD_ADMIN) {
            initForAddAdmin();
        } else if (type == TYPE_CHANGE_OWNER) {
            initForChangeOwner();
        }
        initList();
        mEtSearchBar.setHint("搜索群成员");
        mEtSearchBar.addTextChangedListener(this);
    }

    @Override
    public void initEvent() {

    }

    private void initForAtMember() {
        // Every member is listed and none is marked unselectable, so mCbMap starts empty and only
        // gains entries as the user selects rows.
        final GroupInfo groupInfo = (GroupInfo) getIntent().getSerializableExtra(EXTRA_GROUP_INFO);
        // @ 的人不加入mCbMap，将全部加入mMemberList
        mMemberList.addAll(groupInfo.getMemberList());
        mMultiChoice = true;
        mToolbarTextResId = R.string.confirm;
        mToolbarTextResId2 = R.string.confirm_with_num;
        mToolbar.setRightBtn(-1, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<GroupMemberInfo> selectedList = getSelectedList();
                // The result carries the selection under EXTRA_GROUP_MEMBER_SELECTED_LIST, in
                // HashMap iteration order rather than list order.
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_GROUP_MEMBER_SELECTED_LIST, selectedList));
                finish();
            }
        });
    }

    private void initForKickMember() {
        final GroupInfo groupInfo = (GroupInfo) getIntent().getSerializableExtra(EXTRA_GROUP_INFO);
        // Affiliation 1 marks the owner and 2 an admin. The owner is never removable; other admins
        // are locked only when the current user is an admin, so an owner may remove admins.
        boolean isAdmin = groupInfo.getMe().getAffiliation() == 2; // 管理员不能踢其他管理员
        for (GroupMemberInfo memberInfo : groupInfo.getMemberList()) {
            // 群主不能选中
            if (memberInfo.getAffiliation() == 1) {
                mCbMap.put(memberInfo, 2);
            }
            // 管理员也要判断
            if (isAdmin && memberInfo.getAffiliation() == 2) {
                mCbMap.put(memberInfo, 2);
            }
            // 全部加入列表
            mMemberList.add(memberInfo);
        }
        mMultiChoice = true;
        mToolbarTextResId = R.string.remove;
        mToolbarTextResId2 = R.string.remove_with_num;
        mToolbar.setRightBtn(-1, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kickMember(groupInfo);
            }
        });
    }

    /**
     * Locks the current user and anyone who is already an admin. A member matching both rules is
     * written twice with the same value, which leaves the map unchanged.
     */
    private void initForAddAdmin() {
        final GroupInfo groupInfo = (GroupInfo) getIntent().getSerializableExtra(EXTRA_GROUP_INFO);
        for (GroupMemberInfo memberInfo : groupInfo.getMemberList()) {
            // 自己不能选中
            if (CurrUserData.getInstance().getUserID().equals(memberInfo.getMemberId())) {
                mCbMap.put(memberInfo, 2);
            }
            // 已经是管理员的不能选中
            if (memberInfo.getAffiliation() == 2) {
                mCbMap.put(memberInfo, 2);
            }
            mMemberList.add(memberInfo);
        }
        mMultiChoice = true;
        mToolbarTextResId = R.string.confirm;
        mToolbarTextResId2 = R.string.confirm_with_num;
        mToolbar.setRightBtn(-1, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检查被设成管理员的成员是否有被禁言
                checkMuteBeforeAddAdmin(groupInfo);
            }
        });
    }

    /**
     * The current user is left out of the list entirely rather than locked, and single choice is
     * used, because ownership goes to exactly one member.
     */
    private void initForChangeOwner() {
        final GroupInfo groupInfo = (GroupInfo) getIntent().getSerializableExtra(EXTRA_GROUP_INFO);
        for (GroupMemberInfo memberInfo : groupInfo.getMemberList()) {
            // 自己不放到列表里
            if (CurrUserData.getInstance().getUserID().equals(memberInfo.getMemberId())) {
                continue;
            }
            mMemberList.add(memberInfo);
        }
        mMultiChoice = false;
        mToolbarTextResId = R.string.confirm;
        mToolbarTextResId2 = R.string.confirm_with_num;
        mToolbar.setRightBtn(-1, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeOwner(groupInfo);
            }
        });
    }

    /**
     * The callback recounts the whole selection on every change instead of tracking a delta. For
     * example, 3 selected enables the button and shows the counted text with 3; 1 shows the plain
     * text; 0 disables the button.
     */
    private void initList() {
        mRvMember.setPadding(0, 0, 0, 0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRvMember.setLayoutManager(linearLayoutManager);
        mAdapter = new SelGroupMemberAdapter(this, mMemberList, mMultiChoice, mCbMap, new SelGroupMemberAdapter.Callback() {
            @Override
            public void onSelectChange(GroupMemberInfo memberInfo, boolean isSelected) {
                List<GroupMemberInfo> selectedList = getSelectedList();
                int selectedCount = selectedList == null ? 0 : selectedList.size();
                // 按钮文字中显示已选中人数
                mToolbar.getRightBtn().setEnabled(selectedCount > 0);
                mToolbar.getRightBtn().setText(selectedCount > 1 ? getString(mToolbarTextResId2, selectedCount)
                        : getString(mToolbarTextResId));
            }
        });
        mRvMember.setAdapter(mAdapter);
    }

    /**
     * Returns null rather than an empty list when nothing has value 1, so callers depend on the
     * button being enabled only when the count is above zero. Entries with value 2 are never
     * returned.
     */
    private ArrayList<GroupMemberInfo> getSelectedList() {
        ArrayList<GroupMemberInfo> selectedList = null;
        for (Map.Entry<GroupMemberInfo, Integer> entry : mCbMap.entrySet()) {
            if (entry.getValue() == 1) {
                if (selectedList == null) {
                    selectedList = new ArrayList<>();
                }
                selectedList.add(entry.getKey());
            }
        }
        return selectedList;
    }

    private void kickMember(final GroupInfo groupInfo) {
        // Disabling the button first blocks a second submission while the request is in flight;
        // only onFail turns it back on.
        mToolbar.getRightBtn().setEnabled(false);
        GroupHelper.kickMember(groupInfo.getId(), getSelectedList(), new BaseJiGuangHelper.OperateCallback() {
            @Override
            public void onSuccessMain() {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int error, String desc) {
                showYgToast(getString(R.string.err_code_is, "操作失败", error), false);
                mToolbar.getRightBtn().setEnabled(true);
            }
        });
    }

    /**
     * Shows a wait dialog, turns the selected members into an id list, then fetches the group's
     * muted ids. Any selected member who is muted is unmuted first, and then all selected members
     * are made admins. For example, with selected [a, b] and muted [b, c], only b is unmuted and
     * then a and b are added. Every failure path dismisses the dialog, shows the error code and
     * re-enables the button.
     */
    private void checkMuteBeforeAddAdmin(final GroupInfo groupInfo) {
        getYGDialog().setWait(null).show();
        List<GroupMemberInfo> list = getSelectedList();
        final List<String> selectedIdList = new ArrayList<>(list.size());
        for (GroupMemberInfo memberInfo : list) {
            selectedIdList.add(memberInfo.getMemberId());
        }
        mToolbar.getRightBtn().setEnabled(false);
        GroupHelper.getMutedList(groupInfo.getId(), new BaseJiGuangHelper.DataCallback<List<String>>() {
            @Override
            public void onSuccessMain(List<String> list) {
                // Stays null when no selected member is muted, which skips the unmute call.
                List<String> _mutedList = null;
                if (!ListUtils.isEmpty(list)) {
                    for (String memberId : list) {
                        if (selectedIdList.contains(memberId)) {
                            if (_mutedList == null) {
                                _mutedList = new ArrayList<>();
                            }
                            _mutedList.add(memberId);
                        }
                    }
                }
                if (_mutedList == null) {
                    addAdmin(groupInfo, selectedIdList);
                } else {
                    // The false flag is the unmute direction; addAdmin runs only after it
                    // succeeds, so a failed unmute adds nobody.
                    GroupHelper.setMemberMute(groupInfo.getId(), _mutedList, false, new BaseJiGuangHelper.OperateCallback() {
                        @Override
                        public void onSuccessMain() {
                            addAdmin(groupInfo, selectedIdList);
                        }

                        @Override
                        public void onFail(int error, String desc) {
                            getYGDialog().dismiss();
                            showYgToast(getString(R.string.err_code_is, "操作失败", error), false);
                            mToolbar.getRightBtn().setEnabled(true);
                        }
                    });
                }
            }

            @Override
            public void onFail(int error, String desc) {
                getYGDialog().dismiss();
                showYgToast(getString(R.string.err_code_is, "操作失败", error), false);
                mToolbar.getRightBtn().setEnabled(true);
            }
        });
    }

    /**
     * Called only from checkMuteBeforeAddAdmin, which already showed the wait dialog, so both
     * callbacks dismiss it here.
     */
    private void addAdmin(final GroupInfo groupInfo, List<String> selectedIdList) {
        GroupHelper.addGroupAdmin(groupInfo.getId(), selectedIdList, new BaseJiGuangHelper.OperateCallback() {
            @Override
            public void onSuccessMain() {
                getYGDialog().dismiss();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int error, String desc) {
                getYGDialog().dismiss();
                showYgToast(getString(R.string.err_code_is, "操作失败", error), false);
                mToolbar.getRightBtn().setEnabled(true);
            }
        });
    }

    /**
     * Uses the first selected entry, which is the only one in single-choice mode. The request is
     * sent only after the user confirms the dialog naming the new owner; cancelling changes
     * nothing.
     */
    private void changeOwner(final GroupInfo groupInfo) {
        final List<GroupMemberInfo> selected = getSelectedList();
        getYGDialog().setConfirm("您确定将该群转让给" + selected.get(0).getMemberDisplayName() + "吗？",
                null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mToolbar.getRightBtn().setEnabled(false);
                GroupHelper.changeGroupOwner(groupInfo.getId(), selected.get(0).getMemberId(), new BaseJiGuangHelper.OperateCallback() {
                    @Override
                    public void onSuccessMain() {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(int error, String desc) {
                        showYgToast(getString(R.string.err_code_is, "操作失败", error), false);
                        mToolbar.getRightBtn().setEnabled(true);
                    }
                });
            }
        }).show();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    /**
     * Passes the full current text, not the edited span, so the adapter refilters from scratch
     * each time; an empty string is passed on as is.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String str = mEtSearchBar.getText().toString();
        mAdapter.notifyDataListChanged(str);
    }
}
