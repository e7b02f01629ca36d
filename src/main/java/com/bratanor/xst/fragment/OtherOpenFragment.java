/*
 * Reuses the contacts list to pick where one chat message is forwarded. The message comes from
 * newInstance's arguments and is read in initViews. Selecting a group or user calls forward, which
 * checks the choice and builds a ForwardDlg preview from the message's media type. On confirm it
 * passes the group or user to the host activity through OnFragmentInteractionListener. Unread
 * checking and the base top bar are overridden with empty bodies.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bratanor.util.FileUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.ContactsAdapter;
import com.bratanor.xst.dao.ContactsDao;
import com.bratanor.xst.dialog.ForwardDlg;
import com.bratanor.xst.model.ChatInfo;
import com.bratanor.xst.model.GroupInfo;
import com.bratanor.xst.model.UserVo;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this Fragment must implement the
 * {@link OtherOpenFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link OtherOpenFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OtherOpenFragment extends ContactsFragment implements View.OnClickListener {

    private static final String ARG_CHAT_INFO = "name_key";

    /**
     * The message to forward; set in initViews and read by forward.
     */
    private ChatInfo mSendInfo;

    private OnFragmentInteractionListener mListener;

    public OtherOpenFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        mListener = (OnFragmentInteractionListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment OtherOpenFragment.
     */
    public static OtherOpenFragment newInstance(ChatInfo sendInfo) {
        OtherOpenFragment fragment = new OtherOpenFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CHAT_INFO, sendInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        // The message is read before super.initViews() so it is in place before the base view
        // setup runs; getArguments() must be non-null, which newInstance ensures.
        mSendInfo = getArguments().getParcelable(ARG_CHAT_INFO);
        super.initViews();
    }

    @Override
    protected void checkUnread() {
        // do nothing~!
    }

    @Override
    protected void initTopBar() {
        // do nothing~!
    }

    @Override
    protected void initListView() {
        super.initListView();
        // Each tap on a group or user is routed into forward with the other argument null.
        mAdapter.setCallback(new ContactsAdapter.Callback() {
            @Override
            public void onGroupSelect(int posGroup, int posChild, GroupInfo groupInfo) {
                forward(groupInfo, null);
            }

            @Override
            public void onUserSelect(int posGroup, int posChild, UserVo userVo) {
                forward(null, userVo);
            }
        });
    }

    private void forward(final GroupInfo groupInfo, final UserVo userVo) {
        // Exactly one target must be given; both null or both set return with no feedback.
        if (groupInfo == null && userVo == null || (groupInfo != null && userVo != null)) {
            return;
        }

        // A user target must be in the local contacts; otherwise a toast says the message cannot
        // be sent.
        if (userVo != null && !ContactsDao.getInstance().checkIfExist(userVo.getId())) {
            showYgToast("还不是好友，无法发送", false);
            return;
        }

        ForwardDlg dlg = new ForwardDlg(getActivity());
        // The title is the group name or the user's display name; the guard above ensures exactly
        // one of them is non-null.
        dlg.setTitle(groupInfo != null ? groupInfo.getName() : userVo.getDisplayName());

        boolean ok = true;
        // Each handled media type needs its source: type 1 a non-empty URL, type 6 a non-empty
        // path to an existing file, with the preview path shown, and type 4 a non-empty path, with
        // the file name shown; type 0 shows the text. Any other type leaves ok true and shows the
        // dialog with only the title.
        switch (mSendInfo.getMediaType()) {
            case 0:
                dlg.setContent(mSendInfo.getContent());
                break;

            case 1:
                if (!StringUtil.isEmpty(mSendInfo.getFInfo().getUrl())) {
                    dlg.setForwardType(1);
                    dlg.setConfirm_path(mSendInfo.getFInfo().getUrl());
                } else {
                    ok = false;
                }
                break;

            case 6:
                if (!StringUtil.isEmpty(mSendInfo.getFInfo().getPath()) && FileUtils.checkFilePathExists(mSendInfo.getFInfo().getPath())) {
                    dlg.setForwardType(6);
                    dlg.setConfirm_path(mSendInfo.getFInfo().getPreviewPath());
                } else {
                    ok = false;
                }
                break;

            case 4:
                if (!StringUtil.isEmpty(mSendInfo.getFInfo().getPath())) {
                    dlg.setForwardType(4);
                    dlg.setContent(mSendInfo.getFInfo().getName());
                } else {
                    ok = false;
                }
                break;
        }

        // A missing source stops here with a failure toast, before the dialog appears.
        if (!ok) {
            showYgToast("发送失败", false);
            return;
        }

        dlg.setConfirm_cancel(getString(R.string.cancel));
        dlg.setConfirm_ok(getString(R.string.confirm));
        dlg.setCancelables(true);
        dlg.setCancelListener(null);

        // Confirming only notifies the activity with the chosen group or user.
        dlg.setOkListener(new ForwardDlg.ConfirmOkListener() {
            @Override
            public void onConfirmOkClick() {
                if (groupInfo != null) {
                    mListener.selGroup(groupInfo);
                } else if (userVo != null) {
                    mListener.selSingle(userVo);
                }
            }
        });
        dlg.show();
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        public void selGroup(GroupInfo groupInfo);

        public void selSingle(UserVo userVo);
    }

}
