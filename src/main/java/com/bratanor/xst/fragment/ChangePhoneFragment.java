/*
 * Screen for changing the current user's phone number in two round trips: a verification code is
 * requested for the entered new number, then the code and new number are submitted together with
 * the old number shown on screen. Both requests go through LoaderManager under their own loader
 * IDs and end in onLoadFinished, which destroys the loader and then either starts a 60-second
 * countdown that keeps the code button disabled or asks the host activity to log out. All button
 * clicks enter onClick, and its input checks also fill mPhone and code, which the request builders
 * read, so validation must run before each request.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratanor.util.KeyboardHelper;
import com.bratanor.xst.R;
import com.bratanor.xst.dao.UserDao;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.helper.loader.LoaderId;
import com.bratanor.xst.helper.loader.MyLoader;
import com.bratanor.xst.model.UserVo;
import com.bratanor.xst.model.request.ChangePhoneRequest;
import com.bratanor.xst.model.request.GetNewPhoneCodeRequest;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.utils.StringUtils;

/**
 * 修改手机号
 */
public class ChangePhoneFragment extends YGFrameBaseFragment implements View.OnClickListener, LoaderManager
        .LoaderCallbacks<String> {
    /**
     * Filled by the view injector; null before inject runs and after reset.
     */
    TextView         tvOldPhoneNum;
    EditText         etPhone;
    EditText         etCode;
    AppCompatButton  btCode;
    AppCompatButton  btCancel;
    AppCompatButton  btOk;
    TextView         tvDesc;
    private String                     mPhone;
    private String                     code;
    private OnFragmentInteractionListener mListener;
    private final long TIME     = 60 * 1000; // 总共的时间
    private final long INTERVAL = 1000;      // 每次递减间隔时间
    /**
     * Created lazily by startTimer and set back to null by cancelTimer, so a non-null value means
     * a countdown was started and has not yet finished or been cancelled.
     */
    private MyCountDownTimer timer;


    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ChangePhoneFragment.
     */
    public static ChangePhoneFragment newInstance() {
        return new ChangePhoneFragment();
    }

    public ChangePhoneFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement the listener because back and logout are delegated to
        // it; any other host fails here with a RuntimeException at attach time.
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initViews() {
        initTitle();
        initData();
    }

    private void initTitle() {
        // The toolbar's left button shares this fragment's onClick, where the ID tvToolBarLeft
        // leads to mListener.back().
        mToolbar.getLeftBtn().setOnClickListener(this);
        mToolbar.setTitle(getString(R.string.text_change_phone));

        // The description text is shown only for users whose role ID is 4, and it is hidden
        // without taking space for every other role.
        if (CurrUserData.getInstance().getRoleId() == 4) {
            tvDesc.setVisibility(View.VISIBLE);
        } else {
            tvDesc.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // Without a current user ID, or without a stored record for it, the old-number label keeps
        // its layout text, and that text is what both requests send as the old number.
        if (TextUtils.isEmpty(CurrUserData.getInstance().getUserID())) {
            return;
        }
        UserVo userById = UserDao.getInstance().getUser(CurrUserData.getInstance().getUserID());
        if (userById == null) {
            return;
        }
        tvOldPhoneNum.setText(userById.getTel());
    }

    @Override
    public void initEvent() {
    }


    /**
     * Both known IDs build the same MyLoader with the args bundle prepared by sendCode or
     * changePhone; any other ID yields null.
     */
    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        // 8: 修改手机号, 20: 获取新手机验证码
        if (id == LoaderId.LOADER_GET_NEWPHONE_CODE) {
            return new MyLoader(mContext, id, args);
        } else if (id == LoaderId.LOADER_CHANGE_PHONE) {
            return new MyLoader(mContext, id, args);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        // Destroying the finished loader first matters: initLoader reuses a live loader with the
        // same ID and would hand back its old result, so without this a second code request or
        // change attempt would never run.
        getLoaderManager().destroyLoader(loader.getId());
        int id = loader.getId();
        switch (id) {
            case LoaderId.LOADER_CHANGE_PHONE:
                // When responseFilter returns true, handling stops here; otherwise a successful
                // change asks the host to log out.
                if (responseFilter(data)) return;
                mListener.logout();
                break;
            case LoaderId.LOADER_GET_NEWPHONE_CODE:
                if (responseFilter(data)) {
                    return;
                }
                // The countdown starts only after the code request gets through the filter, so a
                // rejected request leaves the button enabled.
                startTimer();
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {

    }

    /**
     * 开启计时器
     */
    private void startTimer() {
        // An existing timer is reused, and CountDownTimer.start runs it again from the full 60
        // seconds.
        if (timer == null) {
            timer = new MyCountDownTimer(TIME, INTERVAL);
        }
        timer.start();
        if (btCode != null)
            btCode.setEnabled(false);
    }

    /**
     * 关闭计时器
     */
    private void cancelTimer() {
        // Cancels and drops any countdown, then restores the button label and enables it again;
        // this runs both when the countdown finishes normally and when the view is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (btCode != null) {
            btCode.setText("获取验证码");
            btCode.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvToolBarLeft:
                mListener.back();
                break;
            case R.id.bt_code:
                // verifyPhoneInput also stores the trimmed number in mPhone, which sendCode reads.
                if(verifyPhoneInput())
                sendCode();
                break;
            case R.id.bt_cancel:
                mListener.back();
                break;
            case R.id.bt_ok:
                // The && short-circuits, so with an invalid phone only the phone error toast
                // appears and the code field is not read; both checks must pass for mPhone and
                // code to be current.
                if(verifyPhoneInput()&&verifyCode())
                changePhone();
                break;
        }
    }

    /**
     * 修改手机号
     */
    private void changePhone() {
        // The request carries the code, the new number and the old number as shown in the label;
        // it reaches the loader as a Parcelable under the key "name_key".
        ChangePhoneRequest infoRequest = new ChangePhoneRequest(code, mPhone, tvOldPhoneNum.getText().toString());
        Bundle bundle = new Bundle();
        bundle.putParcelable("name_key", infoRequest);
        getLoaderManager().initLoader(LoaderId.LOADER_CHANGE_PHONE, bundle, this);
    }

    /**
     * 获取手机验证码
     */
    private void sendCode() {
        GetNewPhoneCodeRequest newPhoneCodeRequest = new GetNewPhoneCodeRequest(tvOldPhoneNum.getText().toString(),
                mPhone);
        Bundle bundle = new Bundle();
        bundle.putParcelable("name_key", newPhoneCodeRequest);
        getLoaderManager().initLoader(LoaderId.LOADER_GET_NEWPHONE_CODE, bundle, this);
    }


    /**
     * 验证电话号码
     */
    private boolean verifyPhoneInput() {
        // The number is trimmed before the check, so surrounding spaces neither fail validation
        // nor reach the request.
        mPhone = etPhone.getText().toString().trim();
        if (!StringUtils.isPhoneNO(mPhone)) {
            showYgToast(getString(R.string.text_phone_err), false);
            return false;
        }
        return true;
    }

    /**
     * 验证验证码
     */
    private boolean verifyCode() {
        // Only emptiness is checked here: any non-blank code is accepted and passed on as typed,
        // minus surrounding spaces.
        code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showYgToast(getString(R.string.text_code_err), false);
            return false;
        }
        return true;
    }

    public interface OnFragmentInteractionListener {
        void back();

        /**
         * 退出登录
         */
        void logout();

    }

    /**
     * An inner, non-static class, so its callbacks can reach btCode and cancelTimer on the
     * fragment.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: with 59,400 ms left, the button shows "59s".
            long i = millisUntilFinished / 1000;
            if (btCode != null)
                btCode.setText(i + "s");
        }

        @Override
        public void onFinish() {
            // Finishing goes through cancelTimer, which nulls timer so the next startTimer builds
            // a fresh one.
            cancelTimer();
        }
    }

    @Override
    public void onDestroyView() {
        KeyboardHelper.hideImm(etPhone);
        // The timer is cancelled here, before the view is gone, so no further tick or finish
        // callback changes the button afterwards.
        cancelTimer();
        super.onDestroyView();
    }
}
