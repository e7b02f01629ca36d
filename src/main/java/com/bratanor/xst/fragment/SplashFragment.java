/*
 * Splash screen that waits one second and then either shows the guide or ends the splash.
 * initViews first works out the first-launch flag from the stored version code, stops JPush, and
 * turns off auto-login on a first launch. It then posts WHAT_COUNTDOWN, which handleMessage turns
 * into toGuide or splashDone. Tapping the app-name label cancels that message and opens
 * ConfigActivity. When ConfigActivity returns, the app logs out and asks the host to go to login.
 * The host activity must implement OnFragmentInteractionListener.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bratanor.util.L;
import com.bratanor.util.StaticValue;
import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.login.ConfigActivity;
import com.bratanor.xst.data.GlobalData;
import com.bratanor.xst.data.RequestCode;
import com.bratanor.xst.helper.LogoutHelper;
import com.bratanor.ygbase.YGFrameBaseFragment;

public class SplashFragment extends YGFrameBaseFragment {
    /**
     * The only message this fragment handles itself; it is used both to post and to cancel the
     * countdown.
     */
    private static final int WHAT_COUNTDOWN = 1;
    private OnFragmentInteractionListener mListener;
    private GlobalData mGlobalData;

    public SplashFragment() {
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_splash;
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Dropping the host reference on detach keeps the fragment from holding onto a finished
     * activity.
     */
    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    @Override
    protected void initViews() {
        mGlobalData = GlobalData.getInstance();
        // Must run before getIsFirst is read below, because it is what sets the flag for a new
        // version.
        setIsFirst();
        //停止推送
        JPushInterface.stopPush(UIUtils.getContext());
        if (mGlobalData.getIsFirst()) {//如果是第一次启动，取消自动登录
            mGlobalData.setIsAutoLogin(false);
        }
        TextView tvLogo = (TextView) mRootView.findViewById(R.id.tv_app_name);
        tvLogo.getPaint().setFakeBoldText(true);
        tvLogo.setOnClickListener(new OpenConfigClickListener(this));

        // OpenConfigClickListener removes this same message to cancel the hand-off.
        mSafeHandler.sendEmptyMessageDelayed(WHAT_COUNTDOWN, 1000);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_COUNTDOWN:
                // Clearing the flag before going to the guide means the next launch of the same
                // version goes to splashDone.
                if (mGlobalData.getIsFirst()) {
                    mGlobalData.setIsFirst(false);
                    mListener.toGuide();
                } else {
                    mListener.splashDone();
                }
                return true;
        }
        // Any other message is left to the base fragment.
        return super.handleMessage(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RequestCode.CONFIG is the request code used when ConfigActivity is opened from the
        // splash. Any return, whatever the resultCode, logs out and goes to login.
        if (requestCode == RequestCode.CONFIG) {
            LogoutHelper.logout(new LogoutHelper.OperateCallback() {
                @Override
                public void onSuccessMain(String str) {
                    mListener.toLogin();
                }
            });
        }
    }

    /**
     * Compares the stored version with StaticValue.VERSION_CODE and stores the current code either
     * way. For example, stored "5" with code 6 sets isFirst to true and stores "6". A stored value
     * that is missing or non-numeric makes Integer.valueOf throw NumberFormatException, which
     * leaves oldVersion at 0, so it counts as a new version. This method only ever sets isFirst to
     * true; handleMessage clears it.
     */
    private void setIsFirst() {
        int oldVersion = 0;
        try {
            oldVersion = Integer.valueOf(mGlobalData.getVersion());
            L.d(TAG, "oldVersion:" + oldVersion);
        } catch (NumberFormatException e) {
        }
        int newVersion = StaticValue.VERSION_CODE;
        if (newVersion > oldVersion) {//如果是新版首次启动
            mGlobalData.setIsFirst(true);
            mGlobalData.setVersion(String.valueOf(newVersion));
        } else {
            mGlobalData.setVersion(String.valueOf(newVersion));
        }
    }

    /**
     * A static nested class with an explicit fragment field, instead of an anonymous inner class.
     */
    private static class OpenConfigClickListener implements View.OnClickListener {

        final SplashFragment mFragment;

        OpenConfigClickListener(SplashFragment fragment)
        {
            mFragment = fragment;
        }

        @Override
        public void onClick(View view)
        {
            // Dropping the countdown keeps the splash from navigating away while ConfigActivity
            // is open.
            mFragment.mSafeHandler.removeMessages(WHAT_COUNTDOWN);
            // The fragment's own startActivityForResult is used, so the result comes back to this
            // fragment's onActivityResult.
            mFragment.startActivityForResult(new Intent(mFragment.getContext(), ConfigActivity.class), RequestCode.CONFIG);
        }
    }

    public interface OnFragmentInteractionListener {
        void toGuide();

        void splashDone();

        void toLogin();
    }
}
