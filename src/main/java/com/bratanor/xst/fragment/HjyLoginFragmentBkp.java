package com.bratanor.xst.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.bratanor.util.L;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.data.HjyCurrUserData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.HjyHttpHelper;
import com.bratanor.xst.helper.OauthHelperBkp;
import com.bratanor.xst.helper.hybrid.WebViewHelper;
import com.bratanor.xst.model.HjyUserInfoVoBkp;
import com.bratanor.xst.model.Oauth2RespVo;

/**
 * 和教育账号登录页（HjyLoginActivityBkp 使用，已弃用）：网页中显示和教育的授权登录表单，
 * 登录后跳转到回调地址并带上授权码 code；用授权码换取令牌、取得当前用户信息后交给宿主 userValid
 */
@Deprecated
public class HjyLoginFragmentBkp extends WebViewFragment {

    /**
     * 授权后的回调地址，与换取令牌时的 redirect_uri 一致
     */
    private static final String REDIRECT_URI = "http://portal.example/web/pages/hejiaoyu/hejiaoyu.jsp";
    private static final String AUTHORIZE_URL = "https://oauth.example/test-oauth/oauth/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri="
            + REDIRECT_URI;

    private OnFragmentInteractionListener mListener;
    /**
     * 正在用授权码登录，避免回调地址重复处理
     */
    private boolean mValidating;

    public static HjyLoginFragmentBkp newInstance() {
        HjyLoginFragmentBkp fragment = new HjyLoginFragmentBkp();
        Bundle args = new Bundle();
        args.putString(ARG_URL, AUTHORIZE_URL);
        fragment.setArguments(args);
        return fragment;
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

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    protected void initHybridHelper() {
        mWebViewHelper = new WebViewHelper(mWebView, mRootError, getYGDialog()) {
            @Override
            protected void onReceivedError(int errorCode, String description, String failingUrl) {
                mTvError.setText(getString(R.string.err_code_is, getString(R.string.bad_net), errorCode));
            }

            @Override
            protected boolean shouldOverrideUrlLoading(String url) {
                // 回调地址不在网页中打开，取出授权码登录
                if (url != null && url.startsWith(REDIRECT_URI)) {
                    String code = Uri.parse(url).getQueryParameter("code");
                    if (StringUtil.isEmpty(code)) {
                        showYgToast(getString(R.string.login_fail), false);
                    } else {
                        validate(code);
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(url);
            }
        };
    }

    /**
     * 授权码换令牌，再取当前用户
     */
    private void validate(String code) {
        if (mValidating) {
            return;
        }
        mValidating = true;
        getYGDialog().setWait(null).show();
        addToSubscriptionList(OauthHelperBkp.oauth2(code, new HjyHttpHelper.DataCallback<Oauth2RespVo>() {
            @Override
            public void onSuccessMain(Oauth2RespVo data) {
                if (data == null || StringUtil.isEmpty(data.getAccessToken())) {
                    onValidateFail(getString(R.string.login_fail));
                    return;
                }
                HjyCurrUserData.getInstance().setAccessToken(data.getAccessToken());
                loadUserInfo();
            }

            @Override
            public void onFail(YGException e) {
                onValidateFail(e.getMessage());
            }
        }));
    }

    private void loadUserInfo() {
        addToSubscriptionList(OauthHelperBkp.currUserInfo(new HjyHttpHelper.DataCallback<HjyUserInfoVoBkp>() {
            @Override
            public void onSuccessMain(HjyUserInfoVoBkp user) {
                getYGDialog().dismiss();
                mValidating = false;
                if (user == null) {
                    onValidateFail(getString(R.string.login_fail));
                    return;
                }
                // 账号为和教育用户编号，密码为账号后六位（与 OauthHelperBkp.loginAndCheckRole 一致）
                String account = String.valueOf(user.getId());
                String pwd = account.length() > 6 ? account.substring(account.length() - 6) : account;
                L.d(TAG, "hjy user type=" + user.getType());
                if (mListener != null) {
                    mListener.userValid(account, pwd, user);
                }
            }

            @Override
            public void onFail(YGException e) {
                onValidateFail(e.getMessage());
            }
        }));
    }

    private void onValidateFail(String msg) {
        mValidating = false;
        getYGDialog().dismiss();
        showYgToast(msg, false);
        // 回到登录表单重新登录
        mWebViewHelper.loadUrl(AUTHORIZE_URL);
    }

    public interface OnFragmentInteractionListener {
        /**
         * 和教育账号验证通过
         *
         * @param account 账号
         * @param pwd     密码
         * @param child   当前用户信息
         */
        void userValid(String account, String pwd, HjyUserInfoVoBkp child);
    }
}
