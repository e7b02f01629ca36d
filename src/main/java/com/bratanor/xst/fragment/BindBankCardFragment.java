/*
 * Lets the user bind a bank card: the cardholder field is prefilled with the current user's real
 * name, the user types the card number, and submit sends both through MyWalletHelper.bindBankCard.
 * The host activity must implement OnFragmentInteractionListener, which receives back from the
 * toolbar button and bindDone after a successful bind. A wait dialog covers the request until the
 * result replaces it with a success or fail message.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bratanor.xst.R;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MyWalletHelper;
import com.bratanor.xst.model.BaseRespVo;
import com.bratanor.ygbase.YGFrameBaseFragment;

import rx.Subscription;

/**
 * 绑定银行卡
 */
public class BindBankCardFragment extends YGFrameBaseFragment implements View.OnClickListener {

    EditText mEtCardholder;
    EditText mEtCardNo;
    Button mBtnSubmit;

    private OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to any other activity throws, so mListener is set before any click or callback
        // uses it.
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public interface OnFragmentInteractionListener {
        void back();

        void bindDone();
    }


    public static BindBankCardFragment newInstance() {
        return new BindBankCardFragment();
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_bind_bank_card;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The card number is cleared each time the fragment resumes, so returning to this screen
        // starts with an empty field.
        mEtCardNo.setText(null);
    }

    @Override
    public void initViews() {
        mToolbar.getLeftBtn().setOnClickListener(this);
        mToolbar.setTitle("绑定银行卡");

        mEtCardholder.setText(CurrUserData.getInstance().getRealName());
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void initEvent() {

    }


    @Override
    public void onClick(View v) {
        if (v == mToolbar.getLeftBtn()) {
            mListener.back();
        } else if (v == mBtnSubmit){
            check();
        }
    }

    private void check() {
        // Only an empty or all-whitespace card number is rejected, and the text is then submitted
        // untrimmed.
        if ("".equals(mEtCardNo.getText().toString().trim())) {
            showYgToast("请输入正确的卡号", false);
            return;
        }

        submit();

    }

    private void submit() {
        final Subscription subscription = MyWalletHelper.bindBankCard(
                mEtCardholder.getText().toString(),
                mEtCardNo.getText().toString(),
                new BaseHttpHelper.DataCallback<BaseRespVo>() {
                    @Override
                    public void onSuccessMain(BaseRespVo respVo) {
                        // A status of 0 counts as bound. Any other status shows a generic fail
                        // dialog.
                        if (respVo.getStatus() == 0) {
                            getYGDialog().setSuccess("绑定成功").show();
                            // The success dialog stays up for 750 ms before it is dismissed and
                            // the host is told, so the user sees it.
                            mSafeHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getYGDialog().dismiss();
                                    mListener.bindDone();
                                }
                            }, 750);
                        } else {
                            getYGDialog().setFail("绑定失败").show();
                        }
                    }

                    @Override
                    public void onFail(YGException e) {
                        getYGDialog().setFail(e.getMessage()).show();
                    }
                });

        addToSubscriptionList(subscription);
        // The wait dialog is shown after the request starts. Cancelling it unsubscribes that
        // request, which is why subscription is final.
        getYGDialog().setWait(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                subscription.unsubscribe();
            }
        }).show();
    }
}
