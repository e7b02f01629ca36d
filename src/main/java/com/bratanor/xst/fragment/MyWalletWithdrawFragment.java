/*
 * Lets the user withdraw part of a bean balance to a bank card. The balance arrives through
 * newInstance's arguments or through update(float). lazyLoad asks MyWalletHelper whether a card is
 * bound, and fillData stores the reply in mData and either shows the masked card or prompts the
 * user to bind one. Typing an amount runs mTextWatcher, which checks it against the 500 minimum
 * and the balance, shows the money value, and enables submit only when a card is bound. submit
 * sends the card text and the amount, shows a cancellable wait dialog and, on status 0, passes
 * mData and the amount to the host activity through OnFragmentInteractionListener.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bratanor.util.KeyboardHelper;
import com.bratanor.xst.R;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MyWalletHelper;
import com.bratanor.xst.model.BaseRespVo;
import com.bratanor.xst.model.MyWalletBankVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.Locale;

import rx.Subscription;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this Fragment must implement the
 * {link MyWalletWithdrawFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {link MyWalletWithdrawFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyWalletWithdrawFragment extends YGFrameBaseFragment implements View.OnClickListener {
    /**
     * Argument key for the bean balance. It is read in onCreate; update(float) also sets
     * mLearnBeanOverage directly.
     */
    private static final String ARG_LEARN_BEAN_OVERAGE = "name_key";
    /**
     * Lower bound checked by mTextWatcher; the tip strings spell out 500 as literal text, so they
     * must change together with this value.
     */
    private static final int MIN_WITHDRAW_NUM = 500;

    /**
     * Last reply of the card query, null until the first load succeeds; mBinding 0 shows the card
     * and allows submit, while mBinding 1 triggers the bind prompt.
     */
    private MyWalletBankVo mData;

    /**
     * Host activity, set in onAttach and cleared in onDetach; every back, bind and done action
     * goes through it.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Balance kept as a float but always shown cast to int, so a balance of 1234.7 is shown as
     * 1234.
     */
    private float mLearnBeanOverage;

    public MyWalletWithdrawFragment() {
        // Required empty public constructor
    }

    TextView mTvBankCardNo;
    EditText mEtLearnBeanNum;
    TextView mTvLearnBeanNumTip;
    TextView mTvTip;
    TextView mTvWithdrawAll;
    TextView mTvMoneyNum;
    Button mBtnSubmit;
    TextView mTvBindBankCard;


    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_my_wallet_withdraw;
    }

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing at attach time lets every later call on mListener rely on the cast.
        if (!(activity instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        mListener = (OnFragmentInteractionListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mLearnBeanOverage = getArguments().getFloat(ARG_LEARN_BEAN_OVERAGE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the amount each time the page returns runs mTextWatcher's empty branch, which
        // restores the balance tip and disables submit; an unbound card is prompted again.
        mEtLearnBeanNum.setText(null);
        if (mData != null && mData.mBinding == 1) {
            promptBind();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * @return A new instance of fragment MyWalletWithdrawFragment.
     */
    public static MyWalletWithdrawFragment newInstance(float learnBeanOverage) {
        MyWalletWithdrawFragment fragment = new MyWalletWithdrawFragment();
        Bundle args = new Bundle();
        args.putFloat(ARG_LEARN_BEAN_OVERAGE, learnBeanOverage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        mToolbar.setLeftBtn(this);
        mToolbar.setTitle("学豆提现");

        mEtLearnBeanNum.addTextChangedListener(mTextWatcher);
        mTvLearnBeanNumTip.setText("最少500学豆");

        mTvWithdrawAll.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mTvBindBankCard.setOnClickListener(this);

        // The base error view's retry button reports to onClick, which matches it by
        // R.id.btn_yg_err and reloads.
        setErrorOnClickListener(this);
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        // Also reached from the retry button: shows the loading state, then queries the card
        // binding again.
        showLoading();
        loadData();
    }

    private void loadData() {
        Subscription subscription = MyWalletHelper.isBondBankCard(new BaseHttpHelper.DataCallback<MyWalletBankVo>() {

            @Override
            public void onSuccessMain(MyWalletBankVo data) {
                showContent();
                fillData(data);
            }

            @Override
            public void onFail(YGException e) {
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }

        });
        // The subscription is registered with the base fragment's subscription list instead of
        // being kept here.
        addToSubscriptionList(subscription);
    }

    private void fillData(MyWalletBankVo data) {

        mData = data;

        // With a bound card the number text is styled as content and no longer opens the bind
        // flow; with mBinding 1, tapping it opens binding and the prompt is shown at once. Any
        // other value leaves the view unchanged.
        if (mData.mBinding == 0) {
            mTvBankCardNo.setText(data.mBankCard.getMaskedCard());
            mTvBankCardNo.setTextColor(getResources().getColor(R.color.txt_title_1));
            mTvBankCardNo.setTextSize(15);
            mTvBankCardNo.setOnClickListener(null);

        } else if (mData.mBinding == 1) {
            mTvBankCardNo.setOnClickListener(this);

            promptBind();
        }

        showTip("可提现" + (int) mLearnBeanOverage + "学豆", false);
    }

    private void showTip(String tip, boolean isRed) {
        mTvTip.setText(tip);
        // Red marks an error tip and grey a neutral one.
        mTvTip.setTextColor(Color.parseColor(isRed ? "#fc3434" : "#666666"));
    }

    private void promptBind() {
        // Passing this as the confirm listener sends the dialog's confirm button to onClick's bind
        // branch, matched by R.id.btn_yg_dlg_confirm.
        getYGDialog().setConfirm("你还未绑定提现到账的银行卡，请先绑定银行卡", getString(R.string.known), null, getString(R.string.to_bind), this).show();
    }

    @Override
    public void onClick(View v) {
        // Matches fields by identity first, then by id for the dialog and error-page buttons,
        // which this fragment holds no field for.
        if (v == mToolbar.getLeftBtn()) {
            KeyboardHelper.hideImm(mEtLearnBeanNum);
            mListener.back();

        } else if (v == mTvWithdrawAll) {
            // Fills in the whole balance truncated to an int, so 1234.7 becomes "1234", and moves
            // the cursor to the end; the watcher then validates it like typed input.
            mEtLearnBeanNum.setText(String.valueOf((int) mLearnBeanOverage));
            mEtLearnBeanNum.setSelection(mEtLearnBeanNum.getText().length());

        } else if (v == mBtnSubmit) {
            submit();

        } else if (v == mTvBankCardNo || v == mTvBindBankCard || v.getId() == R.id.btn_yg_dlg_confirm) {
            getYGDialog().dismiss();
            mListener.toBindBankCard();

        } else if (v.getId() == R.id.btn_yg_err) {
            lazyLoad();
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Runs on every change: empty input resets the view; otherwise the text is parsed as a
        // float and checked first against MIN_WITHDRAW_NUM, then against the balance.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int length = s.length();
            if (length == 0) {
                mTvLearnBeanNumTip.setVisibility(View.VISIBLE);
                showTip("可提现" + (int) mLearnBeanOverage + "学豆", false);
                mTvMoneyNum.setText("0.0");
                mTvMoneyNum.setTextColor(getResources().getColor(R.color.txt_tip));
                mBtnSubmit.setEnabled(false);
                return;
            }

            mTvLearnBeanNumTip.setVisibility(View.GONE);

            try {
                // Text that fails to parse changes the tip and disables submit. The amount keeps
                // whatever the last parsed input set.
                float t = Float.parseFloat(s.toString());
                // Below the minimum, for example 499, the money shows 0.0 and submit stays off.
                if (t < MIN_WITHDRAW_NUM) {
                    showTip("提现最少每次500学豆", true);
                    mTvMoneyNum.setText("0.0");
                    mTvMoneyNum.setTextColor(getResources().getColor(R.color.txt_tip));
                    mBtnSubmit.setEnabled(false);

                } else if (t > mLearnBeanOverage) {
                    // An amount over the balance, for example 800 against a balance of 750, gets
                    // the same reset with a different tip.
                    showTip("输入数额超过学豆余额", true);
                    mTvMoneyNum.setText("0.0");
                    mTvMoneyNum.setTextColor(getResources().getColor(R.color.txt_tip));
                    mBtnSubmit.setEnabled(false);

                } else {
                    showTip(null, false);
                    // The money value is beans divided by 10 with one decimal in the default
                    // locale, so 750 shows 75.0 and 505 shows 50.5.
                    mTvMoneyNum.setText(String.format(Locale.getDefault(), "%.1f", t / 10));
                    mTvMoneyNum.setTextColor(getResources().getColor(android.R.color.black));
                    // Even a valid amount can be submitted only when mBinding is 0, so an unbound
                    // card keeps the button disabled.
                    mBtnSubmit.setEnabled(mData.mBinding == 0);
                }
            } catch (NumberFormatException e) {
                showTip("输入格式不正确", true);
                mBtnSubmit.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void submit() {
        // Sends the displayed card text and the raw input text; the callback reads status 0 as
        // success, 2 as too few beans, and any other status as failure.
        final Subscription subscription = MyWalletHelper.withdraw(mTvBankCardNo.getText().toString(),
                mEtLearnBeanNum.getText().toString(), new BaseHttpHelper.DataCallback<BaseRespVo>() {

                    @Override
                    public void onSuccessMain(BaseRespVo data) {
                        if (data.getStatus() == 0) {
                            // On success it waits 750 ms, then dismisses the dialog and reports
                            // mData with the amount read again from the input box at that moment.
                            mSafeHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getYGDialog().dismiss();
                                    mListener.withdrawDone(mData, mEtLearnBeanNum.getText().toString());
                                }
                            }, 750);
                        } else if (data.getStatus() == 2) {
                            getYGDialog().setFail("学豆不足").show();
                        } else {
                            getYGDialog().setFail("提现失败").show();
                        }
                    }

                    @Override
                    public void onFail(YGException e) {
                        getYGDialog().setAlert(e.getMessage()).show();
                    }
                });

        // The subscription is final so the wait dialog's cancel listener can unsubscribe it, which
        // drops the pending callback when the user cancels.
        addToSubscriptionList(subscription);

        getYGDialog().setWait(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                subscription.unsubscribe();
            }
        }).show();
    }

    /**
     * 重新获取银行卡, 先把本地记录 mData 的 mBinding 置为 0.
     */
    public void update() {
        // Resetting mBinding first stops onResume from showing the bind prompt again while the
        // reload is in flight; loadData then overwrites mData.
        if (mData != null) {
            mData.mBinding = 0;
        }
        loadData();
    }

    /**
     * 重新设置学豆数.
     */
    public void update(float learnBeanOverage) {
        // This replaces the arguments and mLearnBeanOverage. The shown tip is refreshed when the
        // input is next cleared, as onResume does.
        mLearnBeanOverage = learnBeanOverage;
        Bundle bundle = new Bundle();
        bundle.putFloat(ARG_LEARN_BEAN_OVERAGE, learnBeanOverage);
        setArguments(bundle);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Leaves the withdrawal page after the keyboard has been hidden.
         */
        void back();

        /**
         * Opens card binding; called from the card text, the bind link and the prompt's confirm
         * button.
         */
        void toBindBankCard();

        /**
         * Reports a successful withdrawal with the card data and the amount text as the user
         * entered it.
         */
        void withdrawDone(MyWalletBankVo data, String learnBeanNum);
    }

}
