/*
 * Settings screen with rows for phone, password, about, instructions, rating, feedback, account
 * cancellation and logout, plus an internet switch and an eye-protection switch. The hosting
 * activity must implement OnFragmentInteractionListener and receives the navigation requests.
 * Other rows open screens through UIHelper, or start FeedbackActivity directly. initViews wires
 * the click listeners, and initEvent sets both switches from GlobalData before registering this
 * fragment as their state listener. Switch callbacks write the new state back to GlobalData; eye
 * protection is also applied to the host activity.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.util.StringUtil;
import com.bratanor.widget.SwitchView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.my.FeedbackActivity;
import com.bratanor.xst.data.GlobalData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.LogoutHelper;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.YGFrameBaseFragment;

/**
 * One onClick serves every clickable view, and the two toggle callbacks serve both switches, each
 * telling views apart by reference.
 */
public class SettingsFragment extends YGFrameBaseFragment implements View.OnClickListener, SwitchView.OnStateChangedListener {
    TextView mTvChangePwd;
    TextView mTvAboutApp;
    TextView mTvNewVersion;
    TextView mTvUserInstruction;

    TextView mTvScoreMe;
    TextView mTvFeedback;
    TextView mTvCancellation;
    TextView mTvLogout;
    TextView tvChangePhone;
    SwitchView swChangeInternet;

    ImageView ivEyeProtection;
    SwitchView swEyeProtection;

    /**
     * Set in onAttach and used for back, password, phone, about and logout.
     */
    private OnFragmentInteractionListener mListener;

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_settings;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing here at attach time makes a host without the interface crash at once instead of
        // on the first click.
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void initViews() {
        showContent();
        mToolbar.getLeftBtn().setOnClickListener(this);
        mToolbar.setTitle(getString(R.string.settings));

        tvChangePhone.setOnClickListener(this);
        mTvChangePwd.setOnClickListener(this);
        // about_is is a format string; the app name is passed as its argument.
        mTvAboutApp.setText(getString(R.string.about_is, getString(R.string.app_name)));
        mTvAboutApp.setOnClickListener(this);
        // The new-version label is shown only when GlobalData holds a non-empty new-version
        // string; it has no click listener.
        mTvNewVersion.setVisibility(StringUtil.isEmpty(GlobalData.getInstance().getNewVersion())
                ? View.GONE : View.VISIBLE);
        mTvUserInstruction.setOnClickListener(this);
        mTvScoreMe.setOnClickListener(this);
        mTvFeedback.setOnClickListener(this);
        mTvCancellation.setOnClickListener(this);
        mTvLogout.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        // The switch starts from the saved flag; the listener is attached only after this, on the
        // next step.
        if (GlobalData.getInstance().getInternetSwitch()) {
            swChangeInternet.toggleSwitch(true);
        } else {
            swChangeInternet.toggleSwitch(false);
        }
        swChangeInternet.setOnStateChangedListener(this);

        ivEyeProtection.setOnClickListener(this);
        swEyeProtection.toggleSwitch(GlobalData.getInstance().getEyeProtection());
        swEyeProtection.setOnStateChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mToolbar.getLeftBtn()) {
            mListener.back();
        } else if (v == mTvChangePwd) {
            mListener.toChangePwd();
        } else if (v == ivEyeProtection) {
            // The info icon next to the eye-protection switch only explains the mode in an alert;
            // it does not change any state.
            getYGDialog().setAlert("护眼模式", "护眼模式下会降低屏幕亮度，减轻您的眼睛疲劳。并且每隔30分钟会有弹窗提醒出现，以提醒您是否放松休息一下眼睛。").show();
        } else if (v == mTvAboutApp) {
            mListener.toAboutApp();
        } else if (v == mTvUserInstruction) {
            UIHelper.toUserAgreement(getActivity());
        } else if (v == mTvScoreMe) {
            UIHelper.toMarket(getActivity());
        } else if (v == mTvFeedback) {
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        } else if (v == mTvCancellation) {
            showCancellationAlert();
        } else if (v.getId() == R.id.btn_yg_dlg_confirm) {
            UIHelper.toCall(getContext(), "4000000000");
        } else if (v == tvChangePhone) {
            mListener.toChangePhone();
        } else if (v == mTvLogout) {
            logout();
        }
    }

    private void showCancellationAlert() {
        // Passing this as the button listener routes the "拨打" press back to onClick.
        getYGDialog().setConfirm("注销账号或修改账号信息，请拨打客服电话4000000000。（15个工作日 内完成处理）", null, null, "拨打", this).show();
    }

    /**
     * On success the host handles the post-logout navigation; on failure only a toast with the
     * exception message is shown.
     */
    private void logout() {
        LogoutHelper.logout(new LogoutHelper.OperateCallback() {
            @Override
            public void onSuccessMain(String str) {
                mListener.logout();
            }

            @Override
            public void onFail(YGException e) {
                showYgToast(e.getMessage(), false);
            }
        });
    }

    public interface OnFragmentInteractionListener {
        void back();

        void toChangePwd();

        void toChangePhone();

        void logout();

        void toAboutApp();
    }

    /**
     * The internet switch is flipped and saved only when it is not already open, so a repeated
     * call changes nothing. Eye protection is always flipped, saved and applied, which requires
     * the host activity to be a YGFrameBaseActivity.
     */
    @Override
    public void toggleToOn(SwitchView v) {
        if (v == swChangeInternet) {
            if (!v.isOpened()) {
                v.toggleSwitch(true);
                GlobalData.getInstance().setInternetSwitch(true);
            }
        } else if (v == swEyeProtection) {
            v.toggleSwitch(true);
            GlobalData.getInstance().setEyeProtection(true);
            ((YGFrameBaseActivity) getActivity()).enableEyeProtection(true);
        }
    }

    /**
     * Mirror of toggleToOn: the internet switch is closed only if open; eye protection is always
     * closed, saved and disabled on the host.
     */
    @Override
    public void toggleToOff(SwitchView v) {
        if (v == swChangeInternet) {
            if (v.isOpened()) {
                v.toggleSwitch(false);
                GlobalData.getInstance().setInternetSwitch(false);
            }
        } else if (v == swEyeProtection) {
            v.toggleSwitch(false);
            GlobalData.getInstance().setEyeProtection(false);
            ((YGFrameBaseActivity) getActivity()).enableEyeProtection(false);
        }
    }
}
