package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bratanor.xst.R;
import com.bratanor.xst.model.MyWalletBankVo;
import com.bratanor.ygbase.YGFrameBaseFragment;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {link MyWalletWithdrawProgressFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {link MyWalletWithdrawProgressFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyWalletWithdrawProgressFragment extends YGFrameBaseFragment implements View.OnClickListener{
    /**
     * The two keys share one Bundle, so they must stay distinct.
     */
    private static final String ARG_BANK_VO = "name_key";
    private static final String ARG_LEARN_BEAN_NUM = "name_key_2";

    private MyWalletBankVo mBankVo;
    private String mLearnBeanNum;

    private OnFragmentInteractionListener mListener;

    public MyWalletWithdrawProgressFragment() {
        // Required empty public constructor
    }

    TextView mTvBankCard;
    TextView mTvLearnBeanNum;
    Button mBtnDone;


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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments both fields stay null, and initViews then fails on mBankVo. Create
            // this fragment only through newInstance.
            mBankVo = getArguments().getParcelable(ARG_BANK_VO);
            mLearnBeanNum = getArguments().getString(ARG_LEARN_BEAN_NUM);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     *
     * @return A new instance of fragment MyWalletWithdrawProgressFragment.
     */
    public static MyWalletWithdrawProgressFragment newInstance(MyWalletBankVo bankVo, String learnBeanNum) {
        MyWalletWithdrawProgressFragment fragment = new MyWalletWithdrawProgressFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_BANK_VO, bankVo);
        args.putString(ARG_LEARN_BEAN_NUM, learnBeanNum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_my_wallet_withdraw_progress;
    }

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes back. The host decides how this screen is hidden.
        mListener.hideProgressFragment();
        return true;
    }

    @Override
    public void initViews() {
        // The close button is routed to this fragment and handled in onClick, like the done
        // button.
        mToolbar.setLeftBtn(R.drawable.btn_close3, null,
                this);

        mToolbar.setTitle(getString(R.string.learn_bean_withdraw));

        showContent();

        mTvBankCard.setText(mBankVo.mBankCard.getMaskedCard());
        // The amount string is shown exactly as it was typed on the withdraw screen.
        mTvLearnBeanNum.setText(mLearnBeanNum);

        mBtnDone.setOnClickListener(this);

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        if (v == mToolbar.getLeftBtn() || v == mBtnDone) {
            mListener.hideProgressFragment();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        public void hideProgressFragment();
    }
}
