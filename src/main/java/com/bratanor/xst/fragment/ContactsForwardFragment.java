/*
 * Reuses the contacts list as a picker for forwarding a chat message. Tapping a group or a user
 * opens a ForwardDlg built from the ChatInfo in the host activity's intent, and confirming hands
 * the chosen target plus that message back to the caller through setResult before finishing the
 * activity. Unread checks and the top bar are turned off by empty overrides. A user must already
 * exist in the contacts DAO, and a message whose media can't be forwarded gives a failure toast
 * instead of a dialog.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bratanor.util.FileUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.adapter.ContactsAdapter;
import com.bratanor.xst.dao.ContactsDao;
import com.bratanor.xst.dialog.ForwardDlg;
import com.bratanor.xst.model.ChatInfo;
import com.bratanor.xst.model.GroupInfo;
import com.bratanor.xst.model.UserVo;

public class ContactsForwardFragment extends ContactsFragment implements View.OnClickListener {

    public static ContactsForwardFragment newInstance() {
        ContactsForwardFragment fragment = new ContactsForwardFragment();
        return fragment;
    }

    @Override
    protected void checkUnread() {
    }

    @Override
    protected void initTopBar() {
    }

    @Override
    protected void initListView() {
        super.initListView();
        // Set after super.initListView so that tapping any contact or group goes to forward.
        mAdapter.setCallback(new ContactsAdapter.Callback() {
            @Override
            public void onGroupSelect(int groupPos, int position, GroupInfo data) {
                forward(data, null);
            }

            @Override
            public void onUserSelect(int groupPos, int position, UserVo data) {
                forward(null, data);
            }
        });
    }

    private void forward(final GroupInfo groupInfo, final UserVo userVo) {
        // Exactly one of the two targets must be given; otherwise nothing happens.
        if ((groupInfo == null && userVo == null) || (groupInfo != null && userVo != null)) {
            return;
        }
        if (userVo != null && !ContactsDao.getInstance().checkIfExist(userVo.getId())) {
            showYgToast("还不是好友，无法转发", false);
            return;
        }
        ForwardDlg dlg = new ForwardDlg(getActivity());
        dlg.setTitle(groupInfo != null ? groupInfo.getName() : userVo.getDisplayName());
        // The message travels in the activity intent under "name_key_3" and is returned under the
        // same key.
        final ChatInfo chatInfo = getActivity().getIntent().getParcelableExtra("name_key_3");
        boolean canForward = true;
        // Media types 1 and 4 need a non-empty URL, type 6 needs a local file that exists, type 0
        // shows the text content, and any other type keeps canForward true and shows the dialog
        // with only the title.
        switch (chatInfo.getMediaType()) {
            case 1:
                if (!StringUtil.isEmpty(chatInfo.getFInfo().getUrl())) {
                    dlg.setForwardType(1);
                    // Types 1 and 6 show an image-style preview: type 1 from the URL, type 6 from
                    // the preview path after checking the file path.
                    dlg.setConfirm_path(chatInfo.getFInfo().getUrl());
                } else {
                    canForward = false;
                }
                break;
            case 4:
                if (!StringUtil.isEmpty(chatInfo.getFInfo().getUrl())) {
                    dlg.setContent(chatInfo.getFInfo().getName());
                } else {
                    canForward = false;
                }
                break;
            case 6:
                if (!StringUtil.isEmpty(chatInfo.getFInfo().getPath()) && FileUtils.checkFilePathExists(chatInfo.getFInfo().getPath())) {
                    dlg.setForwardType(6);
                    dlg.setConfirm_path(chatInfo.getFInfo().getPreviewPath());
                } else {
                    canForward = false;
                }
                break;
            case 0:
                dlg.setContent(chatInfo.getContent());
                break;
            default:
                break;
        }
        if (!canForward) {
            showYgToast("转发失败", false);
            return;
        }
        // Cancel has no listener, so it only closes the dialog.
        dlg.setConfirm_cancel(getString(com.bratanor.xst.R.string.cancel));
        dlg.setConfirm_ok(getString(com.bratanor.xst.R.string.confirm));
        dlg.setCancelables(true);
        dlg.setCancelListener(null);
        dlg.setOkListener(new ForwardDlg.ConfirmOkListener() {
            @Override
            public void onConfirmOkClick() {
                Intent data = new Intent();
                // A group goes under "name_key_2" and a user under "name_key", so the caller can
                // tell the target kind by which key is present.
                if (groupInfo != null) {
                    data.putExtra("name_key_2", groupInfo);
                } else if (userVo != null) {
                    data.putExtra("name_key", userVo);
                }
                data.putExtra("name_key_3", chatInfo);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
        dlg.show();
    }
}
