/*
 * Shows a group's announcement and lets permitted members replace it. start launches the screen
 * for a result with the group id. initViews shows the loading state and initData fetches the group
 * info; its callback stores mGroupInfo, decides whether the toolbar edit button appears, then
 * fetches the announcements and renders the first one. The toolbar right button switches between
 * view and edit mode through changeState. A second tap publishes text that is non-empty and
 * changed, and the returned announcement is rendered again. Every step after initData reads
 * mGroupInfo, so those steps run only from its success callback or later.
 */
package com.bratanor.xst.activity.chat.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.model.GroupAnnouncement;

import com.bratanor.util.DateUtil;
import com.bratanor.util.KeyboardHelper;
import com.bratanor.util.ListUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.helper.BaseJiGuangHelper;
import com.bratanor.xst.helper.GroupHelper;
import com.bratanor.xst.helper.ImHelper;
import com.bratanor.xst.model.GroupInfo;
import com.bratanor.xst.model.GroupMemberInfo;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.utils.ImageLoaderUtils;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.List;

/**
 * 群公告
 *
 */
public class GroupNotificationActivity extends YGFrameBaseActivity implements View.OnClickListener {

    /**
     * start and initData must use this same key for the group id.
     */
    private static final String EXTRA_GROUP_ID = "name_key";

    ImageView ivHead;

    TextView tvName;

    ImageView ivAffiliation;

    TextView tvEditData;

    EditText etContentInput;

    TextView tvContent;

    TextView tvDesc;

    /**
     * Assigned only in initData's success callback and read by checkEditable, loadNotification,
     * fillNotificationData and onClick.
     */
    private GroupInfo mGroupInfo;

    /**
     * Accepts an Activity or a support Fragment; any other type returns without launching
     * anything. The result comes back to the caller under requestCode.
     */
    public static <T> void start(T context, String groupId, int requestCode) {
        Context mContext = null;
        if (context instanceof Activity) {
            // The context here only gives the Intent its package and target class; the launch
            // itself goes through the caller.
            mContext = ((Activity) context).getApplicationContext();
        } else if (context instanceof Fragment) {
            mContext = ((Fragment) context).getContext();
        } else {
            return;
        }
        Intent intent = new Intent(mContext, GroupNotificationActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            ((Fragment) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_group_notification;
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle("群公告");
        // The loading state lasts until loadNotification's callback calls showContent or one of
        // the two failure callbacks shows the error view.
        showLoading();
        initData();
    }

    private void initData() {
        // The group id is read from the Intent on every call, so a retry from the error view
        // re-runs the whole chain for the same group.
        GroupHelper.getGroupInfo(getIntent().getStringExtra(EXTRA_GROUP_ID), new BaseJiGuangHelper.DataCallback<GroupInfo>() {
            @Override
            public void onSuccessMain(GroupInfo groupInfo) {
                mGroupInfo = groupInfo;
                checkEditable();
                loadNotification();
            }

            @Override
            public void onFail(int responseCode, String responseMessage) {
                // Both fetch failures end on the error view, whose retry click, set in initEvent,
                // calls initData again.
                showError(ProgressLayout.ErrType.ERR_OTHER, getString(R.string.err_code_is, "获取群信息失败", responseCode));
            }
        });
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    private void checkEditable() {
        // A member with affiliation 3 gets no edit button and sees tvDesc. Any other value
        // installs an edit button that routes to this activity's onClick.
        if (mGroupInfo.getMe().getAffiliation() == 3) {
            mToolbar.getRightBtn().setVisibility(View.GONE);
            tvDesc.setVisibility(View.VISIBLE);
        } else {
            mToolbar.setRightBtn(-1, getString(R.string.edit), this);
            tvDesc.setVisibility(View.GONE);
        }
    }

    private void loadNotification() {
        GroupHelper.getGroupNotification(mGroupInfo.getId(), new BaseJiGuangHelper.DataCallback<List<GroupAnnouncement>>() {
            @Override
            public void onSuccessMain(List<GroupAnnouncement> dataList) {
                showContent();
                // Only the first announcement in the list is shown. An empty list hides the header
                // row and clears the text.
                if (ListUtils.isEmpty(dataList)) {
                    fillNotificationData(null);
                } else {
                    fillNotificationData(dataList.get(0));
                }
            }

            @Override
            public void onFail(int responseCode, String responseMessage) {
                showError(ProgressLayout.ErrType.ERR_OTHER, getString(R.string.err_code_is, "获取群公告失败", responseCode));
            }
        });
    }

    private void fillNotificationData(GroupAnnouncement data) {
        // changeState copies tvContent's text into the editor while it still holds the previous
        // text. changeState(true) copies it again before editing, so the editor always starts from
        // what is displayed.
        changeState(false);
        if (data == null) {
            ((ViewGroup) ivHead.getParent()).setVisibility(View.GONE);
            tvContent.setText(null);
        } else {
            ((ViewGroup) ivHead.getParent()).setVisibility(View.VISIBLE);
            GroupMemberInfo memberInfo = null;
            // The publisher's user name is converted to a member id so it can be compared with the
            // owner and the admin list.
            String memberId = ImHelper.toUserId(data.getPublisher().getUserName());
            if (mGroupInfo.getOwner().getMemberId().equals(memberId)) {
                memberInfo = mGroupInfo.getOwner();
            }
            if (memberInfo == null && !ListUtils.isEmpty(mGroupInfo.getAdminList())) {
                // The loop has no break, so if several admins match, the last one wins.
                for (GroupMemberInfo adminGroupMember : mGroupInfo.getAdminList()) {
                    if (adminGroupMember.getMemberId().equals(memberId)) {
                        memberInfo = adminGroupMember;
                    }
                }
            }
            // When the publisher is neither owner nor admin, the header row is hidden and only
            // the text is shown.
            if (memberInfo == null) {
                ((ViewGroup) ivHead.getParent()).setVisibility(View.GONE);
                tvContent.setText(data.getText());
                return;
            }
            // The header row shows the publisher's avatar, display name, role icon and the
            // announcement's creation time.
            ImageLoaderUtils.displayHead(getApplicationContext(), memberInfo.getHeadUrl(), ivHead, memberInfo.getRoleId());
            tvName.setText(memberInfo.getMemberDisplayName());
            // 1 selects the owner drawable and 2 the admin drawable; other values set no image
            // here.
            if (memberInfo.getAffiliation() == 1) {
                ivAffiliation.setImageResource(R.drawable.ic_group_owner);
            } else if (memberInfo.getAffiliation() == 2) {
                ivAffiliation.setImageResource(R.drawable.ic_group_admin);
            }
            tvEditData.setText(DateUtil.format(data.getCtime(), DateUtil.SDF_2));
            tvContent.setText(data.getText());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar right button is handled; checkEditable registers it with this listener.
        if (v == mToolbar.getRightBtn()) {
            // The editor's visibility acts as the mode flag: GONE means view mode, so the first
            // tap enters edit mode.
            if (etContentInput.getVisibility() == View.GONE) {
                changeState(true);
            } else {
                final String content = etContentInput.getText().toString();
                String oldStr = tvContent.getText().toString();
                // Empty or unchanged text leaves edit mode without any network call. For example,
                // if "abc" is displayed and submitted unchanged, only changeState(false) runs.
                if (StringUtil.isEmpty(content) || content.equals(oldStr)) {
                    changeState(false);
                } else {
                    // On success, fillNotificationData re-renders the header and leaves edit mode.
                    // On failure only a toast appears, so the editor stays open with the typed
                    // text.
                    GroupHelper.publishGroupNotification(mGroupInfo.getId(), content, new BaseJiGuangHelper.DataCallback<GroupAnnouncement>() {
                        @Override
                        public void onSuccessMain(GroupAnnouncement data) {
                            fillNotificationData(data);
                        }

                        @Override
                        public void onFail(int responseCode, String responseMessage) {
                            showYgToast(getString(R.string.err_code_is, "发布失败", responseCode), false);
                        }
                    });
                }
            }
        }
    }

    private void changeState(boolean isEdit) {
        // Switches the button label, then swaps tvContent's container and the editor so only one
        // is visible.
        mToolbar.getRightBtn().setText(isEdit ? R.string.done : R.string.edit);
        ((ViewGroup) tvContent.getParent()).setVisibility(isEdit ? View.GONE : View.VISIBLE);
        etContentInput.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // The editor is refilled from the displayed text on both transitions, so an edit that was
        // cancelled is discarded.
        etContentInput.setText(tvContent.getText().toString());
        if (isEdit) {
            KeyboardHelper.showImm(etContentInput);
        } else {
            KeyboardHelper.hideImm(etContentInput);
        }
        // Focus and select-all run in both modes, so entering edit mode selects the whole text
        // ready to be replaced.
        etContentInput.requestFocus();
        etContentInput.selectAll();
    }

}
