/*
 * Lets the user change their password. The confirm button runs check, which validates the three
 * fields, and only if they pass does confirm send the change through SettingsHelper. The host
 * activity must implement OnFragmentInteractionListener to receive back from the toolbar and
 * changePasswordSucc after the server accepts the change. Validation failures and server errors
 * are shown as toasts.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratanor.xst.R;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.SettingsHelper;
import com.bratanor.ygbase.YGFrameBaseFragment;

import rx.Subscription;

/**
 * 修改密码
 */
public class ChangePasswordFragment extends YGFrameBaseFragment implements View.OnClickListener {

    EditText mEtOrigPwd;
    EditText mEtNewPwd;
    EditText mEtConfirmPwd;
    TextView mTvConfirm;

    private OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host throws on attach, so mListener is set before a click can reach it.
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public interface OnFragmentInteractionListener {
        void back();

        void changePasswordSucc();
    }

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_change_password;
    }

    @Override
    public void initViews() {
        mToolbar.getLeftBtn().setOnClickListener(this);
        mToolbar.setTitle(getString(R.string.change_pwd));

        mTvConfirm.setOnClickListener(this);
    }


    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        if (v == mToolbar.getLeftBtn()) {
            mListener.back();
        } else if (v == mTvConfirm) {
            check();
        }
    }

    private void check() {
        if ("".equals(mEtOrigPwd.getText().toString().trim())) {
            showYgToast(getString(R.string.input_orig_pwd), false);
            return;
        }
        String newPwd = mEtNewPwd.getText().toString().trim();
        // The trimmed new password must be 6 to 13 characters long: 5 is rejected, 6 and 13 pass,
        // and 14 is rejected.
        if ("".equals(newPwd) || newPwd.length() < 6 || newPwd.length() > 13) {
            showYgToast("请输入正确格式的新密码", false);
            return;
        }

        // The confirmation is compared untrimmed against the trimmed new password, so "abc123 "
        // does not match "abc123".
        String confirmNewPwd = mEtConfirmPwd.getText().toString();
        if (!newPwd.equals(confirmNewPwd)) {
            showYgToast("两次新密码不相同", false);
            return;
        }

        confirm();
    }

    private void confirm() {
        // The original password is sent as typed; the new password is sent trimmed, as checked
        // above.
        Subscription subscription = SettingsHelper.changePassword(
                mEtOrigPwd.getText().toString(),
                mEtNewPwd.getText().toString().trim(),
                new BaseHttpHelper.OperateCallback() {
                    @Override
                    public void onSuccessMain(String message) {
                        // A successful change shows a toast and hands control to the host. A
                        // failure only shows the server message, so the fields stay filled for
                        // another try.
                        showYgToast("密码修改成功", true);
                        mListener.changePasswordSucc();
                    }

                    @Override
                    public void onFail(YGException e) {
                        showYgToast(e.getMessage(), false);
                    }
                });
        addToSubscriptionList(subscription);
    }
}
